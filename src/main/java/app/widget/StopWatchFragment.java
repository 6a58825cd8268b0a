/*
 * Runs the stopwatch screen. The run state and times persist in AppUtil, while Stopwatch and
 * LapStore are shared instances fetched by getInstance. Start and reset clicks update those stores
 * and then call updateButtons, so the images, clickability and the lap button's id match the new
 * state. onClick dispatches by view id, so changing the lap button's id is what turns a lap tap
 * into a mail tap. Laps are recorded after a delay by LapTask.
 */
package app.widget;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bridelio.timein.MainActivity;
import com.bridelio.timein.R;

import java.util.Calendar;

/**
 * The state stored in AppUtil drives both the button images and what each click does.
 */
public class StopWatchFragment extends Fragment implements View.OnClickListener {
    private ImageView resetButton;
    private Stopwatch stopwatch;
    private StopWatchLapAdapter lapAdapter;
    private LapStore lapStore;
    private ImageView lapButton;
    private ImageView startButton;
    private Handler handler;
    private MainActivity mainActivity;
    private ListView lapList;
    private int[] colors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        colors = AppUtil.getPageColors(3);
        View view = inflater.inflate(R.layout.stop_watch_layout_newe, group, false);
        ((CustomBackgroundView) view.findViewById(R.id.customBackground)).setInitialColours(colors[0], colors[1]);
        // Clicks on the root view match no case in onClick, so their only effect is the
        // hideOptionsLayout call.
        view.setOnClickListener(this);
        // This cast throws ClassCastException unless the host activity is a MainActivity.
        mainActivity = (MainActivity) getActivity();
        findViews(view);
        // The handler is created on the thread running onCreateView, so runnables that LapTask
        // posts to it run on that thread.
        handler = new Handler();
        return view;
    }

    private void findViews(View view) {
        LabelView totalTimeView = (LabelView) view.findViewById(R.id.stopWatchTotalTimeCustomTextView);
        LabelView totalDaysView = (LabelView) view.findViewById(R.id.stopWatchTotalDaysCustomTextView);
        LabelView millisView = (LabelView) view.findViewById(R.id.stopWatchMillisSecCustomTextView);
        lapList = (ListView) view.findViewById(R.id.stopWatchLapList);
        startButton = (ImageView) view.findViewById(R.id.stopWatchStartButton);
        startButton.setOnClickListener(this);
        lapList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                System.out.println("StopWatchFragmentNew.findViewsNew(...).new OnTouchListener() {...}.onTouch()");
                mainActivity.hideOptionsLayout();
                // Returning false leaves the touch to the list, so it still scrolls after the
                // options layout is hidden.
                return false;
            }
        });
        view.findViewById(R.id.stopWatchLayoutNew).setOnClickListener(this);
        lapButton = (ImageView) view.findViewById(R.id.stopWatchLapButton);
        resetButton = (ImageView) view.findViewById(R.id.stopWatchResetButton);
        lapButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        lapStore = LapStore.getInstance(getActivity());
        lapAdapter = new StopWatchLapAdapter(getActivity());
        lapList.setAdapter(lapAdapter);
        stopwatch = Stopwatch.getInstance();
        // The stopwatch is a shared instance. Each new view rebinds it to its fresh text views.
        stopwatch.setViews(totalTimeView, totalDaysView, millisView);
        // The buttons are set from the stored state, so a view recreated while the stopwatch runs
        // shows the stop image and an active lap button.
        updateButtons();
    }

    @Override
    public void onClick(View view) {
        // When hideOptionsLayout returns true, the click only closes the options; for example,
        // tapping start while they are open does not start the stopwatch.
        if (mainActivity.hideOptionsLayout()) {
            return;
        }
        switch (view.getId()) {
            case R.id.stopWatchStartButton:
                toggleStartStop();
                break;
            case R.id.stopWatchResetButton:
                // Reset is refused while the state is 1, running.
                if (AppUtil.getStopwatchStatus() == 1) {
                    showToast("Stop The Stop Watch to Reset ");
                    return;
                }
                // The stored state and times are cleared before the stopwatch, laps, list and buttons,
                // so the refreshed views read the reset state.
                AppUtil.setStopwatchStatus(getActivity(), 0);
                AppUtil.clearStopwatchTimes(getActivity());
                stopwatch.reset();
                lapStore.clearLaps(getActivity());
                lapAdapter.notifyDataSetChanged();
                updateButtons();
                break;
            case R.id.stopWatchLapButton:
                // Laps are accepted only in state 1, running; states 0 and 2 fall through to the
                // toast.
                if (AppUtil.getStopwatchStatus() != 0 && AppUtil.getStopwatchStatus() != 2) {
                    System.out.println("StopWatch lap");
                    // The lap is recorded 100 ms later, through a background task.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LapTask().execute();
                        }
                    }, 100L);
                    break;
                }
                showToast("First Start the Stop Watch ");
                return;
            case R.id.stopWatchMailButton:
                // Reached when updateButtons has given the lap button the mail id, which it does
                // in the stopped state when laps exist.
                mainActivity.requestPurchase();
                break;
            default:
                break;
        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the time since the previous lap, or null when no lap is stored. With the last lap at
     * 5000 ms and elapsed at 12000 ms, it formats 7000 ms.
     */
    private String formatLapTime(long elapsed) {
        StopwatchLap lastLap = lapStore.getLastLap();
        if (lastLap == null) {
            return null;
        }
        return AppUtil.formatTime(elapsed - lastLap.getTime());
    }

    // States: 0 = reset, 1 = running, 2 = stopped
    private void toggleStartStop() {
        switch (AppUtil.getStopwatchStatus()) {
            case 0:
                AppUtil.setStopwatchStatus(getActivity(), 1);
                AppUtil.setStopwatchStartTime(getActivity(), Calendar.getInstance().getTimeInMillis());
                stopwatch.start();
                break;
            case 1:
                AppUtil.setStopwatchStatus(getActivity(), 2);
                // The stopwatch stops before its elapsed time is read, so the saved total is its
                // final value.
                stopwatch.stop();
                AppUtil.setStopwatchTotalTime(getActivity(), stopwatch.getElapsedMillis());
                AppUtil.setStopwatchPauseTime(getActivity(), Calendar.getInstance().getTimeInMillis());
                break;
            case 2:
                AppUtil.setStopwatchStatus(getActivity(), 1);
                // The stored times are resumed before the stopwatch itself resumes and restarts.
                AppUtil.resumeStopwatch(getActivity());
                stopwatch.resume();
                stopwatch.start();
                break;
            default:
                break;
        }
        updateButtons();
    }

    /**
     * State 1 restores the lap id and makes the lap button clickable, since an earlier stop with
     * laps may have swapped in the mail id.
     */
    private void updateButtons() {
        switch (AppUtil.getStopwatchStatus()) {
            case 0:
                startButton.setImageResource(R.drawable.stopwatch_start_button_selector);
                // In the reset state, reset and lap are made unclickable, leaving start as the
                // active button.
                resetButton.setImageResource(R.drawable.stop_watch_reset_disable);
                resetButton.setClickable(false);
                lapButton.setImageResource(R.drawable.stop_watch_lap_disable);
                lapButton.setClickable(false);
                break;
            case 1:
                startButton.setImageResource(R.drawable.stop_watch_stop_button_selector);
                resetButton.setImageResource(R.drawable.stop_watch_reset_disable);
                resetButton.setClickable(false);
                lapButton.setId(R.id.stopWatchLapButton);
                lapButton.setClickable(true);
                lapButton.setImageResource(R.drawable.stopwatch_lap_button_selector);
                break;
            case 2:
                // When stopped with recorded laps, the lap button turns into a mail button
                if (lapStore.getLapCount() > 0) {
                    lapButton.setClickable(true);
                    lapButton.setId(R.id.stopWatchMailButton);
                    lapButton.setImageResource(R.drawable.stopwatch_mail_button_selector);
                } else {
                    lapButton.setClickable(false);
                    lapButton.setId(R.id.stopWatchLapButton);
                    lapButton.setImageResource(R.drawable.stop_watch_lap_disable);
                }
                resetButton.setImageResource(R.drawable.stopwatch_reset_button_selector);
                resetButton.setClickable(true);
                startButton.setImageResource(R.drawable.stopwatch_start_button_selector);
                break;
            default:
                break;
        }
    }

    class LapTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The elapsed time is read when the task runs, at least 100 ms after the tap, so the
            // lap time is taken then rather than at the tap.
            long elapsed = stopwatch.getElapsedMillis();
            // Reading the stopwatch runs off the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Adding the lap and the list refresh run together on the handler created in
                    // onCreateView, so the list never sees the store change without a refresh.
                    lapStore.addLap(getActivity(), new StopwatchLap(formatLapTime(elapsed), elapsed));
                    lapAdapter.notifyDataSetChanged();
                    // Moves the list to its first row after each lap.
                    lapList.setSelection(0);
                }
            }, 0L);
            return null;
        }
    }
}
