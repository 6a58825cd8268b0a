/*
 * Runs a twelve-hour wall clock on six morphing digit views and an am/pm label. The constructor
 * shows the current am/pm and starts a Timer that calls tick about once a second on the timer's
 * own thread. tick reads the time and starts digit transitions only for the units whose value
 * changed since the last tick, tracked in the last* fields. Only the am/pm text change is posted
 * to the main looper.
 */
package app.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ClockDisplay
{
    private int hours;
    private int minutes;
    private int seconds;
    private int amPm;
    private int lastHour;
    private int lastSeconds;
    private int lastMinutes;
    private int lastAmPm;
    private Timer timer;

    private TextView amPmView;

    private MorphPathView hoursTens;
    private MorphPathView hoursOnes;
    private MorphPathView minutesTens;
    private MorphPathView minutesOnes;
    private MorphPathView secondsTens;
    private MorphPathView secondsOnes;

    public ClockDisplay(MorphPathView hoursTens, MorphPathView hoursOnes,
            MorphPathView minutesTens, MorphPathView minutesOnes,
            MorphPathView secondsTens, MorphPathView secondsOnes,
            TextView amPmView)
    {
        this.hoursTens = hoursTens;
        this.hoursOnes = hoursOnes;
        this.minutesTens = minutesTens;
        this.minutesOnes = minutesOnes;
        this.secondsTens = secondsTens;
        this.secondsOnes = secondsOnes;
        this.amPmView = amPmView;

        Calendar calendar = Calendar.getInstance();
        // Seeding lastAmPm here keeps the first tick from posting a redundant label update.
        lastAmPm = amPm = calendar.get(Calendar.AM_PM);
        updateAmPm();
        startTimer();
        // The timer ends once the digits leave their window, as when their screen is destroyed or
        // the preview holding them is replaced.
        hoursTens.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View view)
            {
            }

            @Override
            public void onViewDetachedFromWindow(View view)
            {
                timer.cancel();
            }
        });
    }

    private void updateAmPm()
    {
        switch (amPm)
        {
            case Calendar.AM:
                amPmView.setText("am");
                break;

            case Calendar.PM:
                amPmView.setText("pm");
                break;
        }
    }

    private void startTimer()
    {
        timer = new Timer();

        // No initial delay, then one second between runs.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                tick();
            }
        }, 0, 1000);
    }

    protected void tick()
    {
        Calendar calendar = Calendar.getInstance();
        hours = calendar.get(Calendar.HOUR);
        minutes = calendar.get(Calendar.MINUTE);
        seconds = calendar.get(Calendar.SECOND);
        amPm = calendar.get(Calendar.AM_PM);

        if (seconds != lastSeconds)
        {
            lastSeconds = seconds;
            // Example: second 47 sends 4 to the tens view and 7 to the ones view.
            secondsTens.startTransition(seconds / 10);
            secondsOnes.startTransition(seconds % 10);
        }

        if (minutes != lastMinutes)
        {
            lastMinutes = minutes;
            minutesTens.startTransition(minutes / 10);
            minutesOnes.startTransition(minutes % 10);
        }

        // lastHour keeps the raw Calendar.HOUR value, 0 to 11, saved before the remap below so the
        // comparison isn't affected by it.
        if (hours != lastHour)
        {
            lastHour = hours;
            // Calendar.HOUR reports noon and midnight as 0, which is shown as 12: 12:05 pm gives
            // tens 1 and ones 2.
            hours = (hours == 0) ? 12 : hours;
            hoursTens.startTransition(hours / 10);
            hoursOnes.startTransition(hours % 10);
        }

        if (amPm != lastAmPm)
        {
            lastAmPm = amPm;

            // The label is a TextView, so its text change is handed to the main thread rather than
            // set from the timer thread.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    updateAmPm();
                }
            });
        }
    }
}
