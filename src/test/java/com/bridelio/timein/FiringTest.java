/*
 * Robolectric tests of what happens when a stored alarm or timer goes off. They cover the ringing
 * screen, the sound, vibration and notifications from FireAlarmService, every way a ring ends
 * (dismiss, the puzzles, the saved pattern, snooze, timeout, a phone call), and scheduling again
 * after a reboot. Alarms and timers are added through their stores, which schedule PendingIntents
 * on the shadow AlarmManager. fire finds one of these, fires it and builds the activity it
 * started, then runServices delivers each queued service intent to one FireAlarmService
 * controller, making a new one only after the last has stopped itself. Every MediaPlayer created
 * is recorded in players, so ringing and stopped judge by the newest one. Opened activities are
 * kept so their timers can be cancelled after each test.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bridelio.timein.appdata.FireAlarmService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AppSettings;
import app.widget.AppUtil;
import app.widget.CircularTimerView;
import app.widget.LabelView;
import app.widget.QuizGenerator;
import app.widget.SkuPreferences;
import app.widget.Timer2;
import app.widget.TimerStore;

@RunWith(RobolectricTestRunner.class)
public class FiringTest {
    private static final long DAY = AlarmManager.INTERVAL_DAY;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    /**
     * Filled by the create listener in setUp; the last entry is the player that is currently in
     * use.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Shared across fire, call and elapse so that later intents reach the running service, as they
     * would on a device.
     */
    private ServiceController<FireAlarmService> service;
    /**
     * Controller of the activity fired last; the call test pauses it.
     */
    private ActivityController<?> screen;
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // The tests expect the first alarm they add to be scheduled with request code 0 and the
        // next with 1.
        AppRun.freshStores();
        // Every data source reports a 1000 ms duration and no preparation delay, so players can be
        // started without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopTimeouts() throws Exception {
        // Cancels the timers of each activity opened during the test so that none of them runs
        // after it.
        AppRun.cancelTimers(opened.toArray());
    }

    /** An alarm due in the given minutes on the given weekdays (none: once), added through the store. */
    private Alarm addAlarm(int minutes, int puzzle, int... weekdays) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MINUTE, minutes);
        Alarm alarm = new Alarm();
        // Eight slots, so the weekday numbers given can be used as indexes from 0 through 7; the
        // daily alarms pass all of them.
        boolean[] days = new boolean[8];
        for (int day : weekdays) {
            days[day] = true;
        }
        alarm.setDays(days);
        // Uses the 12-hour HOUR field with AM_PM. For example, 11:59 AM plus one minute gives HOUR
        // 0, minute 0, AM_PM 1 (PM).
        alarm.setData(due.get(Calendar.HOUR), due.get(Calendar.MINUTE), true, due.get(Calendar.AM_PM));
        alarm.setLabel("Wake up");
        alarm.setPuzzleType(puzzle);
        AlarmStore.getInstance(app).addAlarm(alarm, app);
        // Runs the main-thread work the store posted, so the alarm is scheduled before the caller
        // looks for it.
        idle();
        return alarm;
    }

    private Timer2 addTimer(String label) {
        Timer2 timer = new Timer2();
        timer.setLabel(label);
        timer.setTimeText("00:01:00");
        timer.setNote("Tea");
        // The id doubles as the trigger time, one minute from now; the reboot test compares it
        // with the scheduled time.
        timer.setTimerId(System.currentTimeMillis() + 60000);
        TimerStore.getInstance(app).addTimer(timer, app);
        idle();
        return timer;
    }

    /** The request code of a timer's PendingIntent: its time in minutes. */
    private static int timerCode(Timer2 timer) {
        // Whole minutes since the epoch, truncated. For example, an id of 1200000123456 gives
        // 20000002, which fits in an int.
        return (int) (timer.getTimerId() / 60000);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Alarms and timers share the AlarmManager, so both the request code and the target screen
     * must match; returns null if none does.
     */
    private ScheduledAlarm scheduled(Class<?> screen, int requestCode) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            ShadowPendingIntent pending = shadowOf(alarm.operation);
            if (pending.getRequestCode() == requestCode
                    && pending.getSavedIntent().getComponent().getClassName().equals(screen.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm scheduled the given minutes after a moment between since and now. */
    private ScheduledAlarm dueIn(int minutes, long since) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            long set = alarm.triggerAtTime - minutes * 60000L;
            if (set >= since && set <= System.currentTimeMillis()) {
                return alarm;
            }
        }
        return null;
    }

    private <T extends Activity> T fire(Class<T> type, int requestCode) {
        return fire(type, scheduled(type, requestCode));
    }

    /** Fires the scheduled PendingIntent, opens the screen it starts and runs the services that starts. */
    private <T extends Activity> T fire(Class<T> type, ScheduledAlarm alarm) {
        // Fires the PendingIntent; the activity it starts is then taken from the application's
        // queue of started activities.
        shadowOf(alarms).fireAlarm(alarm);
        screen = Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup();
        opened.add((Activity) screen.get());
        runServices();
        return type.cast(screen.get());
    }

    /** Delivers the intents started for FireAlarmService to it, as the system does. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A new controller is made only when there is none or the last one stopped itself, as
            // the system would start a fresh instance.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                service = Robolectric.buildService(FireAlarmService.class, intent).create();
            }
            // Every queued intent goes through onStartCommand with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        }
        // Idling afterwards runs whatever the service posted to the main thread.
        idle();
    }

    /** Lets the java.util.Timer held in the given field reach its task, as when its delay has passed. */
    private void elapse(Object owner, String field) throws Exception {
        // Runs the timer's task, then delivers any service intents that task started.
        AppRun.elapse(owner, field);
        runServices();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        runServices();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void touch(View view, int action, float x, float y) {
        // The event goes straight to the view with down time 0 and no window offset. The pattern
        // grid is given points relative to itself, while tile drags are given screen points made
        // from origin plus an offset.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Opens the puzzle screen the ringing screen asked for. */
    private <T extends Activity> T openPuzzle(Activity ringing, Class<T> type) {
        // The puzzle request is the next startActivityForResult made by the ringing screen.
        Intent request = shadowOf(ringing).getNextStartedActivityForResult().intent;
        return type.cast(Robolectric.buildActivity(type, request).setup().get());
    }

    /** Hands the puzzle screen's result back to the ringing screen. */
    private void returnResult(Activity ringing, Activity puzzle) {
        // The puzzle's own intent is the request it was built from, so the ringing screen receives
        // the result as the answer to that request.
        shadowOf(ringing).receiveResult(puzzle.getIntent(), shadowOf(puzzle).getResultCode(), null);
        runServices();
    }

    private boolean ringing() {
        return players.size() > 0 && shadowOf(players.get(players.size() - 1)).getState() == State.STARTED;
    }

    private boolean stopped() {
        // Stopped means all four hold together: the service stopped itself, notification 2525 is
        // gone, the newest player is at END, and the vibrator is off.
        return shadowOf(service.get()).isStoppedBySelf() && shadowOf(notifications).getNotification(2525) == null
                && shadowOf(players.get(players.size() - 1)).getState() == State.END && !shadowOf(vibrator).isVibrating();
    }

    private String title(int id) {
        return shadowOf(shadowOf(notifications).getNotification(id)).getContentTitle().toString();
    }

    @Test
    public void anAlarmRingsAtItsTime() {
        AppSettings.saveSettings(app, true, 99, "Random");
        Alarm alarm = addAlarm(1, 4);
        // The first alarm added uses request code 0.
        FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
        assertEquals("ALARM", text(activity, R.id.textViewHeading));
        assertEquals(alarm.getTimeText() + " " + alarm.getAmPmLabel(), text(activity, R.id.textViewTime));
        assertEquals("Wake up", text(activity, R.id.textViewLabel));
        // "Random" plays an asset tone, looping, at volume 99, the seek bar's top = full volume.
        assertTrue(ringing());
        assertTrue(players.get(0).isLooping());
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals("Alarm Ongoing", title(2525));
    }

    @Test
    public void aToneThatCannotBeReadGivesWayToTheAppsOwnTone() {
        Uri deleted = Uri.parse("content://media/external/audio/media/99");
        // setDataSource on the removed content URI will throw IOException, so the player must fall
        // back to the app's raw alarm tone.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, deleted), new IOException("gone"));
        addAlarm(1, 4).setRingtone(deleted.toString());
        fire(FireAlarmActivity.class, 0);
        assertTrue(ringing());
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.alarm_tone)),
                shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void anAlarmWithoutAToneLabelRingsARandomTone() {
        addAlarm(1, 4).setToneName(null);
        fire(FireAlarmActivity.class, 0);
        assertTrue(ringing());
        assertEquals("Alarm Ongoing", title(2525));
    }

    @Test
    public void theServiceRestartedWithoutAnIntentAfterItsProcessDiedStopsAndTimersRingAgain() {
        addAlarm(1, 4);
        fire(FireAlarmActivity.class, 0);
        // A service created without an intent stands in for a restart after the process died.
        // Given a null intent it must stop itself and clear notification 2525, and a timer fired
        // afterwards must keep its screen open.
        FireAlarmService restarted = Robolectric.buildService(FireAlarmService.class).create().get();
        restarted.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(2525));
        assertFalse(fire(FireTimerActivity.class, timerCode(addTimer("Eggs"))).isFinishing());
    }

    @Test
    public void dismissAtOnceOrAfterTheSum() {
        AppSettings.saveSettings(app, true, 50, "Random");
        addAlarm(1, 4);
        FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
        // With puzzle type 4, dismissing ends the ring at once, and the one-time alarm is switched
        // off.
        click(activity, R.id.imageViewFireAlarmDismiss);
        assertTrue(activity.isFinishing());
        assertTrue(stopped());
        assertFalse(AlarmStore.getInstance(app).getAlarm(0).getOn());

        // Puzzle type 0 is the sum; as the second alarm added, it fires with request code 1.
        addAlarm(1, 0);
        activity = fire(FireAlarmActivity.class, 1);
        click(activity, R.id.imageViewFireAlarmDismiss);
        AskPuzzleActivity puzzle = openPuzzle(activity, AskPuzzleActivity.class);
        ViewGroup sum = (ViewGroup) puzzle.findViewById(R.id.puzzleMathematicalLayout);
        // rightSum % 4 + 1 always picks a different option: 1 becomes 2, 2 becomes 3, 3 becomes 4,
        // and 4 becomes 1.
        sum.getChildAt(rightSum(sum) % 4 + 1).performClick();
        assertEquals("Wrong Option", ShadowToast.getTextOfLatestToast());
        assertFalse(puzzle.isFinishing());
        sum.getChildAt(rightSum(sum)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(puzzle).getResultCode());
        returnResult(activity, puzzle);
        assertTrue(activity.isFinishing());
        assertTrue(stopped());
    }

    /** The option (1-4) that answers the question in child 0, worked out with * and / first. */
    private static int rightSum(ViewGroup sum) {
        // The question reads "a op b op c", with tokens separated by spaces at indexes 0 through
        // 4.
        String[] t = ((LabelView) sum.getChildAt(0)).getText().split(" ");
        int a = Integer.parseInt(t[0]), b = Integer.parseInt(t[2]), c = Integer.parseInt(t[4]);
        // If the second operator is * or /, b op c is worked out first; otherwise the sum goes
        // left to right. For example, "2 + 3 * 4" gives 2 + 12 = 14, and "8 - 3 + 1" gives 6.
        // Division truncates.
        String answer = "" + ("*/".contains(t[3]) ? apply(a, t[1], apply(b, t[3], c)) : apply(apply(a, t[1], b), t[3], c));
        int option = 1;
        // Returns the first option from 1 upward whose label equals the answer.
        while (!((LabelView) sum.getChildAt(option)).getText().equals(answer)) {
            option++;
        }
        return option;
    }

    private static int apply(int x, String operator, int y) {
        switch (operator) {
            case "*": return x * y;
            case "/": return x / y;
            case "+": return x + y;
            // Any operator other than *, / and + is treated as subtraction.
            default: return x - y;
        }
    }

    @Test
    public void dismissByTheLetterPuzzles() throws Exception {
        // Puzzle type 1 shows a word with two letters blanked.
        addAlarm(1, 1);
        FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
        click(activity, R.id.imageViewFireAlarmDismiss);
        AskPuzzleActivity puzzle = openPuzzle(activity, AskPuzzleActivity.class);
        ViewGroup word = (ViewGroup) puzzle.findViewById(R.id.puzzleMissingLetterLayout);
        clickOption(word, false);
        assertEquals("Wrong Option", ShadowToast.getTextOfLatestToast());
        assertFalse(puzzle.isFinishing());
        clickOption(word, true);
        returnResult(activity, puzzle);
        assertTrue(activity.isFinishing());

        // Puzzle type 3 has the letters rearranged.
        addAlarm(1, 3);
        activity = fire(FireAlarmActivity.class, 1);
        click(activity, R.id.imageViewFireAlarmDismiss);
        puzzle = openPuzzle(activity, AskPuzzleActivity.class);
        ViewGroup tiles = (ViewGroup) puzzle.findViewById(R.id.puzzleRearrangeLayout);
        int[] origin = new int[2];
        tiles.getLocationOnScreen(origin);
        // Marks the tiles already placed, so a letter that appears twice takes two different
        // tiles.
        boolean[] used = new boolean[15];
        // Children 0-14 are the tiles, then one label per letter of the word, then the hint.
        for (int slot = 15; slot < tiles.getChildCount() - 1; slot++) {
            View letter = tiles.getChildAt(slot);
            int tile = 0;
            // Finds the first unused tile whose letter matches the slot's letter, ignoring case.
            while (used[tile] || !((LabelView) tiles.getChildAt(tile)).getText().equalsIgnoreCase(((LabelView) letter).getText())) {
                tile++;
            }
            used[tile] = true;
            // There is no move between down and up. The lift point is the slot's horizontal centre
            // in screen coordinates, 1 px above the layout's bottom edge.
            touch(tiles.getChildAt(tile), MotionEvent.ACTION_DOWN, 0, 0);
            touch(tiles.getChildAt(tile), MotionEvent.ACTION_UP, origin[0] + (letter.getLeft() + letter.getRight()) / 2f,
                    origin[1] + tiles.getHeight() - 1);
        }
        returnResult(activity, puzzle);
        assertTrue(activity.isFinishing());
        assertTrue(stopped());
    }

    @Test
    public void aDraggedTileFollowsTheFingerAndDropsOnItsLetter() {
        addAlarm(1, 3);
        FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
        click(activity, R.id.imageViewFireAlarmDismiss);
        ViewGroup tiles = (ViewGroup) openPuzzle(activity, AskPuzzleActivity.class).findViewById(R.id.puzzleRearrangeLayout);
        int[] origin = new int[2];
        tiles.getLocationOnScreen(origin);
        View letter = tiles.getChildAt(15);
        int tile = 0;
        while (!((LabelView) tiles.getChildAt(tile)).getText().equalsIgnoreCase(((LabelView) letter).getText())) {
            tile++;
        }
        View dragged = tiles.getChildAt(tile);
        // The target is the centre of the first slot, in the layout's own coordinates; the touches
        // add the screen origin to it.
        float x = (letter.getLeft() + letter.getRight()) / 2f, y = (letter.getTop() + letter.getBottom()) / 2f;
        touch(dragged, MotionEvent.ACTION_DOWN, 0, 0);
        touch(dragged, MotionEvent.ACTION_MOVE, origin[0] + x, origin[1] + y);
        // Mid-drag, the tile's centre must sit within 1 px of the finger.
        assertEquals(x, (dragged.getLeft() + dragged.getRight()) / 2f, 1);
        assertEquals(y, (dragged.getTop() + dragged.getBottom()) / 2f, 1);
        touch(dragged, MotionEvent.ACTION_UP, origin[0] + x, origin[1] + y);
        // In the letter's slot at the foot, half a letter high above the bottom edge.
        assertEquals(x, (dragged.getLeft() + dragged.getRight()) / 2f, 1);
        assertEquals(tiles.getHeight() - letter.getHeight() / 2f, dragged.getBottom(), 1);
    }

    /** Clicks the option that fills the two blanks of the brand word shown, or another one. */
    private static void clickOption(ViewGroup view, boolean right) throws Exception {
        // The children are the word's letter labels, then four options, then one more view, so
        // subtracting 5 leaves the number of letters.
        int count = view.getChildCount() - 5;
        // Reads the private BRANDS list by reflection to find which word is being shown.
        Field brands = QuizGenerator.class.getDeclaredField("BRANDS");
        brands.setAccessible(true);
        String answer = null;
        for (String brand : (String[]) brands.get(null)) {
            String pair = "";
            boolean fits = brand.length() == count;
            for (int i = 0; fits && i < count; i++) {
                String shown = ((LabelView) view.getChildAt(i)).getText();
                // A word fits if it has the same length as the shown word and every shown letter
                // equals the word's letter at that position; blanks match anything.
                fits = shown.isEmpty() || shown.equals("" + brand.charAt(i));
                // Each blank adds the word's letter, separated by a space after the first. For
                // example, a shown C,_,B,_,N matched to CABIN gives "A I".
                pair += shown.isEmpty() ? (pair.isEmpty() ? "" : " ") + brand.charAt(i) : "";
            }
            // If several words fit, the last one in the list wins.
            answer = fits ? pair : answer;
        }
        for (int i = count; i < count + 4; i++) {
            // Clicks the first option whose match with the answer equals the right flag: the
            // answer when true, any other option when false.
            if (((LabelView) view.getChildAt(i)).getText().equals(answer) == right) {
                view.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void dismissByTheSavedPattern() {
        // Pattern type 2 with the saved dot sequence "0124".
        addAlarm(1, 2).setPattern("0124");
        FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
        click(activity, R.id.imageViewFireAlarmDismiss);
        PatternActivity pattern = openPuzzle(activity, PatternActivity.class);
        // Dots 3, 4, 5, 8 are not the saved pattern, so the screen reports an error and stays
        // open.
        draw(pattern, 3, 4, 5, 8);
        assertEquals(pattern.getString(R.string.sorry_try_again), text(pattern, R.id.textViewFetchPattenStatus));
        assertFalse(pattern.isFinishing());
        // One second passes before the second, correct attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(pattern, 0, 1, 2, 4);
        returnResult(activity, pattern);
        assertTrue(activity.isFinishing());
        assertTrue(stopped());

        // A pattern alarm saved without a pattern asks again instead of crashing.
        addAlarm(1, 2).setPattern(null);
        activity = fire(FireAlarmActivity.class, 1);
        click(activity, R.id.imageViewFireAlarmDismiss);
        pattern = openPuzzle(activity, PatternActivity.class);
        draw(pattern, 0, 1, 2, 4);
        assertFalse(pattern.isFinishing());
        assertTrue(ringing());
    }

    private void draw(Activity pattern, int... dots) {
        View grid = pattern.findViewById(R.id.pattern_view);
        // Dots are numbered 0 through 8 row by row on a 3×3 grid. Dot d is at column d % 3, row d
        // / 3, touched at its cell's centre. For example, dot 5 in a 300×300 grid is at (250,
        // 150).
        float width = grid.getWidth() / 3f, height = grid.getHeight() / 3f;
        // Down at the first dot, a move through every dot including the first, then up at 0, 0.
        touch(grid, MotionEvent.ACTION_DOWN, (dots[0] % 3 + .5f) * width, (dots[0] / 3 + .5f) * height);
        for (int dot : dots) {
            touch(grid, MotionEvent.ACTION_MOVE, (dot % 3 + .5f) * width, (dot / 3 + .5f) * height);
        }
        touch(grid, MotionEvent.ACTION_UP, 0, 0);
    }

    @Test
    public void snoozeRingsAgainAndTheDailyScheduleStays() {
        addAlarm(1, 4, 0, 1, 2, 3, 4, 5, 6, 7);
        FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
        // The first snooze is refused without a purchase. The screen instead asks for the purchase
        // dialog, with request code 20 and PURCHASE_VIEW 0.
        click(activity, R.id.imageViewFireAlarmSnooze);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20, asked.requestCode);
        assertEquals(InAppDialogActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(0, asked.intent.getIntExtra("PURCHASE_VIEW", -1));
        SkuPreferences.markOtherSkuPurchased(app);
        click(activity, R.id.imageViewFireAlarmSnooze);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setSnoozeTimeLayout).getVisibility());
        long since = System.currentTimeMillis();
        ((CircularTimerView) activity.findViewById(R.id.circularLayout)).getChildAt(2).performClick();
        runServices();
        assertFalse(ringing());
        assertEquals("Alarm Snooze for 5 min", title(2525));
        ScheduledAlarm snooze = dueIn(5, since);
        // The snooze is a separate alarm; the daily alarm's own schedule, request code 0 with a
        // one-day interval, is left in place.
        assertEquals(DAY, scheduled(FireAlarmActivity.class, 0).interval);
        activity = fire(FireAlarmActivity.class, snooze);
        assertEquals("ALARM", text(activity, R.id.textViewHeading));
        assertTrue(ringing());
    }

    @Test
    public void anUnansweredAlarmSnoozesItselfThenIsMissed() throws Exception {
        addAlarm(1, 4);
        FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
        // Each unanswered ring snoozes itself for one minute more than the last: 1 minute, then 2.
        for (int minutes = 1; minutes <= 2; minutes++) {
            long since = System.currentTimeMillis();
            elapse(activity, "timeoutTimer");
            assertEquals("Alarm Snooze for " + minutes + " min", title(2525));
            activity = fire(FireAlarmActivity.class, dueIn(minutes, since));
            assertTrue(ringing());
        }
        // The third timeout ends in a missed alarm: notification 0, everything stopped, and the
        // one-time alarm switched off.
        elapse(activity, "timeoutTimer");
        assertEquals("Missed Alarm", title(0));
        assertTrue(stopped());
        assertFalse(AlarmStore.getInstance(app).getAlarm(0).getOn());
    }

    @Test
    public void aRepeatingAlarmRingsOnItsDaysDayAfterDay() throws Exception {
        // Both alarms are due this minute; all days are passed for the first, and only day 1 for
        // the second.
        Alarm daily = addAlarm(0, 4, 0, 1, 2, 3, 4, 5, 6, 7);
        Alarm otherDay = addAlarm(0, 4, 1);
        for (int day = 0; day < 2; day++) {
            // A day passes: both come due in this very minute, kept clear of its end; the other
            // alarm's one day is tomorrow.
            while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
                Thread.sleep(200);
            }
            Calendar now = Calendar.getInstance();
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            daily.setTime(now.getTimeInMillis());
            otherDay.setTime(now.getTimeInMillis());
            boolean[] tomorrow = new boolean[8];
            // Maps today to tomorrow's Calendar weekday. For example, Saturday 7 becomes 1
            // (Sunday), and Tuesday 3 becomes 4.
            tomorrow[now.get(Calendar.DAY_OF_WEEK) % 7 + 1] = true;
            otherDay.setDays(tomorrow);
            FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
            assertTrue(ringing());
            click(activity, R.id.imageViewFireAlarmDismiss);
            assertTrue(daily.getOn());
            assertEquals(now.getTimeInMillis() + DAY, daily.getTime()); // its next day's trigger
            // The other-day alarm fires on the wrong day, so its screen closes at once and no
            // service is started, yet the alarm stays on.
            assertTrue(fire(FireAlarmActivity.class, 1).isFinishing());
            assertNull(shadowOf(app).getNextStartedService());
            assertTrue(otherDay.getOn());
        }
    }

    @Test
    public void aRepeatingAlarmWhoseRingWasMissedRingsAfterAReboot() {
        Alarm daily = addAlarm(1, 4, 0, 1, 2, 3, 4, 5, 6, 7);
        // Moves the trigger two minutes into the past, as if the ring was missed while the phone
        // was off.
        daily.setTime(daily.getTime() - 2 * 60000); // its minute passed unrung, the phone off
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ScheduledAlarm tomorrow = scheduled(FireAlarmActivity.class, 0);
        // After the boot broadcast, the next trigger is exactly one day after the missed one.
        assertEquals(daily.getTime() + DAY, tomorrow.triggerAtTime);
        fire(FireAlarmActivity.class, tomorrow);
        assertTrue(ringing());
        assertTrue(AlarmStore.getInstance(app).getAlarm(0).getOn());
        assertEquals(tomorrow.triggerAtTime, daily.getTime());
    }

    private void call(String state) {
        // Sends the phone state broadcast with the given state. Idling lets the receiver run, and
        // runServices delivers what it started.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
        runServices();
    }

    @Test
    public void aCallSilencesTheAlarmAndWhatFiresDuringItIsMissed() {
        addAlarm(1, 4);
        FireAlarmActivity activity = fire(FireAlarmActivity.class, 0);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(stopped());
        // Pausing the ringing screen during the call must finish it, and the ring is recorded as
        // missed under notification 0.
        screen.pause();
        assertTrue(activity.isFinishing());
        assertEquals("Missed Alarm", title(0));

        // While the call is off hook, a new alarm and a timer both fire. Each closes at once
        // without starting the service and leaves a missed notification: 1 for the alarm, 33333
        // for the timer. The alarm is switched off and the timer is removed from the store.
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        addAlarm(1, 4);
        assertTrue(fire(FireAlarmActivity.class, 1).isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Missed Alarm", title(1));
        assertFalse(AlarmStore.getInstance(app).getAlarm(1).getOn());
        assertTrue(fire(FireTimerActivity.class, timerCode(addTimer("Eggs"))).isFinishing());
        assertEquals("Mised Timer", title(33333));
        assertEquals(0, TimerStore.getInstance(app).getCount());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        // The idle state ends the call, so the phone is no longer reported as ringing.
        assertFalse(AppUtil.isPhoneRinging(app));
    }

    @Test
    public void aRebootSchedulesEveryStoredAlarmAndTimerAgain() {
        Alarm daily = addAlarm(2, 4, 0, 1, 2, 3, 4, 5, 6, 7);
        Alarm off = addAlarm(3, 4);
        off.setOn(false);
        // The second alarm is switched off through the store, so a reboot must not schedule it.
        AlarmStore.getInstance(app).setAlarmEnabled(1, off, app, false);
        Timer2 timer = addTimer("Eggs");
        idle();
        // Iterates a copy, because cancelling changes the shadow's list of scheduled alarms.
        for (ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            alarms.cancel(alarm.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // After the boot broadcast, the daily alarm comes back at its stored time with a one-day
        // interval, and the timer at its id time.
        assertEquals(daily.getTime(), scheduled(FireAlarmActivity.class, 0).triggerAtTime);
        assertEquals(DAY, scheduled(FireAlarmActivity.class, 0).interval);
        assertNull(scheduled(FireAlarmActivity.class, 1));
        assertEquals(timer.getTimerId(), scheduled(FireTimerActivity.class, timerCode(timer)).triggerAtTime);
        fire(FireAlarmActivity.class, 0);
        assertTrue(ringing());
        assertEquals(daily.getTimeText() + " " + daily.getAmPmLabel(),
                shadowOf(shadowOf(notifications).getNotification(2525)).getContentText().toString());
    }

    @Test
    public void aTimerRingsUntilDismissedOr30sPass() throws Exception {
        FireTimerActivity activity = fire(FireTimerActivity.class, timerCode(addTimer("Eggs")));
        assertEquals("TIMER", text(activity, R.id.textViewHeading));
        assertEquals("Eggs 00:01:00", text(activity, R.id.textViewTime));
        assertEquals("Tea", text(activity, R.id.textViewLabel));
        assertTrue(ringing());
        // Firing takes the timer out of its store.
        assertEquals(0, TimerStore.getInstance(app).getCount());
        // Running the countdown timer's task stands in for the time running out: the screen
        // closes, the sound stops, and notification 33333 reports the missed timer.
        elapse(activity, "countdownTimer");
        assertTrue(activity.isFinishing());
        assertFalse(ringing());
        assertEquals("Mised Timer", title(33333));

        // Clears the first timer's notification so the check below sees only what the dismissed
        // timer left.
        notifications.cancelAll();
        activity = fire(FireTimerActivity.class, timerCode(addTimer("Rice")));
        click(activity, R.id.DismissTimerButton);
        assertTrue(activity.isFinishing());
        assertFalse(ringing());
        assertNull(shadowOf(notifications).getNotification(33333));
    }

    /** The system's ringtones: one internal ringtone, "Bells". */
    public static class Ringtones extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.toString().contains("internal")) {
                cursor.addRow(new Object[] {7, "Bells", "Bells", "bells"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void aSystemRingtoneChosenForTimersPlays() throws Exception {
        Robolectric.setupContentProvider(Ringtones.class, "media");
        ActivityController<AppSettingActivity> settings = Robolectric.buildActivity(AppSettingActivity.class).setup();
        // Opens the timer sound list and picks position 6. The played URI must end in 7, the id of
        // the provider's only row.
        click(settings.get(), R.id.TimerSoundLayout);
        ((ListView) settings.get().findViewById(R.id.listViewAlarmTone)).performItemClick(null, 6, 6);
        // The settings screen is paused before the timer fires, and the sound chosen in it must be
        // in effect afterwards.
        settings.pause();
        fire(FireTimerActivity.class, timerCode(addTimer("Eggs")));
        assertTrue(ringing());
        assertEquals(DataSource.toDataSource(app, Uri.parse("content://media/internal/audio/media/7")),
                shadowOf(players.get(players.size() - 1)).getDataSource());
    }
}
