/*
 * Robolectric tests that open activities and intent services no screen starts, build them directly
 * with the extras they read, and check what they show, schedule, post or store. They also drive
 * views no screen shows by handing them Canvas subclasses that record what is drawn. emptyStores
 * runs before each test and seeds the alarm store with two alarms, so position 1 is the 12:30 pm
 * Monday alarm every editor and service test reads. Services run synchronously through
 * handleIntent, and started activities, alarms and notifications are read back through Robolectric
 * shadows.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridelio.timein.appdata.CheckPhoneStateServiceForFireAlarmAndTimer;
import com.bridelio.timein.appdata.RegisterAlarmService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AppUtil;
import app.widget.ClockDialView;
import app.widget.CustomBackgroundView;
import app.widget.MorphPathView;
import app.widget.RippleView;
import app.widget.Timer2;
import app.widget.TimerStore;

/**
 * The screens and services nothing in the app starts, opened directly with the extras they read, and the
 * views no screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    /**
     * The one application context for every test: intents, system services and the stores are all
     * reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmStore alarms;

    @Before
    public void emptyStores() {
        AppRun.freshStores();
        // Fetched after the reset so later checks read the store this run seeded, for example that
        // the check service switched alarm 1 off.
        alarms = AlarmStore.getInstance(app);
        alarms.addAlarm(new Alarm(7, 5, true, Calendar.AM), app);
        Alarm noon = new Alarm(12, 30, true, Calendar.PM);
        // Days are indexed by Calendar day constants, so only Monday is set; the editor test
        // relies on Monday showing as chosen and Sunday as not.
        noon.getDays()[Calendar.MONDAY] = true;
        alarms.addAlarm(noon, app);
    }

    @Test
    public void editorShowsTheStoredAlarmAndOpensItsTimePicker() {
        // Position 1 is the second alarm added, the 12:30 pm one, which is why the editor shows
        // "pm".
        Intent intent = new Intent(app, AlarmEditActivity.class).putExtra("selected alarm pos", 1);
        AlarmEditActivity editor = Robolectric.buildActivity(AlarmEditActivity.class, intent).setup().get();
        assertEquals("pm", ((TextView) editor.findViewById(R.id.textViewAlarmAmPmStatus)).getText().toString());
        // A chosen day is opaque white (0xffffffff); a day not chosen is the same white at alpha
        // 0x50, that is 80 of 255.
        assertEquals(0xffffffff, ((TextView) editor.findViewById(R.id.textViewMondayText)).getCurrentTextColor());
        assertEquals(0x50ffffff, ((TextView) editor.findViewById(R.id.textViewSundayText)).getCurrentTextColor());

        editor.findViewById(R.id.customTextViewAlarmTime).performClick();
        // The time click starts the picker for a result; taking it off the shadow's queue gives
        // the exact intent the editor sent.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AddAlarmActivity.class.getName(), picker.getComponent().getClassName());
        // Building the picker from that intent makes it read the same extras, so it opens on 12
        // and 30.
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class, picker).setup().get();
        assertEquals("12", text(add, R.id.textViewZerothPositionHour) + text(add, R.id.textViewFirstPositionHour));
        assertEquals("30", text(add, R.id.textViewZerothPositionMin) + text(add, R.id.textViewFirstPositionMin));
        assertEquals("pm", text(add, R.id.textViewAmpm));
        // With no alarm to edit, the picker starts with the new-alarm colours, not the page's.
        add = Robolectric.buildActivity(AddAlarmActivity.class).setup().get();
        // new int[2] is two zeros, the colours expected when no alarm is passed.
        assertArrayEquals(new int[2], ((CustomBackgroundView) add.findViewById(R.id.customBackground)).getColours());
    }

    @Test
    public void editorCancelKeepsTheStoredAlarmAndTheTonePreviewIsReleased() {
        // Every media source gets a 1000 ms duration and no preparation delay, so the tone preview
        // can be created without a real sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each player created is recorded in order, so players.get(0) is the first one, the tone
        // preview.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = new Intent(app, AlarmEditActivity.class).putExtra("selected alarm pos", 1);
        ActivityController<AlarmEditActivity> controller = Robolectric.buildActivity(AlarmEditActivity.class, intent).setup();
        AlarmEditActivity editor = controller.get();
        editor.findViewById(R.id.alarmVibrateLayout).performClick();
        editor.findViewById(R.id.textViewSundayText).performClick();
        editor.findViewById(R.id.alarmToneLayout).performClick();
        ListView tones = (ListView) editor.findViewById(R.id.listViewAlarmTone);
        // Picking list item 2 starts the preview that must later be released.
        tones.performItemClick(null, 2, 2);
        editor.onBackPressed();
        // Vibrate and Sunday were toggled above; cancelling must leave the stored alarm as it was
        // seeded, vibrate off and Sunday unset.
        editor.findViewById(R.id.imageViewCancelAlarmSetting).performClick();
        controller.pause().stop().destroy();
        // END is the state a MediaPlayer reaches only after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // The stores are reset and read again so the check is on what was kept, not on objects the
        // editor may still hold.
        AppRun.freshStores();
        Alarm kept = AlarmStore.getInstance(app).getAlarm(1);
        assertFalse(kept.getVibrate());
        assertFalse(kept.getDays()[Calendar.SUNDAY]);
    }

    @Test
    public void theNapDialScreenShowsTheDigitsItIsGiven() {
        AlarmActivity nap = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        nap.onValue(7);
        // A minute value of 60 is expected to show as 00.
        nap.onMinute(60);
        // Idling the main looper runs any UI updates the screen posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("07", text(nap, R.id.textViewZerothPositionHour) + text(nap, R.id.textViewFirstPositionHour));
        assertEquals("00", text(nap, R.id.textViewZerothPositionMin) + text(nap, R.id.textViewFirstPositionMin));
    }

    @Test
    public void clockScreensOpenAndAStyleCanBeChosenAgain() {
        ClockThemeActivity themes = Robolectric.buildActivity(ClockThemeActivity.class).setup().get();
        themes.findViewById(R.id.digitalClk).performClick();
        themes.findViewById(R.id.analogClk).performClick();
        // Choosing digital a second time must replace the preview, not add to it, which the single
        // child checks.
        themes.findViewById(R.id.digitalClk).performClick();
        assertEquals(1, ((RelativeLayout) themes.findViewById(R.id.previewLayout)).getChildCount());
        themes.findViewById(R.id.save).performClick();
        // Saving the digital choice stores style 1 and closes the screen.
        assertEquals(1, AppUtil.getClockStyle());
        assertTrue(themes.isFinishing());

        AnalogClockActivity clock = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        // The clock screen opens on the saved style and holds exactly one clock in its layout.
        assertEquals(1, ((RelativeLayout) clock.findViewById(R.id.digitLayoutForCustomClock)).getChildCount());
    }

    @Test
    public void clockScreensEndTheirClocksWhenClosed() throws Exception {
        // Threads alive before the screens open are excluded, so only new java.util.Timer threads,
        // named "Timer-" by that class, are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<ClockThemeActivity> themes = Robolectric.buildActivity(ClockThemeActivity.class).setup();
        themes.get().findViewById(R.id.customClk).performClick();
        ActivityController<AnalogClockActivity> clock = Robolectric.buildActivity(AnalogClockActivity.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread) && thread.getName().startsWith("Timer-"))
                timers.add(thread);
        assertEquals(4, timers.size()); // two on the style screen, one in the chosen preview, one on the clock
        themes.pause().stop().destroy();
        clock.pause().stop().destroy();
        for (Thread timer : timers) {
            // Each timer thread gets up to one second to end after the screens are destroyed.
            timer.join(1000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void aClockDigitDrawsInItsColourAndAChangeStartsFromTheDigitShown() {
        ActivityController<AnalogClockActivity> clock = Robolectric.buildActivity(AnalogClockActivity.class).setup();
        MorphPathView digit = clock.get().findViewById(R.id.numberView1);
        // Destroying the screen stops its clock, so the frames below differ only because of the
        // test.
        clock.pause().stop().destroy(); // its clock no longer changes the digit
        List<RectF> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Every path of the digit is drawn in black.
                assertEquals(Color.BLACK, paint.getColor());
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                drawn.add(bounds);
            }
        };
        // Frames 0 to 14 draw the still digit; drawn.get(14) is the last of them. The indexing
        // assumes one drawPath per frame.
        for (int frame = 0; frame < 15; frame++) // redrawn while it stays the same
            digit.draw(canvas);
        digit.startTransition(8);
        digit.draw(canvas);
        // The first frame after startTransition(8), drawn.get(15), must match the last still
        // frame, so the morph begins from the digit shown.
        assertEquals(drawn.get(14), drawn.get(15));
    }

    // Views no screen shows, driven directly.
    @Test
    public void aDialCountStopsAtZeroWhenDraggedBackPastIt() {
        ClockDialView dial = new ClockDialView(app);
        // A 400 by 400 layout puts the dial's centre at (200, 200).
        dial.layout(0, 0, 400, 400);
        List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.startsWith("current time "))
                    texts.add(text.substring(13));
            }
        };
        dial.draw(canvas);
        // Mark 3 to mark 58 runs back through 0: three marks to 0 and two more, five in all, from
        // a count of 3.
        for (int mark : new int[] { 1, 3, 58 }) { // on to three minutes, then five marks back in one move
            // Each of the 60 marks is 6 degrees, so mark 3 is at 18 degrees and mark 58 at 348.
            double angle = Math.toRadians(mark * 6);
            dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                    (float) (200 + 150 * Math.sin(angle)), (float) (200 - 150 * Math.cos(angle)), 0));
            dial.draw(canvas);
        }
        // The first entry is the draw before any move; the last shows the count held at 0 rather
        // than going below it.
        assertEquals(List.of("0 i.e 0:0", "1 i.e 0:1", "3 i.e 0:3", "0 i.e 0:0"), texts);
    }

    @Test
    public void aWideRippleFadesOutAsItGrows() {
        RippleView ripple = new RippleView(app);
        ripple.layout(0, 0, 1080, 1080);
        List<Integer> alphas = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                alphas.add(paint.getAlpha());
            }
        };
        // 19 frames at three circles each give 57 alpha values.
        for (int frame = 0; frame < 19; frame++) // from the smallest rings to the largest
            ripple.draw(canvas);
        for (int i = 3; i < alphas.size(); i += 3) // three rings a frame
            assertTrue(alphas.get(i) >= 0 && alphas.get(i) < alphas.get(i - 3));
    }

    @Test
    public void theBlankScreenClosesOnItsBroadcast() {
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
        // The action and the default category must both match the screen's receiver; idling the
        // looper delivers the broadcast.
        app.sendBroadcast(new Intent("trans_view_close_action").addCategory(Intent.CATEGORY_DEFAULT));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(blank.isFinishing());
    }

    @Test
    public void registerServiceSchedulesADailyAlarmForTheSelectedPosition() {
        ShadowAlarmManager manager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One minute ago, so the next firing falls one day later.
        long past = System.currentTimeMillis() - 60000;
        Intent intent = new Intent(app, RegisterAlarmService.class)
                .putExtra("selected alarm pos", 1).putExtra("Alarm Time", past);
        // handleIntent runs the service's work at once on the test thread.
        Robolectric.buildIntentService(RegisterAlarmService.class, intent).create().handleIntent();
        // The store's own broadcasts have scheduled its two alarms too; this one is a day after "past".
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledAt(manager, past + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(FireAlarmActivity.class.getName(), fire.getComponent().getClassName());
        assertEquals(1, fire.getIntExtra("Fire Alarm Position", -1));

        // The same intent with "alarm Status" 0 must remove that daily alarm.
        Robolectric.buildIntentService(RegisterAlarmService.class, intent.putExtra("alarm Status", 0))
                .create().handleIntent();
        assertNull(scheduledAt(manager, past + AlarmManager.INTERVAL_DAY));
    }

    /**
     * Returns the first scheduled alarm whose trigger time equals time exactly, or null if there
     * is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm scheduledAt(ShadowAlarmManager manager, long time) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : manager.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() == time) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void checkServiceOpensTheRingingScreenUnlessACallIsOn() {
        Intent intent = new Intent(app, CheckPhoneStateServiceForFireAlarmAndTimer.class)
                .putExtra("Fire Alarm Position", 1);
        check(intent);
        // With no call on, the ringing screen opens for position 1.
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(FireAlarmActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(1, ring.getIntExtra("Fire Alarm Position", -1));

        AppUtil.setPhoneRinging(app, true);
        check(intent);
        // Null means nothing new was started; the ringing screen from the first call was already
        // taken off the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Missed Alarm", notificationTitle(1));
        // A missed alarm is also switched off in the store, as well as being reported under
        // notification id 1.
        assertFalse(alarms.getAlarm(1).getOn());
    }

    @Test
    public void checkServiceOpensTheTimerScreenOrReportsItMissedWhileAnAlarmRings() {
        Timer2 timer = new Timer2();
        timer.setTimerId(42);
        TimerStore timers = TimerStore.getInstance(app);
        timers.addTimer(timer, app);
        Intent intent = new Intent(app, CheckPhoneStateServiceForFireAlarmAndTimer.class)
                .putExtra("chk phone status for", 1).putExtra("Timer value", 42L);
        check(intent);
        assertEquals(FireTimerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppUtil.setAlarmRinging(app, true);
        check(intent);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The title is compared as the service writes it; timer notifications use id 33333.
        assertEquals("Mised Timer", notificationTitle(33333));
        // The missed timer is removed from the store.
        assertNull(timers.findTimerById(42));
    }

    private String notificationTitle(int id) {
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the title a posted notification carries in its extras, turned into a String.
        return String.valueOf(shadowOf(notes).getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private void check(Intent intent) {
        Robolectric.buildIntentService(CheckPhoneStateServiceForFireAlarmAndTimer.class, intent)
                .create().handleIntent();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
