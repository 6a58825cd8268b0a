/*
 * Drives the stopwatch display from state persisted through AppUtil: a status, the start time, the
 * accumulated pause time and the saved total. setViews binds the labels, then restoreState redraws
 * or restarts according to the status. start launches an AsyncTask that reads the start and pause
 * times and schedules a Timer calling onTick every 100 ms on the timer thread. onTick derives the
 * elapsed time, and updateDisplay writes it to the labels, redrawing the clock text only when the
 * whole second changes.
 */
package app.widget;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton stopwatch. Elapsed time is now minus startTime minus pausedMillis, with both read from
 * AppUtil. The views must be supplied through setViews before any start, reset or tick.
 */
public class Stopwatch
{
    private static Stopwatch instance;

    protected Calendar calendar;
    private Timer timer;

    private LabelView timeView;
    private LabelView daysView;
    private LabelView millisView;

    private Handler handler;

    private TimerStarter startTask;

    private long pausedMillis;
    private long startTime;
    private long elapsedMillis;
    private long baseTime;
    private long totalElapsed;

    private int totalDays;
    private int totalHours;
    private int totalMinutes;
    private int totalSeconds;
    private int millis;

    private int lastSecond;
    private int lastMinute;
    private int lastHour;
    private int lastDays;

    private String hoursText = "";
    private String minutesText = "";
    private String secondsText = "";

    /**
     * Starts the timer from a background thread. startTime and pausedMillis are reread from
     * AppUtil here, so AppUtil must already hold the current values when start is called.
     */
    class TimerStarter extends AsyncTask<Void, Void, Void>
    {
        protected Void startTimerInBackground(Void... parameters)
        {
            timer = new Timer();

            startTime = AppUtil.getStopwatchStartTime();
            pausedMillis = AppUtil.getStopwatchPauseResumeDiff();

            // First tick after 100 ms, then every 100 ms.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    Calendar calendar = Calendar.getInstance();
                    onTick(calendar);
                }
            }, 100, 100);

            return null;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            return startTimerInBackground(params);
        }
    }

    public static Stopwatch getInstance()
    {
        if (instance == null)
        {
            instance = new Stopwatch();
        }

        return instance;
    }

    private Stopwatch()
    {
    }

    public void setViews(LabelView timeView, LabelView daysView,
            LabelView millisView)
    {
        this.timeView = timeView;
        this.daysView = daysView;
        this.millisView = millisView;

        handler = new Handler(Looper.getMainLooper());
        calendar = Calendar.getInstance();

        // -1 matches no real count, so the first updateDisplay after binding always redraws the
        // clock and days text.
        lastSecond = -1;
        lastMinute = -1;
        lastHour = -1;
        lastDays = -1;

        pausedMillis = AppUtil.getStopwatchPauseResumeDiff();

        restoreState();
    }

    private void restoreState()
    {
        int status = AppUtil.getStopwatchStatus();

        switch (status)
        {
            // not started
            case 0:
                resetDisplay();
                break;

            // running
            case 1:
                // The saved total is drawn at once, so the display isn't blank until the first
                // tick, which comes 100 ms after start.
                baseTime = AppUtil.getStopwatchPauseTime();

                long totalMillis = AppUtil.getStopwatchTotalTime();
                computeUnits(totalMillis);
                updateDisplay();

                start();
                break;

            // paused
            case 2:
                baseTime = AppUtil.getStopwatchPauseTime();
                startTime = AppUtil.getStopwatchStartTime();

                long millis = AppUtil.getStopwatchTotalTime();
                elapsedMillis = millis;
                computeUnits(millis);
                updateDisplay();
                break;

            default:
                break;
        }
    }

    /**
     * Each total is cumulative in its own unit, and updateDisplay takes the remainders. Example:
     * 90,061,000 ms gives 1 day, 25 hours, 1501 minutes and 90061 seconds, shown as "1 day" and
     * 01:01:01.
     */
    private void computeUnits(long totalMillis)
    {
        totalDays = (int) (totalMillis / (24 * 3600000));
        totalHours = (int) (totalMillis / 3600000);
        totalMinutes = (int) (totalMillis / 60000);
        totalSeconds = (int) (totalMillis / 1000);

        millis = calendar.get(Calendar.MILLISECOND);
    }

    private void resetDisplay()
    {
        daysView.setText("");
        timeView.setText("00:00:00");
        millisView.setText("000");
    }

    public void stop()
    {
        if (startTask != null)
        {
            startTask.cancel(true);
        }

        // Clearing the last-drawn units makes the next update redraw the clock text. lastDays is
        // left as is, so the days label redraws only when the day count changes.
        if (timer != null)
        {
            timer.cancel();
            lastSecond = -1;
            lastMinute = -1;
            lastHour = -1;
        }
    }

    public void start()
    {
        // Stopping first keeps a single timer and start task running through this path.
        stop();
        startTask = new TimerStarter();
        startTask.execute();
    }

    protected void onTick(Calendar calendar)
    {
        elapsedMillis = calendar.getTimeInMillis() - startTime - pausedMillis;

        totalElapsed = elapsedMillis;
        computeUnits(elapsedMillis);
        updateDisplay();
    }

    private void updateDisplay()
    {
        int days = totalDays;
        int hours = totalHours % 24;
        int minutes = totalMinutes % 60;
        int seconds = totalSeconds % 60;

        // Updated on every tick, without zero padding: 5 ms shows as "5".
        millisView.setText("" + elapsedMillis % 1000);

        // The rest changes only once per whole second, so about ten ticks share one redraw.
        if (lastSecond == totalSeconds)
        {
            return;
        }

        lastSecond = totalSeconds;
        lastMinute = totalMinutes;

        if (lastDays != totalDays)
        {
            lastDays = totalDays;

            if (days <= 0)
            {
                daysView.setText("");
            }

            else if (days == 1)
            {
                daysView.setText(days + " day");
            }

            else
            {
                daysView.setText(days + " days");
            }
        }

        hoursText = "" + hours;
        minutesText = "" + minutes;
        secondsText = "" + seconds;

        if (hours < 10)
        {
            hoursText = "0" + hours;
        }

        if (minutes < 10)
        {
            minutesText = "0" + minutes;
        }

        if (seconds < 10)
        {
            secondsText = "0" + seconds;
        }

        timeView.setText(hoursText + ":" + minutesText + ":" + secondsText);
    }

    public void reset()
    {
        millis = 0;
        totalSeconds = 0;
        totalHours = 0;
        totalMinutes = 0;
        totalDays = 0;
        elapsedMillis = 0;

        pausedMillis = 0;
        startTime = 0;
        totalElapsed = 0;

        // With the counters cleared, the persisted status decides what follows: a blank display
        // for status 0, or a reload from AppUtil otherwise.
        restoreState();
    }

    public void resume()
    {
        // Only refreshes the pause offset from AppUtil; the timer isn't started here.
        pausedMillis = AppUtil.getStopwatchPauseResumeDiff();
    }

    /**
     * Set only by onTick, so it holds the last ticked value; restoreState doesn't update it.
     */
    public long getElapsedMillis()
    {
        return totalElapsed;
    }
}
