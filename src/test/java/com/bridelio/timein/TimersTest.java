/*
 * Robolectric tests for the timer list page of MainActivity, for AddEditTimerActivity (an editor
 * with month and day rings and a clock dial), and for a standalone TimerCalendarLayout. Timers are
 * seeded straight into the TimerStore singleton through storeTimer. AppRun.freshStores is called
 * before each test, and again in reloadedStore before the store instance is fetched anew. Touch
 * events and frame steps go through Finger, and the helpers turn angles on a ring, measured
 * clockwise from the top, into screen points. Labels are found by their text or by having the
 * smallest top. scheduled() reads the FireTimerActivity alarms back from AlarmManager, so saves,
 * edits and deletes can be checked against their schedules.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import app.widget.AlarmView;
import app.widget.DatePickerView;
import app.widget.LabelView;
import app.widget.Timer2;
import app.widget.TimerCalendarLayout;
import app.widget.TimerStore;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {
    /**
     * Month names in Calendar.MONTH order, so MONTHS[Calendar.MONTH] is the text the month ring
     * shows and indexOf reverses it.
     */
    private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG",
            "SEP", "OCT", "NOV", "DEC"};
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLoadedStores() {
        AppRun.freshStores();
    }

    @Test
    public void listShowsEachTimerOnARingThatFlips() throws Exception {
        Calendar end = Calendar.getInstance();
        // The timer ends ((2*24+3)*60+20)*60+30 seconds from now, which is 2 days, 3 h, 20 min and
        // 30 s; the back face should read "03:20:" and "2 days".
        end.add(Calendar.SECOND, ((2 * 24 + 3) * 60 + 20) * 60 + 30);
        storeTimer(end, "Tea");
        MainActivity main = openTimerPage();
        View row = rows(main).get(0);
        assertEquals("Tea", label(row, R.id.timerLabel));
        // The row shows the fixed label and time text that storeTimer writes, not text derived
        // from the end time.
        assertEquals("10:30 pm", label(row, R.id.timerTimeValue));
        assertEquals("18,DEC 2026", label(row, R.id.timerDateValue));
        assertTrue(row.findViewById(R.id.timerEditButton).isShown());
        assertTrue(row.findViewById(R.id.timerDeleteButton).isShown());
        assertFalse(main.findViewById(R.id.addEditTimerLayout).isShown());

        // The seconds arc follows the clock: against it, the timer's end comes a second sooner.
        float arc = sweep(row);
        Timer2 timer = TimerStore.getInstance(context).getTimer(0);
        // Moving the stored end back 1000 ms and letting frames run must change the seconds arc,
        // which shows that the arc is recomputed from the timer against the clock.
        timer.setTimerId(timer.getTimerId() - 1000);
        Finger.frames(main, 34);
        assertNotEquals(arc, sweep(row), 0f);

        View front = row.findViewById(R.id.timerTimeValueFrontLayout);
        View back = row.findViewById(R.id.timerTimeValueBackLayout);
        // A tap on the flip area followed by 21 frames turns the row to its back face, and a
        // second tap turns it back.
        Finger.tap(main, row.findViewById(R.id.timerFlipLayout));
        Finger.frames(main, 21);
        assertFalse(front.isShown());
        assertTrue(back.isShown());
        assertTrue(child(back, 0).startsWith("03:20:"));
        assertEquals("2 days", child(back, 1));
        Finger.tap(main, row.findViewById(R.id.timerFlipLayout));
        Finger.frames(main, 21);
        assertTrue(front.isShown());
        assertFalse(back.isShown());
    }

    @Test
    public void addsATimerSetOnTheRingsAndTheDial() {
        MainActivity main = openTimerPage();
        // With no timers stored the add layout is shown, and its button starts the editor for a
        // result.
        assertTrue(main.findViewById(R.id.addEditTimerLayout).isShown());
        main.findViewById(R.id.imageViewAddTimer).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddEditTimerActivity.class.getName(), started.getComponent().getClassName());
        AddEditTimerActivity editor = openEditor(started);

        ViewGroup months = ring(editor, 12);
        String topMonth = topLabel(months).getText();
        dragOverTop(editor, months, 40, -40); // counterclockwise brings the later months up
        // Adding 12 before the modulo keeps a wrap forward, and gives the months moved: with NOV
        // on top before and JAN after, (0 - 10 + 12) % 12 = 2.
        int moved = (indexOf(topLabel(months).getText()) - indexOf(topMonth) + 12) % 12;
        assertTrue("moved " + moved, moved >= 1 && moved <= 3);
        ViewGroup days = ring(editor, 0);
        int topDay = Integer.parseInt(topLabel(days).getText());
        fling(editor, days); // to the right: the ring turns clockwise, bringing earlier days up
        int n = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day ring is measured against this month's length n; for example with n = 30, a top
        // day of 3 that becomes 28 gives (3 - 28 + 30) % 30 = 5 days turned.
        int turned = (topDay - Integer.parseInt(topLabel(days).getText()) + n) % n;
        assertTrue("turned " + turned, turned >= 4 && turned <= 6);
        // pickNextMonthAndTopDay returns midnight, and the dial at 12 with am keeps hour 0; only
        // the minute has to be set to 30 to match.
        Calendar expected = pickNextMonthAndTopDay(editor);
        setDial(editor, 12, 30);
        setAm(editor);
        ((EditText) editor.findViewById(R.id.editTextEditTimerLabel)).setText("Tea");
        expected.set(Calendar.MINUTE, 30);
        editor.findViewById(R.id.save).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Whole days between the chosen time and now, by integer division by 86400000; the toast
        // starts with that count and " day" only when it is above zero.
        long days0 = (expected.getTimeInMillis() - minuteFromNow(0).getTimeInMillis()) / 86400000L;
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith("Timer is set for " + (days0 > 0 ? days0 + " day" : "")));
        Timer2 saved = reloadedStore().getTimer(0);
        assertEquals(expected.getTimeInMillis(), saved.getTimerId());
        assertEquals("Tea", saved.getNote());
        assertEquals("12:30 am", saved.getTimeText());
        // The store must have scheduled exactly one alarm, at the timer's end time, which is also
        // saved as its id.
        assertEquals(List.of(expected.getTimeInMillis()), scheduled());
    }

    @Test
    public void editStartsAtTheTimerAndMovesItsSchedule() {
        Calendar first = minuteFromNow(60);
        // The 31st of a later month, a day some months lack.
        Calendar second = minuteFromNow(0);
        // The day is reset to the 1st before each add so that adding a month never clamps a late
        // day; the loop stops at the first later month with 31 days.
        do {
            second.set(Calendar.DAY_OF_MONTH, 1);
            second.add(Calendar.MONTH, 1);
        } while (second.getActualMaximum(Calendar.DAY_OF_MONTH) < 31);
        second.set(Calendar.DAY_OF_MONTH, 31);
        second.set(Calendar.HOUR_OF_DAY, 15);
        second.set(Calendar.MINUTE, 15);
        storeTimer(first, "");
        storeTimer(second, "Gym");
        MainActivity main = openTimerPage();
        rows(main).get(1).findViewById(R.id.timerEditButton).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // The edit button on row 1 starts the editor with a Timer Status of 1.
        assertEquals(1, started.getIntExtra("Timer Status", -1));
        AddEditTimerActivity editor = openEditor(started);

        DatePickerView date = (DatePickerView) editor.findViewById(R.id.timerLayout);
        assertEquals(second.get(Calendar.YEAR), date.getYear());
        assertEquals(MONTHS[second.get(Calendar.MONTH)], topLabel(ring(editor, 12)).getText());
        assertEquals("" + second.get(Calendar.DAY_OF_MONTH), topLabel(ring(editor, 0)).getText());
        AlarmView header = (AlarmView) editor.findViewById(R.id.alarmLayout);
        // 15:15 shows on the header as "03:15" with PM.
        assertEquals("03:15", header.getTimeText());
        assertEquals(Calendar.PM, header.getAmPm());
        assertEquals("Gym", ((EditText) editor.findViewById(R.id.editTextEditTimerLabel)).getText().toString());

        // Moving the dial to 9:15 without touching am/pm keeps PM, so the saved hour becomes 21
        // and the alarm moves with it.
        setDial(editor, 9, 15);
        editor.findViewById(R.id.save).performClick();
        second.set(Calendar.HOUR_OF_DAY, 21);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(second.getTimeInMillis(), reloadedStore().getTimer(1).getTimerId());
        assertEquals(List.of(first.getTimeInMillis(), second.getTimeInMillis()), scheduled());

        // A changed note alone is kept; the time and its schedule stay.
        editor = openEditor(started);
        ((EditText) editor.findViewById(R.id.editTextEditTimerLabel)).setText("Swim");
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        // Saving a changed note alone stores the note but returns RESULT_CANCELED, and the id and
        // alarms stay as they were.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        Timer2 kept = reloadedStore().getTimer(1);
        assertEquals("Swim", kept.getNote());
        assertEquals(second.getTimeInMillis(), kept.getTimerId());
        assertEquals(List.of(first.getTimeInMillis(), second.getTimeInMillis()), scheduled());
    }

    @Test
    public void deleteRemovesTheTimerAndCancelsItsSchedule() throws Exception {
        Calendar first = minuteFromNow(60);
        Calendar second = minuteFromNow(120);
        storeTimer(first, "");
        storeTimer(second, "");
        MainActivity main = openTimerPage();
        rows(main).get(0).findViewById(R.id.timerDeleteButton).performClick();
        // Deleting row 0 leaves the later timer at index 0 in the reloaded store and only its
        // alarm scheduled.
        assertEquals(second.getTimeInMillis(), reloadedStore().getTimer(0).getTimerId());
        assertEquals(1, TimerStore.getInstance(context).getCount());
        assertEquals(List.of(second.getTimeInMillis()), scheduled());
        AppRun.cancelTimers(main); // the undo bar's 5 s
    }

    @Test
    public void saveRefusesAPastTimeAndATakenTime() {
        AddEditTimerActivity editor = openEditor(new Intent());
        editor.findViewById(R.id.save).performClick(); // the dial starts at the current minute
        assertEquals("please set timer greater than the current time", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, TimerStore.getInstance(context).getCount());

        // A new timer set to the day and time of a stored one.
        Calendar taken = pickNextMonthAndTopDay(editor);
        // Together with the midnight from pickNextMonthAndTopDay this gives 03:00, the time that
        // setDial(3, 0) and setAm select below.
        taken.set(Calendar.HOUR_OF_DAY, 3);
        storeTimer(taken, "");
        setDial(editor, 3, 0);
        setAm(editor);
        ((EditText) editor.findViewById(R.id.editTextEditTimerLabel)).setText("Other");
        editor.findViewById(R.id.save).performClick();
        // A new timer at the same time as a stored one is refused with this toast, and the editor
        // stays open.
        assertEquals("Timer already set please set new one", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(1, reloadedStore().getCount());
    }

    @Test
    public void theEditorsMonthRingFollowsASlowDragWithoutJumps() {
        AddEditTimerActivity editor = openEditor(new Intent());
        ViewGroup months = ring(editor, 12);
        // The month ring's top label must follow the finger without a jump.
        dragLeftAlong(editor, months, topLabel(months));
    }

    @Test
    public void theTimerCalendarRingsFollowASlowDragWithoutJumps() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TimerCalendarLayout calendar = calendarScreen(a);
        // The calendar starts with APR on the month ring and 4 on the date ring, and both must
        // follow a slow drag.
        dragLeftAlong(a, calendar, labelWith(calendar, "APR")); // the month ring's top
        dragLeftAlong(a, calendar, labelWith(calendar, "4")); // the date ring's top
    }

    @Test
    public void aFlungTimerCalendarRingTurnsFiveItemsWhileTheOtherTurnsToo() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TimerCalendarLayout calendar = calendarScreen(a);
        float[] day = Finger.centre(labelWith(calendar, "4"));
        float[] month = Finger.centre(labelWith(calendar, "APR"));
        Finger.gesture(a, day[0], day[1], 20, 140, 0, 2); // on a label, right: earlier dates come up
        Finger.frames(a, 10);
        Finger.gesture(a, month[0] + 30, month[1], 20, -140, 0, 2); // left: later months come up
        Finger.frames(a, 15);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            shown.add(((LabelView) calendar.getChildAt(i)).getText());
        }
        // Mid-spin, the seven labels from child 0 on must all be different.
        assertEquals(7, shown.size());
        Finger.frames(a, 67);
        calendar.requestLayout(); // the rings show where the wheels stand
        Finger.frames(a, 1);
        // APR to SEP is five months, the five items the test name asks for; children from 7 on
        // belong to the date ring.
        assertEquals("SEP", topLabel(calendar, 0).getText());
        assertEquals("30", topLabel(calendar, 7).getText());
    }

    // --- helpers -------------------------------------------------------------------------------

    private static Calendar minuteFromNow(int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are cleared first, so the result lands on a whole minute like
        // the times the editor saves.
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    /** Stores a timer the way the editor does: the store saves it and schedules it. */
    private void storeTimer(Calendar time, String note) {
        Timer2 timer = new Timer2();
        timer.setTimerId(time.getTimeInMillis());
        timer.setLabel("18,DEC 2026");
        timer.setTimeText("10:30 pm");
        timer.setNote(note);
        TimerStore.getInstance(context).addTimer(timer, context);
        // Idling runs what addTimer posted, so the alarm is scheduled before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TimerStore reloadedStore() {
        AppRun.freshStores();
        return TimerStore.getInstance(context);
    }

    /** Trigger times of the FireTimerActivity alarms held by AlarmManager, in order. */
    private List<Long> scheduled() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Long> times = new ArrayList<>();
        // Each scheduled alarm must target FireTimerActivity, so an alarm aimed at anything else
        // fails the test here.
        for (ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            assertEquals(FireTimerActivity.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            times.add(alarm.getTriggerAtMs());
        }
        // Sorting by natural order lets the result be compared with an ascending List.of whatever
        // order AlarmManager keeps.
        times.sort(null);
        return times;
    }

    private MainActivity openTimerPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageViewTimerPage).performClick();
        // Frames are run after switching pages so that the list rows are laid out before rows()
        // reads them.
        Finger.frames(main, 21);
        return main;
    }

    private AddEditTimerActivity openEditor(Intent intent) {
        AddEditTimerActivity editor = Robolectric.buildActivity(AddEditTimerActivity.class, intent).setup().get();
        Finger.frames(editor, 2);
        return editor;
    }

    /** The timer calendar is on no screen, so it is put on one of its own, below the screen's top. */
    private static TimerCalendarLayout calendarScreen(Activity a) {
        FrameLayout frame = new FrameLayout(a);
        TimerCalendarLayout calendar = new TimerCalendarLayout(a);
        // -1 is MATCH_PARENT for both sizes; the 100 px top margin puts the calendar below the top
        // of the screen.
        FrameLayout.LayoutParams below = new FrameLayout.LayoutParams(-1, -1);
        below.topMargin = 100;
        frame.addView(calendar, below);
        a.setContentView(frame);
        Finger.frames(a, 2);
        return calendar;
    }

    private static List<View> rows(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.listViewTimerList);
        List<View> rows = new ArrayList<>();
        // Only the rows the ListView has laid out as children are returned, not every item in the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String label(View parent, int id) {
        return ((LabelView) parent.findViewById(id)).getText();
    }

    private static String child(View parent, int index) {
        return ((LabelView) ((ViewGroup) parent).getChildAt(index)).getText();
    }

    private static float sweep(View row) throws Exception {
        // getDeclaredField looks only at the row's own class, so this throws NoSuchFieldException
        // if sweepAngle is declared on a superclass.
        java.lang.reflect.Field field = row.getClass().getDeclaredField("sweepAngle");
        field.setAccessible(true);
        return field.getFloat(row);
    }

    /** A finger moving along the visible top of a ring, from one angle (clockwise from the top) to another. */
    private static void dragOverTop(Activity activity, ViewGroup ring, int from, int to) {
        float[] c = Finger.centre(ring);
        float r = ring.getWidth() * 0.44f;
        long down = SystemClock.uptimeMillis();
        // Steps of about 3 degrees, so from and to must differ by at least 3, or steps is 0 and
        // the integer division below throws.
        int steps = Math.abs(to - from) / 3;
        for (int k = 0; k <= steps; k++) {
            // The 90 is subtracted because cos and sin start from the positive x axis, while the
            // angles here start at the top; with y pointing down, 0 degrees maps to (c[0], c[1] -
            // r), the top of the ring.
            double rad = Math.toRadians(from + (to - from) * k / steps - 90);
            Finger.touch(activity, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (float) (c[0] + r * Math.cos(rad)), (float) (c[1] + r * Math.sin(rad)), down);
            Finger.idle(20);
        }
        double rad = Math.toRadians(to - 90);
        // Six moves at the final point, 20 ms apart, then the lift at the same point.
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // the finger stops, then lifts
            Finger.touch(activity, action, (float) (c[0] + r * Math.cos(rad)), (float) (c[1] + r * Math.sin(rad)), down);
            Finger.idle(20);
        }
        // Frames are run after the lift so the ring settles before its labels are read.
        Finger.frames(activity, 67);
    }

    /** A quick swipe to the right across the top of the ring, then the ring's animation frames. */
    private static void fling(Activity activity, ViewGroup ring) {
        float[] c = Finger.centre(ring);
        float y = c[1] - ring.getHeight() * 0.385f; // outside the inner month ring
        // The gesture starts 70 px left of the centre and crosses 140 px, so it ends 70 px to the
        // right of it.
        Finger.gesture(activity, c[0] - 70, y, 20, 140, 0, 2);
        Finger.frames(activity, 67); // for 2 s the ring draws a frame whenever it asks for one
    }

    /** Touches the hour ring, then the minute ring, of the dial in the header. */
    private static void setDial(Activity activity, int hour, int minute) {
        View dial = ((ViewGroup) activity.findViewById(R.id.alarmLayout)).getChildAt(1);
        float[] c = Finger.centre(dial);
        // 30 degrees per hour and 6 per minute; the hour ring is touched farther out than the
        // minute ring. For example, hour 9 gives 270 degrees, a point left of the centre, and
        // minute 15 gives 90 degrees, a point right of it.
        float[][] points = {
                {hour * 30, dial.getWidth() * 0.41f}, {minute * 6, dial.getWidth() * 0.30f}};
        for (float[] p : points) {
            double rad = Math.toRadians(p[0] - 90);
            float x = (float) (c[0] + p[1] * Math.cos(rad));
            float y = (float) (c[1] + p[1] * Math.sin(rad));
            Finger.gesture(activity, x, y, 20, 0, 0.5f, 1);
        }
    }

    /** Taps next month on the month ring and the top day on the day ring; returns that day at 00:00. */
    private static Calendar pickNextMonthAndTopDay(Activity editor) {
        Calendar day = minuteFromNow(0);
        day.add(Calendar.MONTH, 1);
        // The month is tapped by its name, which must be one of the month ring's children.
        Finger.tap(editor, labelWith(ring(editor, 12), MONTHS[day.get(Calendar.MONTH)]));
        LabelView top = topLabel(ring(editor, 0));
        // The day is read from the top label before the tap, so the returned Calendar matches the
        // day that was selected.
        day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(top.getText()));
        Finger.tap(editor, top);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        return day;
    }

    private static void setAm(Activity editor) {
        AlarmView header = (AlarmView) editor.findViewById(R.id.alarmLayout);
        if (header.getAmPm() == Calendar.PM) {
            header.getChildAt(4).performClick(); // the am/pm label
        }
    }

    /** The month ring (12 items) or the day ring of the editor. */
    private static ViewGroup ring(Activity activity, int items) {
        ViewGroup picker = (ViewGroup) activity.findViewById(R.id.timerLayout);
        // The month ring is the picker's last child and the day ring the one before it; any value
        // other than 12 picks the day ring.
        ViewGroup months = (ViewGroup) picker.getChildAt(picker.getChildCount() - 1);
        return items == 12 ? months : (ViewGroup) picker.getChildAt(picker.getChildCount() - 2);
    }

    /**
     * Drags left in 2 px steps along the row of a label at a ring's top, from just left of it; the
     * label follows the finger without a jump.
     */
    private static void dragLeftAlong(Activity a, ViewGroup ring, LabelView label) {
        String text = label.getText();
        float[] c = Finger.centre(label);
        // The drag starts 2 px left of the label's left edge, so the finger goes down beside the
        // label rather than on it.
        float x = c[0] - label.getWidth() / 2f - 2, lastX = c[0];
        long down = SystemClock.uptimeMillis();
        Finger.touch(a, MotionEvent.ACTION_DOWN, x, c[1], down);
        for (int k = 1; k <= 16; k++) {
            Finger.idle(20);
            Finger.touch(a, MotionEvent.ACTION_MOVE, x - 2 * k, c[1], down);
            float now = Finger.centre(labelWith(ring, text))[0];
            // Each 2 px move may shift the label's centre by less than 8 px.
            assertTrue("jumped by " + (now - lastX), Math.abs(now - lastX) < 8);
            lastX = now;
        }
        Finger.touch(a, MotionEvent.ACTION_UP, x - 32, c[1], down);
        // Over the 32 px drag the label must have moved more than 10 px left of where it began.
        assertTrue("moved by " + (lastX - c[0]), lastX < c[0] - 10);
    }

    private static LabelView topLabel(ViewGroup ring) {
        return topLabel(ring, 0);
    }

    /** The top one of the seven labels from child first on. */
    private static LabelView topLabel(ViewGroup ring, int first) {
        LabelView top = null;
        for (int i = first; i < first + 7; i++) {
            LabelView v = (LabelView) ring.getChildAt(i);
            // The smallest top wins and ties keep the earlier child; only seven children from
            // first are checked.
            if (top == null || v.getTop() < top.getTop()) {
                top = v;
            }
        }
        return top;
    }

    private static LabelView labelWith(ViewGroup ring, String text) {
        for (int i = 0; i < ring.getChildCount(); i++) {
            LabelView v = (LabelView) ring.getChildAt(i);
            if (v.getText().equals(text)) {
                return v;
            }
        }
        // The failure message lists every label with its left and top, to show what the ring held
        // instead.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < ring.getChildCount(); i++) {
            LabelView v = (LabelView) ring.getChildAt(i);
            all.append(v.getText()).append('@').append(v.getLeft()).append(',').append(v.getTop()).append(' ');
        }
        throw new AssertionError("no label " + text + " in " + all);
    }

    private static int indexOf(String month) {
        // Returns -1 for text that is not one of the twelve month names.
        return java.util.Arrays.asList(MONTHS).indexOf(month);
    }
}
