/*
 * Drives the alarm feature under Robolectric through its real screens: the list on the main
 * screen, the add and edit editor, the settings screen, the pattern recorder and the ringing
 * screen. Helpers tap, drag and draw with synthetic MotionEvents, and hand a finished screen's
 * result back to the screen that started it. They also re-read the store after restart() and
 * compare stored alarm times with what the shadowed AlarmManager holds. Several tests move the
 * default time zone so that the local clock reads a chosen weekday or hour, and restore it in
 * finally. Each pending intent's request code is expected to equal its alarm's list position.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AlarmView;
import app.widget.AppUtil;
import app.widget.LabelView;
import app.widget.SkuPreferences;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * Indexed like the alarm days arrays: 0 is the All toggle and 1 to 7 are Calendar.SUNDAY (1)
     * to Calendar.SATURDAY (7), so a Calendar day constant can index this array directly.
     */
    private static final int[] DAY_IDS = { R.id.alarmWeekDayAll, R.id.alarmWeekDaySun, R.id.alarmWeekDayMon,
            R.id.alarmWeekDayTue, R.id.alarmWeekDayWed, R.id.alarmWeekDayThu, R.id.alarmWeekDayFri,
            R.id.alarmWeekDaySat };
    /**
     * One application context, shared by store lookups, preferences and the AlarmManager shadow.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A new process: the store is read again from the file "alarm store". */
    @Before
    public void restart() {
        // Also called in the middle of tests through stored(), so the reads that follow see only
        // what was persisted.
        AppRun.freshStores();
        AppUtil.setHelpScreenStatus(ctx, true);
    }

    /**
     * Restarts first, so the alarm comes from saved data rather than from the in-memory object the
     * screens changed; index is the list position.
     */
    private Alarm stored(int index) {
        restart();
        return AlarmStore.getInstance(ctx).getAlarm(index);
    }

    /**
     * The main looper is paused, so posted work runs only when the clock is moved on; one second
     * covers the list refreshes and scheduling these tests wait for.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<ScheduledAlarm> scheduled() {
        // Idles first so that pending main-thread work has registered its alarms before the
        // shadow's list is read.
        idle();
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** An alarm made through the store, as the add screen makes it. */
    private Alarm make(int hour, int minute, int amPm, int... days) {
        Alarm alarm = new Alarm();
        // Eight slots: 0 for All and 1 to 7 for Calendar weekdays. For example, make(7, 30, AM, 2,
        // 4) sets slots 2 and 4, which are Monday and Wednesday.
        boolean[] set = new boolean[8];
        for (int day : days)
            set[day] = true;
        alarm.setDays(set);
        alarm.setData(hour, minute, true, amPm);
        AlarmStore.getInstance(ctx).addAlarm(alarm, ctx);
        return alarm;
    }

    private MainActivity alarmPage() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before any clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageViewAlarmPage).performClick();
        idle();
        return main;
    }

    private static ListView list(Activity main) {
        return (ListView) main.findViewById(R.id.listViewAlarmList);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks that the intent targets the expected screen before building that screen from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Draws the window once into an offscreen bitmap, so the drawing code runs as it would on
        // screen before the test touches anything.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return activity;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity caller, Intent started, Activity finished) {
        // Only a screen that has called finish() has a result to hand back.
        assertTrue(finished.isFinishing());
        // receiveResult calls the caller's onActivityResult with the request code it used to start
        // that intent, plus the finished screen's code and data.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private static Intent tapRow(MainActivity main, int row) {
        ListView list = list(main);
        // The row index is used as both the position and the id; the intent the click starts is
        // returned.
        list.performItemClick(list.getChildAt(row), row, row);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The settings screen as MainActivity opens it after the row's alarm is saved in the editor. */
    private static AlarmSettingActivity settings(MainActivity main) {
        return open(settingsIntent(main), AlarmSettingActivity.class);
    }

    /** The intent MainActivity opens the settings screen with, after the row's alarm is saved in the editor. */
    private static Intent settingsIntent(MainActivity main) {
        Intent started = tapRow(main, 0);
        AddEditAlarmActivity editor = open(started, AddEditAlarmActivity.class);
        // Saving without changes still returns a result, and MainActivity starts the settings
        // screen in response; that next started intent is what gets returned.
        editor.findViewById(R.id.save).performClick();
        back(main, started, editor);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void touch(View view, float x, float y, int... actions) {
        // Every event has downTime and eventTime 0 and the same point. Callers pass DOWN, MOVE, UP
        // sequences to form one gesture.
        for (int action : actions)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A point of the first row right of its on/off dial, which takes the touches on itself. */
    private static float besideDial(ListView list) {
        // getRight is in the row's coordinates; adding 8 pixels puts the point just past the
        // dial's right edge in the same row.
        return list.getChildAt(0).findViewById(R.id.alarmTimeRepresentationView).getRight() + 8;
    }

    /** Drags on the editor's dial: outer ring for hours, inner ring for minutes. */
    private static void dial(AddEditAlarmActivity editor, boolean hours, int value) {
        // Child 1 of the alarm layout is the view that takes the dial drags.
        View picker = ((ViewGroup) editor.findViewById(R.id.alarmLayout)).getChildAt(1);
        // 0.42 of the width reaches the hour ring and 0.31 the minute ring.
        float r = picker.getWidth() * (hours ? 0.42f : 0.31f);
        // Clockwise from twelve o'clock: 30 degrees per hour and 6 per minute. Hour 3 gives 90
        // degrees and minute 45 gives 270.
        double angle = Math.toRadians(value * (hours ? 30 : 6));
        // Screen y grows downward, so r·cos is subtracted; an angle of 0 lands straight above the
        // centre at distance r.
        touch(picker, picker.getWidth() / 2f + r * (float) Math.sin(angle),
                picker.getHeight() / 2f - r * (float) Math.cos(angle), MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    private static void setAmPm(AddEditAlarmActivity editor, String amPm) {
        AlarmView view = (AlarmView) editor.findViewById(R.id.alarmLayout);
        // Clicks each am or pm label whose text differs from the wanted value; a label already
        // reading amPm is left as it is.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof LabelView && ((LabelView) child).getText().matches("am|pm")
                    && !((LabelView) child).getText().equals(amPm))
                child.performClick();
        }
    }

    /** Adds an alarm from the alarm page: Add, the time on the dial, the weekdays (1 is Sunday), Save. */
    private static AddEditAlarmActivity add(MainActivity main, int hour, int minute, String amPm, int... days) {
        main.findViewById(R.id.imageViewAddAlarm).performClick();
        AddEditAlarmActivity editor = open(shadowOf(main).getNextStartedActivity(), AddEditAlarmActivity.class);
        dial(editor, true, hour);
        dial(editor, false, minute);
        setAmPm(editor, amPm);
        // All is clicked on and then off, which clears every slot (as the All test below shows),
        // so only the given days end up set.
        editor.findViewById(R.id.alarmWeekDayAll).performClick();
        editor.findViewById(R.id.alarmWeekDayAll).performClick();
        // day is a Calendar weekday, so DAY_IDS[day] is that weekday's button.
        for (int day : days)
            editor.findViewById(DAY_IDS[day]).performClick();
        editor.findViewById(R.id.save).performClick();
        // Returned without calling back(), so each caller decides when and whether the result is
        // handed to MainActivity.
        return editor;
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // LabelView text is read through its own getter; any other view is cast to TextView.
        return view instanceof LabelView ? ((LabelView) view).getText() : ((TextView) view).getText().toString();
    }

    @Test
    public void listShowsOneRowPerAlarm() {
        // Slots 2 and 4 are Monday and Wednesday, the two days checked for white text below;
        // Sunday is unset and shows the other colour.
        Alarm gym = make(7, 30, Calendar.AM, 2, 4);
        gym.setLabel("Gym");
        // Puzzle type 0 puts the maths puzzle icon on the row's edit image.
        gym.setPuzzleType(0);
        // No days and no puzzle set; its row's image has no bitmap.
        make(12, 5, Calendar.PM);
        MainActivity main = alarmPage();
        ListView list = list(main);
        // Rows follow store order, so row 0 is the first alarm added.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("07:30", text(row, R.id.customTextView1));
        assertEquals("am", text(row, R.id.textViewAlarmAmPmStatus));
        assertEquals("Gym", text(row, R.id.customTextViewAlarmLabel));
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.textViewMondayText)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.textViewWednesdayText)).getCurrentTextColor());
        assertEquals(0x50FFFFFF, ((TextView) row.findViewById(R.id.textViewSundayText)).getCurrentTextColor());
        assertEquals(R.drawable.puzzle_option_maths,
                shadowOf(((ImageView) row.findViewById(R.id.imageViewEditAlarm)).getDrawable()).getCreatedFromResId());
        row = list.getChildAt(1);
        assertEquals("12:05", text(row, R.id.customTextView1));
        assertEquals("pm", text(row, R.id.textViewAlarmAmPmStatus));
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageViewEditAlarm)).getDrawable()).getBitmap());
        // Hidden once alarms exist; the next test, with an empty store, sees it visible.
        assertEquals(View.GONE, main.findViewById(R.id.addAlarmLayout).getVisibility());
    }

    @Test
    public void addSetsTimeAndDaysOnTheDialStoresSchedulesDailyAndOpensItsSettings() throws Exception {
        MainActivity main = alarmPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.addAlarmLayout).getVisibility());
        // Two days and five minutes from now (in time passed, even over a clock change), on that weekday.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(at.getTimeInMillis() + 2 * AlarmManager.INTERVAL_DAY + 5 * 60000);
        // The seconds and milliseconds are zeroed because the dial sets only hours and minutes;
        // the stored time can then equal this value exactly.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Calendar.HOUR reads 0 at twelve o'clock, while hour 12 is the top of the dial (360
        // degrees), so 0 is turned into 12. The target's weekday is the only repeat day.
        AddEditAlarmActivity editor = add(main, at.get(Calendar.HOUR) == 0 ? 12 : at.get(Calendar.HOUR),
                at.get(Calendar.MINUTE), at.get(Calendar.AM_PM) == Calendar.AM ? "am" : "pm",
                at.get(Calendar.DAY_OF_WEEK));
        // The intent that started the editor, needed to route the editor's result back to
        // MainActivity.
        Intent started = editor.getIntent();

        // Zeroing the seconds moves the alarm to between 4 and 5 minutes past the two days, so the
        // toast may give either count.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Alarm is set for 2 days [45] minutes from now"));
        Alarm alarm = stored(0);
        assertEquals(at.getTimeInMillis(), alarm.getTime());
        boolean[] days = new boolean[8];
        days[at.get(Calendar.DAY_OF_WEEK)] = true;
        // Only the target weekday's slot is set, and slot 0 (All) stays false.
        assertArrayEquals(days, alarm.getDays());
        List<ScheduledAlarm> alarms = scheduled();
        assertEquals(1, alarms.size());
        assertEquals(alarm.getTime(), alarms.get(0).getTriggerAtMs());
        // Registered as repeating with a one-day interval, even though only one weekday is chosen.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        back(main, started, editor);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The new alarm sits at position 0 and is passed under this extra key.
        assertEquals(0, settings.getIntExtra("selected alarm pos", -1));
    }

    /** Sets the default zone so that the clock here reads now, to the minute, what the given UTC calendar reads. */
    private static void moveZoneTo(Calendar utc, String name) {
        // The gap in whole minutes between the wanted UTC reading and now. Using it as the zone
        // offset makes local time read the UTC fields: a target of 09:00 UTC when it is now 07:30
        // UTC gives an offset of +90 minutes.
        long offset = Math.round((utc.getTimeInMillis() - System.currentTimeMillis()) / 60000.0) * 60000;
        // A fixed-offset zone without a daylight rule, so the offset cannot shift during the test.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, name));
    }

    @Test
    public void aMultiDayAlarmFirstRingsOnItsNextSetDay() throws Exception {
        // Saved so that finally can restore the JVM-wide default for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // The zone is moved so that the clock here reads Wednesday 09:00 now.
            Calendar wednesday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            wednesday.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            wednesday.set(Calendar.HOUR_OF_DAY, 9);
            wednesday.set(Calendar.MINUTE, 0);
            moveZoneTo(wednesday, "Wed");
            MainActivity main = alarmPage();
            // Monday to Friday at 06:15. It is already past 06:15 on Wednesday, so the first ring
            // is on Thursday.
            add(main, 6, 15, "am", Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                    Calendar.FRIDAY);
            // Saturday and Sunday at 21:30. From Wednesday the next of these days is Saturday, two
            // days after Thursday.
            add(main, 9, 30, "pm", Calendar.SATURDAY, Calendar.SUNDAY);

            // Built in the moved zone, so adding one day gives Thursday on the local clock.
            Calendar thursday = Calendar.getInstance();
            thursday.add(Calendar.DAY_OF_MONTH, 1);
            thursday.set(Calendar.HOUR_OF_DAY, 6);
            thursday.set(Calendar.MINUTE, 15);
            thursday.set(Calendar.SECOND, 0);
            thursday.set(Calendar.MILLISECOND, 0);
            Calendar saturday = (Calendar) thursday.clone();
            saturday.add(Calendar.DAY_OF_MONTH, 2);
            saturday.set(Calendar.HOUR_OF_DAY, 21);
            saturday.set(Calendar.MINUTE, 30);
            assertEquals(thursday.getTimeInMillis(), stored(0).getTime());
            assertEquals(saturday.getTimeInMillis(), stored(1).getTime());
            // Sorted so that the check does not depend on the order in which the shadow lists its
            // alarms.
            assertEquals(List.of(thursday.getTimeInMillis(), saturday.getTimeInMillis()),
                    scheduled().stream().map(ScheduledAlarm::getTriggerAtMs).sorted().collect(Collectors.toList()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void allOffClearsOnlyTheDayThatLitItButEveryDayOnceAllWasTurnedOnItself() {
        MainActivity main = alarmPage();
        main.findViewById(R.id.imageViewAddAlarm).performClick();
        AddEditAlarmActivity editor = open(shadowOf(main).getNextStartedActivity(), AddEditAlarmActivity.class);
        // Clears the default days, as add() does.
        editor.findViewById(R.id.alarmWeekDayAll).performClick();
        editor.findViewById(R.id.alarmWeekDayAll).performClick();
        // Weekdays 1 to 7 are clicked in order, so Saturday's click is the one that completes the
        // week.
        for (int day = 1; day <= 7; day++)
            editor.findViewById(DAY_IDS[day]).performClick();
        // Turning All off now clears only Saturday and All itself, leaving Sunday to Friday set,
        // as the array shows.
        editor.findViewById(R.id.alarmWeekDayAll).performClick();
        // The editor's own array: it is checked again below after more clicks without being
        // fetched again, so it reflects later changes.
        boolean[] days = ((AlarmView) editor.findViewById(R.id.alarmLayout)).getAlarmRepeatArray();
        assertArrayEquals(new boolean[] { false, true, true, true, true, true, true, false }, days);
        // All switched on by itself sets every day, and switching it off again then clears all
        // eight slots.
        editor.findViewById(R.id.alarmWeekDayAll).performClick();
        editor.findViewById(R.id.alarmWeekDayAll).performClick();
        assertArrayEquals(new boolean[8], days);
    }

    @Test
    public void aTouchOnTheNapDialLeavesItsRippleAtItsPace() {
        MainActivity main = alarmPage();
        // On the alarm page this icon opens the add editor.
        main.findViewById(R.id.imageViewPageTheme).performClick();
        AddEditAlarmActivity editor = open(shadowOf(main).getNextStartedActivity(), AddEditAlarmActivity.class);
        editor.findViewById(R.id.alarmShortNapButton).performClick();
        View ripple = editor.findViewById(R.id.circularViewAnimationView1);
        // Waits for four draws of the ripple before the touch, so they are not counted among the
        // eight checked below.
        framesUntilDrawn(editor, ripple, 4);
        float[] centre = Finger.centre(editor.findViewById(R.id.circularLayout));
        Finger.gesture(editor, centre[0], centre[1], 0, 0, 0, 0);
        // The first step at once, then one each 150 ms: seven take 35 frames of 30 ms.
        assertTrue(framesUntilDrawn(editor, ripple, 8) >= 35);
    }

    /** Draws the screen every 30 ms until the view was drawn n times; returns the frames that took. */
    private static int framesUntilDrawn(Activity screen, View view, int n) {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        int frames = 0;
        // Capped at 100 frames, so a view that stops redrawing ends the loop, which then returns
        // 100.
        for (int drawn = 0; drawn < n && frames < 100; frames++) {
            Finger.idle(30);
            // A dirty view has asked to be redrawn since the last pass and counts as one draw;
            // drawing the decor below clears that state before the next frame.
            if (view.isDirty())
                drawn++;
            if (decor.isDirty())
                decor.draw(canvas);
        }
        return frames;
    }

    @Test
    public void shortNapStoresAndSchedulesAnAlarmMinutesFromNowAndOpensItsSettingsOnce() throws Exception {
        // An existing alarm at position 0, so the nap is stored at position 1.
        make(7, 30, Calendar.AM);
        MainActivity main = alarmPage();
        main.findViewById(R.id.imageViewPageTheme).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        AddEditAlarmActivity editor = open(started, AddEditAlarmActivity.class);
        editor.findViewById(R.id.alarmShortNapButton).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.shortnapLayout).getVisibility());
        // Read just before the dial tap; the nap's time is measured from it.
        long now = Calendar.getInstance().getTimeInMillis();
        ((ViewGroup) editor.findViewById(R.id.circularLayout)).getChildAt(3).performClick();

        Alarm nap = stored(1);
        // Child 3 of the dial gives a nap about ten minutes ahead. The 61 s tolerance covers the
        // nap being set to the whole minute.
        assertEquals(10 * 60000, nap.getTime() - now, 61000);
        List<ScheduledAlarm> alarms = scheduled();
        assertEquals(2, alarms.size());
        // The nap rings once, so its registered interval is 0, unlike the daily one of a repeating
        // alarm.
        assertEquals(0, alarms.stream().filter(a -> a.getTriggerAtMs() == nap.getTime()).findFirst().get()
                .getIntervalMs());
        // The nap's settings screen is opened by the editor itself, for position 1, not by
        // MainActivity.
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals(1, settings.getIntExtra("selected alarm pos", -1));
        AlarmSettingActivity screen = open(settings, AlarmSettingActivity.class);
        screen.findViewById(R.id.imageViewSaveAlarmSetting).performClick();
        back(editor, settings, screen);
        back(main, started, editor);
        // Once settings and the editor have both handed back, MainActivity starts no second
        // settings screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aShortNapTakenInThe12AmHourIsDueThatSameNight() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The zone is moved so that the clock here reads 00:05 now.
            Calendar night = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            night.set(Calendar.HOUR_OF_DAY, 0);
            night.set(Calendar.MINUTE, 5);
            moveZoneTo(night, "Night");
            MainActivity main = alarmPage();
            main.findViewById(R.id.imageViewPageTheme).performClick();
            AddEditAlarmActivity editor = open(shadowOf(main).getNextStartedActivity(), AddEditAlarmActivity.class);
            editor.findViewById(R.id.alarmShortNapButton).performClick();
            // The real clock, which moveZoneTo leaves alone; only local readings of it move.
            long now = System.currentTimeMillis();
            ((ViewGroup) editor.findViewById(R.id.circularLayout)).getChildAt(3).performClick();

            Alarm nap = stored(0);
            // Due ten minutes later, in the same night, not twelve hours on.
            assertEquals(10 * 60000, nap.getTime() - now, 61000);
            assertEquals(List.of(nap.getTime()),
                    scheduled().stream().map(ScheduledAlarm::getTriggerAtMs).collect(Collectors.toList()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void editChangesTimeAndDaysOnSaveWhileCancelKeepsTheStoredAlarm() throws Exception {
        // Monday only (slot 2).
        make(7, 30, Calendar.AM, 2);
        MainActivity main = alarmPage();
        Intent started = tapRow(main, 0);
        AddEditAlarmActivity editor = open(started, AddEditAlarmActivity.class);
        // Minute changed to 45 and Tuesday added, then discarded with Cancel.
        dial(editor, false, 45);
        editor.findViewById(R.id.alarmWeekDayTue).performClick();
        editor.findViewById(R.id.cancel).performClick();
        back(main, started, editor);
        boolean[] monday = new boolean[8];
        monday[2] = true;
        // Read from the live store without a restart, because Cancel must not change even the
        // in-memory alarm.
        Alarm kept = AlarmStore.getInstance(ctx).getAlarm(0);
        assertArrayEquals(monday, kept.getDays());
        assertEquals(30, kept.getMinute());
        // Cancel starts no settings screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        started = tapRow(main, 0);
        editor = open(started, AddEditAlarmActivity.class);
        dial(editor, false, 45);
        editor.findViewById(R.id.alarmWeekDayTue).performClick();
        editor.findViewById(R.id.save).performClick();
        back(main, started, editor);
        // Save opens the settings screen for position 0.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("selected alarm pos", -1));
        Alarm edited = stored(0);
        assertEquals(7, edited.getHour());
        assertEquals(45, edited.getMinute());
        // Monday kept and Tuesday (slot 3) added.
        assertTrue(edited.getDays()[2] && edited.getDays()[3]);
        List<ScheduledAlarm> alarms = scheduled();
        assertEquals(1, alarms.size());
        // The single entry now triggers at the edited time, so the old registration was replaced
        // and not kept beside it.
        assertEquals(edited.getTime(), alarms.get(0).getTriggerAtMs());
    }

    @Test
    public void settingsSaveLabelBuiltInToneInPlaceOfASystemRingtoneAndARecordedPattern() throws Exception {
        make(7, 30, Calendar.AM);
        // A system ringtone URI set on the live alarm before settings open; the built-in tone
        // picked below must replace it.
        AlarmStore.getInstance(ctx).getAlarm(0).setRingtone("content://media/internal/audio/media/7");
        // With the puzzle SKU the puzzle row opens the picker; a later test without it gets the
        // trial screen.
        SkuPreferences.markPuzzleSkuPurchased(ctx);
        // Every media source reports 1000 ms and no preparation delay, so the shadow players can
        // play the tone previews.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each player's shadow as it is created, newest last.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AlarmSettingActivity screen = settings(alarmPage());

        ((EditText) screen.findViewById(R.id.editTextEditAlarmLabel)).setText("Wake up");
        screen.findViewById(R.id.alarmToneLayout).performClick();
        idle();
        ListView tones = (ListView) screen.findViewById(R.id.listViewAlarmTone);
        // Row 2 of the tone list, which the checks below show is Tones/Beep.ogg.
        tones.performItemClick(tones.getChildAt(2), 2, 2);
        // The newest player is the preview of the chosen tone, and it is playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        // Leaves the tone list; the settings screen stays open, as the clicks below show.
        screen.onBackPressed();
        screen.findViewById(R.id.alarmSettingPuzzleLayout).performClick();
        // Picker child 2 is the pattern puzzle, and it starts the pattern recorder.
        screen.findViewById(R.id.alarmPuzzleLayout).findViewById(2).performClick();
        Intent record = shadowOf(screen).getNextStartedActivity();
        PatternActivity pattern = open(record, PatternActivity.class);
        assertEquals(201, record.getIntExtra("Password Status", 0));
        // The same stroke is drawn twice, the second time to confirm it, with Continue pressed
        // after each.
        for (int round = 0; round < 2; round++) {
            draw(pattern, 0, 1, 2, 5);
            pattern.findViewById(R.id.textViewOnPasswordContinue).performClick();
        }
        back(screen, record, pattern);
        assertEquals("Random Pattern", text(screen.getWindow().getDecorView(), R.id.textViewSelectedPuzzle));
        screen.findViewById(R.id.imageViewSaveAlarmSetting).performClick();

        Alarm alarm = stored(0);
        assertEquals("Wake up", alarm.getLabel());
        assertEquals("Tones/Beep.ogg", alarm.getToneName());
        // With a built-in tone chosen, no system ringtone is resolved.
        assertNull(alarm.resolveRingtone(ctx));
        assertEquals(2, alarm.getPuzzleType());
        // Cells 0, 1, 2 and 5 are stored as a string of digits.
        assertEquals("0125", alarm.getPattern());
        assertEquals(1, scheduled().size());
    }

    /** Draws through the given cells of the pattern grid, 0-8 row by row, with one finger. */
    private static void draw(Activity pattern, int... cells) {
        View grid = pattern.findViewById(R.id.pattern_view);
        for (int i = 0; i < cells.length; i++) {
            // Cell centres on a 3 by 3 grid: column c % 3 and row c / 3 each map to (2k + 1)/6 of
            // the size. Cell 5 is column 2, row 1, so it sits at 5/6 of the width and 3/6 of the
            // height.
            float x = (cells[i] % 3 * 2 + 1) * grid.getWidth() / 6f, y = (cells[i] / 3 * 2 + 1) * grid.getHeight() / 6f;
            // DOWN on the first cell, a MOVE on every cell and UP on the last, so one stroke
            // passes through all of them.
            if (i == 0)
                touch(grid, x, y, MotionEvent.ACTION_DOWN);
            touch(grid, x, y, MotionEvent.ACTION_MOVE);
            if (i == cells.length - 1)
                touch(grid, x, y, MotionEvent.ACTION_UP);
        }
        idle();
    }

    @Test
    public void aPatternIsRecordedOnlyAsRedrawnAfterARetryOrAReturnToTheScreen() throws Exception {
        make(7, 30, Calendar.AM);
        SkuPreferences.markPuzzleSkuPurchased(ctx);
        AlarmSettingActivity screen = settings(alarmPage());
        screen.findViewById(R.id.alarmSettingPuzzleLayout).performClick();
        screen.findViewById(R.id.alarmPuzzleLayout).findViewById(2).performClick();
        // Kept as a controller so that the recorder can later be paused and resumed.
        ActivityController<PatternActivity> controller = Robolectric.buildActivity(PatternActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        PatternActivity pattern = controller.get();
        draw(pattern, 0, 1, 2, 5);
        Finger.tap(pattern, pattern.findViewById(R.id.textViewOnPasswordCancel)); // Retry
        Finger.tap(pattern, pattern.findViewById(R.id.textViewOnPasswordContinue)); // dimmed: nothing
        // Drawn, continued, then drawn again to confirm, without the final Continue.
        draw(pattern, 3, 4, 5, 8);
        Finger.tap(pattern, pattern.findViewById(R.id.textViewOnPasswordContinue));
        draw(pattern, 3, 4, 5, 8);
        // The confirming stroke matched, so the new-pattern text is shown, but nothing has been
        // returned yet.
        assertEquals(pattern.getString(R.string.your_new_unlock_pattern),
                text(pattern.getWindow().getDecorView(), R.id.textViewChooseYourPattern));
        controller.pause().resume(); // confirmed, then the screen is left and comes back
        idle();
        // After the return to the screen, a new pattern is needed: one Continue alone does not
        // finish the recorder.
        draw(pattern, 6, 7, 8, 5);
        Finger.tap(pattern, pattern.findViewById(R.id.textViewOnPasswordContinue));
        assertFalse(pattern.isFinishing());
        draw(pattern, 6, 7, 8, 5);
        Finger.tap(pattern, pattern.findViewById(R.id.textViewOnPasswordContinue));
        assertTrue(pattern.isFinishing());
        // The result is the pattern drawn after the return, not 3-4-5-8.
        assertEquals("6785", shadowOf(pattern).getResultIntent().getStringExtra("Selected Pattern"));
    }

    @Test
    public void settingsReleaseAPreviewedToneThatPlayedToItsEnd() throws Exception {
        make(7, 30, Calendar.AM);
        // A 1000 ms duration, so the one-second idle below lets the preview play to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<AlarmSettingActivity> controller = Robolectric.buildActivity(AlarmSettingActivity.class,
                settingsIntent(alarmPage())).setup();
        AlarmSettingActivity screen = controller.get();
        screen.findViewById(R.id.alarmToneLayout).performClick();
        ((ListView) screen.findViewById(R.id.listViewAlarmTone)).performItemClick(null, 2, 2);
        idle();
        // The first player created is the preview of the chosen tone.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, players.get(0).getState());
        screen.onBackPressed();
        screen.findViewById(R.id.imageViewSaveAlarmSetting).performClick();
        // Destroying the screen must release even the player that has already completed, moving it
        // to END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void settingsSaveThePuzzleTheRowShowsAfterThePickerOrThePatternIsCancelled() throws Exception {
        make(7, 30, Calendar.AM);
        SkuPreferences.markPuzzleSkuPurchased(ctx);
        AlarmSettingActivity screen = settings(alarmPage());
        View picker = screen.findViewById(R.id.alarmPuzzleLayout);
        screen.findViewById(R.id.alarmSettingPuzzleLayout).performClick();
        // Child 1, Missing Letter, picked and saved in the picker.
        picker.findViewById(1).performClick();
        screen.findViewById(R.id.save).performClick();
        screen.findViewById(R.id.alarmSettingPuzzleLayout).performClick();
        // Child 0 picked and then cancelled, so the row still shows Missing Letter.
        picker.findViewById(0).performClick();
        screen.findViewById(R.id.cancel).performClick();
        screen.findViewById(R.id.alarmSettingPuzzleLayout).performClick();
        // Child 2 starts the pattern recorder. Cancelling it there, and then cancelling the
        // picker, leaves the earlier choice in place.
        picker.findViewById(2).performClick();
        Intent record = shadowOf(screen).getNextStartedActivity();
        PatternActivity pattern = open(record, PatternActivity.class);
        pattern.findViewById(R.id.textViewOnPasswordCancel).performClick();
        back(screen, record, pattern);
        screen.findViewById(R.id.cancel).performClick();
        assertEquals("Missing Letter", text(screen.getWindow().getDecorView(), R.id.textViewSelectedPuzzle));
        screen.findViewById(R.id.imageViewSaveAlarmSetting).performClick();
        // The stored puzzle type matches the row: 1, Missing Letter.
        assertEquals(1, stored(0).getPuzzleType());
    }

    @Test
    public void settingsSwitchedOffCancelsTheAlarmAndThePuzzleRowOpensTheTrialWithoutThePack() throws Exception {
        make(7, 30, Calendar.AM);
        AlarmSettingActivity screen = settings(alarmPage());
        screen.findViewById(R.id.alarmSettingPuzzleLayout).performClick();
        // Without the puzzle SKU, the puzzle row starts the puzzle play screen instead of showing
        // the picker.
        assertEquals(PuzzlePlayActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The settings screen's dial switches the alarm off, and the change takes effect on save.
        screen.findViewById(R.id.alarmTimeRepresentationView).performClick();
        screen.findViewById(R.id.imageViewSaveAlarmSetting).performClick();
        assertTrue(scheduled().isEmpty());
        assertFalse(stored(0).getOn());
    }

    @Test
    public void rowDialSwitchesOffAndOnWithToastAndIsRefusedInVacationMode() throws Exception {
        make(7, 30, Calendar.AM);
        MainActivity main = alarmPage();
        // The row's dial switches the alarm off at once and cancels its registration, with no save
        // step.
        list(main).getChildAt(0).findViewById(R.id.alarmTimeRepresentationView).performClick();
        assertFalse(AlarmStore.getInstance(ctx).getAlarm(0).getOn());
        assertTrue(scheduled().isEmpty());
        list(main).getChildAt(0).findViewById(R.id.alarmTimeRepresentationView).performClick();
        // Switching it back on registers the alarm again and shows the time left.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Alarm is set for .*from now"));
        assertEquals(1, scheduled().size());

        // imageViewAlarmVaccation turns on the mode that the toast below names.
        main.findViewById(R.id.imageViewAlarmVaccation).performClick();
        idle();
        // In that mode the dial click is refused: the toast asks to leave the mode, and the alarm
        // stays on and registered.
        list(main).getChildAt(0).findViewById(R.id.alarmTimeRepresentationView).performClick();
        assertEquals("First disable vaccation mode to enable alarm", ShadowToast.getTextOfLatestToast());
        assertEquals(1, scheduled().size());
        assertTrue(stored(0).getOn());
    }

    @Test
    public void swipeDeletesTheRowCancelsItsScheduleAndRegistersTheNextAtTheirNewPositions() throws Exception {
        make(7, 0, Calendar.AM);
        Alarm second = make(8, 0, Calendar.AM);
        // The alarms expected at positions 0 and 1 once the first one is removed.
        Alarm[] left = { second, make(9, 0, Calendar.AM) };
        MainActivity main = alarmPage();
        ListView list = list(main);
        // Starting beside the dial, so that the list takes the drag rather than the dial.
        float x = besideDial(list), y = list.getChildAt(0).getHeight() / 2f;
        touch(list, x, y, MotionEvent.ACTION_DOWN);
        // A short move, then one across 60% of the list width and the release, together form the
        // swipe.
        touch(list, x + 40, y, MotionEvent.ACTION_MOVE);
        touch(list, x + list.getWidth() * 0.6f, y, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        idle();
        // The undo bar is shown while the row is already gone from the store.
        assertEquals(View.VISIBLE, main.findViewById(R.id.undoLayout).getVisibility());
        assertEquals(2, AlarmStore.getInstance(ctx).getCount());
        List<ScheduledAlarm> alarms = scheduled();
        assertEquals(2, alarms.size());
        ScheduledAlarm first = null;
        for (ScheduledAlarm alarm : alarms) {
            ShadowPendingIntent pending = shadowOf(alarm.operation);
            // Request code n must trigger at left[n]'s time, so the remaining alarms were
            // registered again at their shifted positions.
            assertEquals(left[pending.getRequestCode()].getTime(), alarm.getTriggerAtMs());
            // The fire intent carries the same position as its request code.
            assertEquals(pending.getRequestCode(), pending.getSavedIntent().getIntExtra("Fire Alarm Position", -1));
            first = pending.getRequestCode() == 0 ? alarm : first;
        }
        // Firing position 0 must ring the alarm that used to be second.
        shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).fireAlarm(first);
        FireAlarmActivity ringing = open(shadowOf(main).getNextStartedActivity(), FireAlarmActivity.class);
        assertEquals(0, ringing.getIntent().getIntExtra("Fire Alarm Position", -1));
        // The ringing screen shows that alarm's time and am or pm.
        assertEquals(second.getTimeText() + " " + second.getAmPmLabel(),
                text(ringing.getWindow().getDecorView(), R.id.textViewTime));
        assertEquals(second.getTime(), stored(0).getTime());
        AppRun.cancelTimers(main, ringing); // the undo bar's 5 s, the ringing screen's 45 s
    }

    @Test
    public void longPressSelectsRowsWhoseDeleteRemovesAndCancelsThemAndCancelLeavesSelection() throws Exception {
        make(7, 0, Calendar.AM);
        Alarm kept = make(8, 0, Calendar.AM);
        make(9, 0, Calendar.AM);
        MainActivity main = alarmPage();
        // The same selection is made twice: first cancelled, which keeps all three alarms, then
        // deleted.
        for (String button : new String[] { "cancel", "delete" }) {
            ListView list = list(main);
            // The press is held through a one-second idle, so it becomes a long press on row 0.
            touch(list, besideDial(list), list.getChildAt(0).getHeight() / 2f, MotionEvent.ACTION_DOWN);
            idle();
            touch(list, besideDial(list), list.getChildAt(0).getHeight() / 2f, MotionEvent.ACTION_UP);
            // In selection mode a click adds row 2, making two selected rows.
            list.performItemClick(list.getChildAt(2), 2, 2);
            assertEquals(View.GONE, main.findViewById(R.id.mainPageHeaderLayout).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.DeleteAlarmLayout).getVisibility());
            assertEquals("2", text(main.getWindow().getDecorView(), R.id.textViewSelectedCount));
            main.findViewById(button.equals("cancel") ? R.id.imageViewCancelSelection : R.id.imageViewDeleteSelection)
                    .performClick();
            idle();
            assertEquals(View.VISIBLE, main.findViewById(R.id.mainPageHeaderLayout).getVisibility());
            assertEquals(View.INVISIBLE, main.findViewById(R.id.DeleteAlarmLayout).getVisibility());
        }
        // Rows 0 and 2 are gone, and the 8:00 alarm is the one left: at position 0, with the only
        // registration.
        assertEquals(1, AlarmStore.getInstance(ctx).getCount());
        List<ScheduledAlarm> alarms = scheduled();
        assertEquals(1, alarms.size());
        assertEquals(kept.getTime(), alarms.get(0).getTriggerAtMs());
        assertEquals(kept.getTime(), stored(0).getTime());
        AppRun.cancelTimers(main); // the undo bar's 5 s
    }

    /** Each scheduled alarm's request code is its position, and it rings the alarm at that position. */
    private void assertScheduledAtPositions(Alarm... atCode) {
        List<ScheduledAlarm> alarms = scheduled();
        // The counts must match, so no registration at an old position can be left over.
        assertEquals(atCode.length, alarms.size());
        for (ScheduledAlarm alarm : alarms)
            assertEquals(atCode[shadowOf(alarm.operation).getRequestCode()].getTime(), alarm.getTriggerAtMs());
    }

    @Test
    public void checkedDeleteRegistersTheRestAtTheirNewPositionsAndUndoPutsAllBackInOrder() throws Exception {
        Alarm[] alarms = { make(7, 0, Calendar.AM), make(8, 0, Calendar.AM), make(9, 0, Calendar.AM),
                make(10, 0, Calendar.AM) };
        MainActivity main = alarmPage();
        ListView list = list(main);
        // A long press on row 0, then a click on row 2, selects the 7:00 and 9:00 alarms.
        touch(list, besideDial(list), list.getChildAt(0).getHeight() / 2f, MotionEvent.ACTION_DOWN);
        idle();
        touch(list, besideDial(list), list.getChildAt(0).getHeight() / 2f, MotionEvent.ACTION_UP);
        list.performItemClick(list.getChildAt(2), 2, 2);
        main.findViewById(R.id.imageViewDeleteSelection).performClick();
        idle();
        // The 8:00 and 10:00 alarms now hold codes 0 and 1.
        assertScheduledAtPositions(alarms[1], alarms[3]);
        main.findViewById(R.id.UndoButton).performClick();
        idle();
        // Undo registers all four again at their original positions.
        assertScheduledAtPositions(alarms);
        // After a restart the store holds them in their original order, so the undo was saved and
        // not only shown.
        restart();
        for (int i = 0; i < alarms.length; i++)
            assertEquals(alarms[i].getTime(), AlarmStore.getInstance(ctx).getAlarm(i).getTime());
        AppRun.cancelTimers(main); // the undo bar's 5 s
    }
}
