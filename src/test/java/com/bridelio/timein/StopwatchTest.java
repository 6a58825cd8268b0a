/*
 * Robolectric tests for the stopwatch page of MainActivity, driven through its start, lap and
 * reset buttons and read back through its labels and lap list. Because LapStore and Stopwatch are
 * process-wide singletons, each test clears the laps first and stops the watch afterwards.
 * AsyncTasks run inline by default so that lap writes finish before the next assertion. The watch
 * runs on real time, so the tests sleep and poll the total label. The tests cover lapping, the
 * reset rules, pause and resume, a rebuild of the activity, a lap task finishing on another
 * thread, and a total longer than a day.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.widget.AppUtil;
import app.widget.LabelView;
import app.widget.LapStore;
import app.widget.Stopwatch;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    private Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private View start, lap, reset;
    private ListView laps;

    @Before
    public void clearLaps() {
        // The lap store and the stopwatch are process-wide singletons.
        LapStore.getInstance(context).clearLaps(context);
        // Running each AsyncTask on the calling thread makes a lap's store write and list refresh
        // finish within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopTicking() {
        // Without this the singleton stopwatch would keep running into the next test.
        Stopwatch.getInstance().stop();
    }

    private MainActivity openStopwatchPage() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.imageViewStopWatchPage).performClick();
        // Draining the main looper lets the page switch finish before the buttons and list are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        start = activity.findViewById(R.id.stopWatchStartButton);
        reset = activity.findViewById(R.id.stopWatchResetButton);
        laps = (ListView) activity.findViewById(R.id.stopWatchLapList);
        // Stopped with laps, the lap button carries the mail id.
        lap = activity.findViewById(R.id.stopWatchLapButton);
        if (lap == null) {
            lap = activity.findViewById(R.id.stopWatchMailButton);
        }
        return activity;
    }

    private String label(MainActivity activity, int id) {
        return ((LabelView) activity.findViewById(id)).getText();
    }

    private String cell(int row, int id) {
        return ((TextView) laps.getAdapter().getView(row, null, laps).findViewById(id)).getText().toString();
    }

    private static long millis(String time) {
        // LocalTime gives the nanoseconds since midnight, and dividing by 1,000,000 gives
        // milliseconds; for example "00:00:01" gives 1000.
        return LocalTime.parse(time).toNanoOfDay() / 1000000;
    }

    private void clickLap() {
        lap.performClick();
        // The 100 ms idle lets delayed work from the click run, and the final idle runs whatever
        // that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForTime(MainActivity activity, String time) throws InterruptedException {
        // Polls for up to 300 × 10 ms, about 3 s of real time, because the watch advances on the
        // real clock rather than the paused looper; the assertion after the loop gives a clear
        // failure if the text never appears.
        for (int i = 0; i < 300 && !label(activity, R.id.stopWatchTotalTimeCustomTextView).equals(time); i++) {
            Thread.sleep(10);
        }
        assertEquals(time, label(activity, R.id.stopWatchTotalTimeCustomTextView));
    }

    @Test
    public void runsLapsStopsResumesSurvivesARebuildAndResets() throws Exception {
        MainActivity activity = openStopwatchPage();
        clickLap();
        // A lap tapped before the watch is started only gives this toast and adds no row.
        assertEquals("First Start the Stop Watch ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, laps.getCount());

        start.performClick();
        waitForTime(activity, "00:00:01");
        assertTrue(!label(activity, R.id.stopWatchMillisSecCustomTextView).equals("000"));
        clickLap();
        clickLap();
        assertEquals(2, laps.getCount());
        // The newest lap is listed first, so row 0 holds lap 2 and row 1 holds lap 1.
        assertEquals("2", cell(0, R.id.textViewLapNum));
        assertEquals("1", cell(1, R.id.textViewLapNum));
        // The first lap's lap time is its watch time; the newest one counts from the lap before.
        assertEquals(cell(1, R.id.textViewStopWatchTime), cell(1, R.id.textViewLapTime));
        assertEquals(AppUtil.formatTime(millis(cell(0, R.id.textViewStopWatchTime)) - millis(cell(1,
                R.id.textViewStopWatchTime))), cell(0, R.id.textViewLapTime));
        // The lexical comparison shows that the newest lap's own time is shorter than the watch
        // time at which it was taken.
        assertTrue(cell(0, R.id.textViewLapTime).compareTo(cell(0, R.id.textViewStopWatchTime)) < 0);

        reset.performClick();
        // Reset is refused while the watch is running, and both laps stay.
        assertEquals("Stop The Stop Watch to Reset ", ShadowToast.getTextOfLatestToast());
        assertEquals(2, laps.getCount());

        start.performClick();
        // This click stops the running watch; the next two clicks resume it and stop it again, so
        // only the 400 ms run is added to first.
        long first = AppUtil.getStopwatchTotalTime();
        assertEquals(R.id.stopWatchMailButton, lap.getId());
        Thread.sleep(1000);
        start.performClick();
        Thread.sleep(400);
        start.performClick();
        long second = AppUtil.getStopwatchTotalTime();
        // Resuming goes on from the first run and leaves out the paused second.
        assertTrue(second > first && second - first < 1000);
        String shown = label(activity, R.id.stopWatchTotalTimeCustomTextView);

        // Destroying the activity and opening the page again checks that the total, the laps and
        // the mail button come back from the saved state.
        controller.pause().stop().destroy();
        activity = openStopwatchPage();
        assertEquals(shown, label(activity, R.id.stopWatchTotalTimeCustomTextView));
        assertEquals(2, laps.getCount());
        assertEquals(R.id.stopWatchMailButton, lap.getId());

        reset.performClick();
        // Reset on a stopped watch clears the label, the list and the LapStore together.
        assertEquals("00:00:00", label(activity, R.id.stopWatchTotalTimeCustomTextView));
        assertEquals(0, laps.getCount());
        assertEquals(0, LapStore.getInstance(context).getLapCount());
    }

    @Test
    public void aLapReachesTheStoreAndTheListTogether() throws Exception {
        openStopwatchPage();
        start.performClick();
        clickLap();
        List<Runnable> tasks = new ArrayList<>();
        // From here tasks are collected instead of run, so this lap's task can be run on a
        // separate thread below.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        lap.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The lap task runs on a pool thread, as on a device.
        Thread pool = new Thread(tasks.get(0));
        pool.start();
        pool.join();
        // Until the list is refreshed, its count must stay its adapter's: a ListView throws on its
        // next layout when the two differ.
        assertEquals(laps.getCount(), laps.getAdapter().getCount());
        // Idling runs the refresh that the task posted, after which the new lap shows as the
        // second row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, laps.getCount());
    }

    @Test
    public void aStoppedTotalOverADayShowsTheDaysApart() {
        AppUtil.setStopwatchStatus(context, 2);
        // 90061005 ms is 86400000 (one day) + 3600000 + 60000 + 1000 + 5, so the labels should
        // read "1 day", "01:01:01" and "5".
        AppUtil.setStopwatchTotalTime(context, 90061005L);
        MainActivity activity = openStopwatchPage();
        assertEquals("1 day", label(activity, R.id.stopWatchTotalDaysCustomTextView));
        assertEquals("01:01:01", label(activity, R.id.stopWatchTotalTimeCustomTextView));
        assertEquals("5", label(activity, R.id.stopWatchMillisSecCustomTextView));
    }
}
