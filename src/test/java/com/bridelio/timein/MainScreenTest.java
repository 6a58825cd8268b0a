/*
 * Drives MainActivity's four-page pager and header: tabs and swipes, the help screen on first run,
 * the add button on each page, the options menu, vacation mode, undo of deleted alarms and timers,
 * back handling with the rating prompt, and the upgrade popup's layout. Each test starts from
 * fresh stores with help marked seen. It builds activities with Robolectric and advances the
 * paused main looper one second at a time. Scheduling is checked through the shadow AlarmManager,
 * by the activity class that each PendingIntent targets.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.widget.Alarm;
import app.widget.AlarmListFragment;
import app.widget.AlarmStore;
import app.widget.AppUtil;
import app.widget.ClockStyleFragment;
import app.widget.SkuPreferences;
import app.widget.StopWatchFragment;
import app.widget.SwipePager;
import app.widget.Timer2;
import app.widget.TimerListFragment;
import app.widget.TimerStore;
import app.widget.ToggleDial;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Ordered by pager index: clock 0, alarm 1, timer 2, stopwatch 3; tab() and the per-page
     * arrays in the tests index into it.
     */
    private static final int[] TABS = { R.id.imageViewClockPage, R.id.imageViewAlarmPage, R.id.imageViewTimerPage,
            R.id.imageViewStopWatchPage };
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Fresh stores mean each test sees only what it adds itself.
        AppRun.freshStores();
        // With help marked seen, start() stays on MainActivity; the help test turns this off
        // again.
        AppUtil.setHelpScreenStatus(ctx, true);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Moves the paused main looper's clock forward a second and runs every post that falls due
        // in that time, such as page scrolls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tab(MainActivity a, int page) {
        a.findViewById(TABS[page]).performClick();
        idle();
    }

    private static Fragment page(MainActivity a, int page) {
        SwipePager pager = a.findViewById(R.id.viewPAger);
        // The test relies on the adapter returning the page's live fragment here, so that the
        // fragment's view can be searched.
        return (Fragment) pager.getAdapter().instantiateItem(pager, page);
    }

    private static void swipe(View v, float y, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        int w = v.getWidth();
        // x is given as a fraction of the view's width; 0.9f to 0.1f is a right-to-left drag that
        // moves forward one page.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * w, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Eleven events in all: a DOWN, nine MOVEs and an UP at step 10, each 10 ms apart.
            // With a width of 360, step 1 of 0.9 to 0.1 gives (0.9 - 0.08) * 360 = 295.2, and the
            // UP lands at 36.
            float x = (fromX + (toX - fromX) * i / 10) * w;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 10 ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    private static int drawableOf(View image) {
        // Icons are compared by the resource they were created from, which tells a focused icon
        // from a selector icon.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts the scheduled alarms whose PendingIntent opens the given activity, which shows
     * whether deleting or undoing changed the schedule.
     */
    private int scheduled(Class<?> target) {
        int count = 0;
        AlarmManager manager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(target.getName()))
                count++;
        }
        return count;
    }

    private void addAlarmAndTimer(boolean timerToo) {
        // Storing the alarm also schedules it; the vacation test takes this as the next scheduled
        // alarm.
        AlarmStore.getInstance(ctx).addAlarm(new Alarm(7, 30, true, Calendar.AM), ctx);
        if (timerToo) {
            Timer2 timer = new Timer2();
            // The id is the current time plus 3,600,000 ms, one hour.
            timer.setTimerId(System.currentTimeMillis() + 3600000);
            TimerStore.getInstance(ctx).addTimer(timer, ctx);
        }
        idle();
    }

    @Test
    public void fourPagesFollowTabsAndSwipes() {
        AppUtil.setClockStyle(ctx, 1);
        MainActivity a = start();
        SwipePager pager = a.findViewById(R.id.viewPAger);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = { ClockStyleFragment.class, AlarmListFragment.class, TimerListFragment.class,
                StopWatchFragment.class };
        int[] focused = { R.drawable.clk_icon_focus, R.drawable.alarm_icon_focus, R.drawable.timer_icon_focus,
                R.drawable.stop_watch_icon_focus };
        // Walks from page 3 down to 0, so every tap changes page even though the activity opens on
        // page 0.
        for (int i = 3; i >= 0; i--) {
            tab(a, i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], page(a, i).getClass());
            assertEquals(focused[i], drawableOf(a.findViewById(TABS[i])));
            // The vacation icon shows only on the alarm page and is otherwise invisible but still
            // takes its space.
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE,
                    a.findViewById(R.id.imageViewAlarmVaccation).getVisibility());
        }
        // The clock style set before start decides page 0's layout; style 1 gives the digital
        // clock layout.
        assertTrue(page(a, 0).getView().findViewById(R.id.digitalclkLayout) != null);
        swipe(pager, pager.getHeight() / 2f, 0.9f, 0.1f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.alarm_icon_focus, drawableOf(a.findViewById(R.id.imageViewAlarmPage)));
        assertEquals(R.drawable.clk_icon_selector, drawableOf(a.findViewById(R.id.imageViewClockPage)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewAlarmVaccation).getVisibility());
    }

    @Test
    public void helpComesFirstUntilBackRecordsIt() {
        AppUtil.setHelpScreenStatus(ctx, false);
        Intent help = shadowOf(start()).getNextStartedActivity();
        assertEquals(HelpScreenActivity.class.getName(), help.getComponent().getClassName());
        HelpScreenActivity h = Robolectric.buildActivity(HelpScreenActivity.class, help).setup().get();
        SwipePager pager = h.findViewById(R.id.helpScreenViewPAger);
        // Six help pages, each with its own dot.
        assertEquals(6, pager.getAdapter().getCount());
        swipe(pager, pager.getHeight() / 2f, 0.9f, 0.1f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.selectecd_help_screen_dot, drawableOf(h.findViewById(R.id.helpPage2)));
        assertEquals(R.drawable.unselectecd_help_screen_dot, drawableOf(h.findViewById(R.id.helpPage1)));
        // Tapping the fourth dot jumps straight to index 3 and moves the selected dot there.
        h.findViewById(R.id.helpPage4).performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.selectecd_help_screen_dot, drawableOf(h.findViewById(R.id.helpPage4)));
        assertEquals(R.drawable.unselectecd_help_screen_dot, drawableOf(h.findViewById(R.id.helpPage2)));
        // Back finishes help and records it as seen, so the next MainActivity starts nothing.
        h.onBackPressed();
        assertTrue(h.isFinishing());
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    @Test
    public void addButtonDoesThePageAction() {
        MainActivity a = start();
        ShadowActivity shadow = shadowOf(a);
        View add = a.findViewById(R.id.imageViewPageTheme);
        Class<?>[] targets = { ClockStylesActivity.class, AddEditAlarmActivity.class, AddEditTimerActivity.class };
        // Request codes for the clock, alarm and timer pages, in tab order.
        int[] requests = { 19, 18, 1 };
        for (int i = 0; i < 3; i++) {
            tab(a, i);
            add.performClick();
            IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(targets[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(requests[i], started.requestCode);
            // The alarm editor receives "alarm Status" 0 from this button.
            if (i == 1)
                assertEquals(0, started.intent.getIntExtra("alarm Status", -1));
        }
        // A second timer needs the premium pack: the purchase dialog opens at its page.
        addAlarmAndTimer(true);
        // The loop's last tab leaves the timer page current; with one timer already stored, add
        // opens the purchase dialog instead of the editor.
        add.performClick();
        Intent dialog = shadow.getNextStartedActivity();
        assertEquals(InAppDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(0, dialog.getIntExtra("PURCHASE_VIEW", -1));
        SkuPreferences.markOtherSkuPurchased(a);
        // Once the pack is marked bought, the same tap opens the timer editor with "Timer Status"
        // 0.
        add.performClick();
        Intent timer = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddEditTimerActivity.class.getName(), timer.getComponent().getClassName());
        assertEquals(0, timer.getIntExtra("Timer Status", -1));
        tab(a, 3);
        // Cleared first, so the null below shows that add on the stopwatch page starts nothing at
        // all.
        shadow.clearNextStartedActivities();
        add.performClick();
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void optionsMenuOpensThemeAndSettingsAndCloses() {
        MainActivity a = start();
        tab(a, 2);
        View options = a.findViewById(R.id.LayoutOptions);
        View open = a.findViewById(R.id.imageViewOpenOption);
        open.performClick();
        assertEquals(View.VISIBLE, options.getVisibility());
        a.findViewById(R.id.ChangeTheme).performClick();
        IntentForResult theme = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ColorThemeActivity.class.getName(), theme.intent.getComponent().getClassName());
        assertEquals(3, theme.requestCode);
        // The theme screen receives the current page, 2, in "change theme".
        assertEquals(2, theme.intent.getIntExtra("change theme", -1));
        // Picking an item closes the menu.
        assertEquals(View.GONE, options.getVisibility());
        open.performClick();
        a.findViewById(R.id.Setting).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(AppSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(2, settings.getIntExtra("Current Page", -1));
        open.performClick();
        // While the menu is open a tab tap only closes it: the pager stays on page 2.
        tab(a, 0);
        assertEquals(View.GONE, options.getVisibility());
        SwipePager pager = a.findViewById(R.id.viewPAger);
        assertEquals(2, pager.getCurrentItem());
        open.performClick();
        // A swipe also closes an open menu.
        swipe(pager, pager.getHeight() / 2f, 0.9f, 0.1f);
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void vacationModeDrawsAlarmsOffAndIgnoresThem() {
        addAlarmAndTimer(false);
        // Taken before vacation mode is enabled, so this alarm can be fired by hand afterwards.
        ScheduledAlarm scheduled = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        MainActivity a = start();
        tab(a, 1);
        View vacation = a.findViewById(R.id.imageViewAlarmVaccation);
        vacation.performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Vacation mode enable"));
        ToggleDial dial = page(a, 1).getView().findViewById(R.id.alarmTimeRepresentationView);
        // Once vacation mode is on, the alarm list's dial is drawn off.
        assertFalse(dial.isOn());
        // A fired alarm finishes during create while vacation mode is on.
        FireAlarmActivity fired = Robolectric
                .buildActivity(FireAlarmActivity.class, shadowOf(scheduled.operation).getSavedIntent()).create().get();
        assertTrue(fired.isFinishing());
        // The started service carries "alarm tone status" 1 or no such extra, since 1 is also the
        // default here.
        assertEquals(1, shadowOf(fired).getNextStartedService().getIntExtra("alarm tone status", 1));
        // A second tap turns vacation mode off.
        vacation.performClick();
        assertEquals("Vacation mode disable.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtil.isAlarmDisabled(ctx));
    }

    @Test
    public void undoPutsBackDeletedAlarmAndTimer() throws Exception {
        addAlarmAndTimer(true);
        MainActivity a = start();
        View undoBar = a.findViewById(R.id.undoLayout);
        TextView label = a.findViewById(R.id.textViewDeletedLabel);
        tab(a, 1);
        ListView list = page(a, 1).getView().findViewById(R.id.listViewAlarmList);
        // A left-to-right drag across the first row, 10 px down, deletes the alarm and cancels its
        // schedule.
        swipe(list, 10, 0.1f, 0.9f);
        assertEquals(0, AlarmStore.getInstance(ctx).getCount());
        assertEquals(0, scheduled(FireAlarmActivity.class));
        assertEquals(View.VISIBLE, undoBar.getVisibility());
        assertEquals("Alarm Deleted", label.getText().toString());
        a.findViewById(R.id.UndoButton).performClick();
        // Undo hides the bar and schedules the alarm again.
        idle();
        assertEquals(View.GONE, undoBar.getVisibility());
        assertEquals(1, scheduled(FireAlarmActivity.class));

        tab(a, 2);
        page(a, 2).getView().findViewById(R.id.timerDeleteButton).performClick();
        idle();
        assertEquals("Timer Deleted", label.getText().toString());
        assertEquals(0, scheduled(FireTimerActivity.class));
        a.findViewById(R.id.UndoButton).performClick();
        idle();
        assertEquals(1, scheduled(FireTimerActivity.class));
        // The counts are read again after AppRun.freshStores, and each store still holds one item.
        AppRun.freshStores();
        assertEquals(1, AlarmStore.getInstance(ctx).getCount());
        assertEquals(1, TimerStore.getInstance(ctx).getCount());

        tab(a, 2);
        // since and until bracket the tap, so the bar's task, due 5000 ms after the tap, must fall
        // between since + 5000 and until + 5000.
        long since = System.currentTimeMillis();
        page(a, 2).getView().findViewById(R.id.timerDeleteButton).performClick();
        long until = System.currentTimeMillis();
        assertEquals(View.VISIBLE, undoBar.getVisibility());
        long due = AppRun.elapse(a, "timer").scheduledExecutionTime(); // the bar's 5 s pass
        assertTrue(due >= since + 5000 && due <= until + 5000);
        idle();
        assertEquals(View.GONE, undoBar.getVisibility());
    }

    @Test
    public void backLeavesSelectionThenMenuThenPromptsOrExits() {
        addAlarmAndTimer(false);
        MainActivity a = start();
        tab(a, 1);
        ListView list = page(a, 1).getView().findViewById(R.id.listViewAlarmList);
        // A long press selects a row, and the header hides while a selection is active.
        list.getChildAt(0).performLongClick();
        View header = a.findViewById(R.id.mainPageHeaderLayout);
        assertEquals(View.GONE, header.getVisibility());
        // Back leaves the selection first and brings the header back.
        a.onBackPressed();
        assertEquals(View.VISIBLE, header.getVisibility());
        a.findViewById(R.id.imageViewOpenOption).performClick();
        // With the menu open, back closes the menu and the activity stays.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.LayoutOptions).getVisibility());
        assertFalse(a.isFinishing());

        // 0 marks cancelling the dialog rather than pressing a button; the DialogInterface button
        // constants are negative, so 0 cannot match any of them.
        int cancel = 0;
        for (int choice : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
                DialogInterface.BUTTON_NEGATIVE, cancel }) {
            // Removing both prompt keys restarts the exit count for each choice.
            ctx.getSharedPreferences("Adroit Timely", Context.MODE_PRIVATE).edit().remove("prompt count")
                    .remove("prompt never").commit();
            // The first two backs exit at once, and the third shows the prompt instead of
            // finishing.
            for (int exit = 0; exit < 2; exit++) {
                a = start();
                a.onBackPressed();
                assertTrue(a.isFinishing());
            }
            a = start();
            a.onBackPressed();
            assertFalse(a.isFinishing());
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            if (choice == cancel)
                prompt.cancel();
            else
                prompt.getButton(choice).performClick();
            idle();
            // Whatever the answer, the activity finishes.
            assertTrue(a.isFinishing());
            if (choice == DialogInterface.BUTTON_POSITIVE)
                assertEquals("market://details?id=com.bridelio.timein",
                        shadowOf(a).getNextStartedActivity().getDataString());
            MainActivity next = start();
            next.onBackPressed();
            // After any button the next back exits at once, but after a cancel it shows the prompt
            // again.
            assertEquals(choice != cancel, next.isFinishing());
        }
    }

    /** The upgrade popup no screen shows yet, laid out wide and then again after a request. */
    @Test
    public void theUpgradePopupKeepsItsCircleOnEachLayout() {
        ViewGroup popup = start().findViewById(R.id.inAppPopUP);
        int[] lefts = new int[2];
        for (int pass = 0; pass < 2; pass++) {
            // requestLayout forces a full pass each time, and the popup is measured and laid out
            // at exactly 800 by 480.
            popup.requestLayout();
            popup.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY));
            popup.layout(0, 0, 800, 480);
            lefts[pass] = popup.getChildAt(0).getLeft();
        }
        // The first child must sit at the same left edge after both passes.
        assertEquals(lefts[0], lefts[1]);
    }
}
