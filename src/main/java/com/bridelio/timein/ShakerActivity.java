/*
 * Runs a stopwatch on a digital-clock layout. Start records the start time and runs a one-second
 * ticker that refreshes the clock and elapsed-time views. Pause freezes the elapsed display and
 * banks the time run so far, and Stop cancels the ticker and shows the stop time. On create it
 * logs the 12/24-hour setting and fetches an interstitial ad, which is displayed as soon as the
 * request completes.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ShakerActivity extends Activity {

	private float lastAccelX = -1.0F;
	private float lastAccelY = -1.0F;
	private float lastAccelZ = -1.0F;
	private int shakeCount = 0;
	private final float shakeThreshold = 2.0F;
	private boolean isPaused;
	private long startMillis;
	private long stopMillis;
	private Timer ticker;
	/**
	 * Run time banked by Pause and added to every later elapsed reading. Stop does not clear it,
	 * so a new Start continues from the total.
	 */
	private long pausedMillis;
	TextView clockView;
	TextView startTimeView;
	TextView stopTimeView;
	TextView elapsedView;
	TextView pauseTimeView;
	protected Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digital_clk_layout);

		calendar = Calendar.getInstance();
		// getString returns null when the setting has never been written, while getInt below
		// throws SettingNotFoundException in that case; that exception is caught and printed.
		String timeFormat = Settings.System.getString(getContentResolver(),
				Settings.System.TIME_12_24);
		try {
			int time_12_24 = android.provider.Settings.System.getInt(
					getContentResolver(),
					android.provider.Settings.System.TIME_12_24);
			System.out.println("INT FORMAT = " + time_12_24);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		System.out.println("ShakerActivity.onCreate() current time format = "
				+ timeFormat);

		// The ad SDK is initialised before the interstitial is created.
		MMSDK.initialize(this);

		final MMInterstitial interstitial = new MMInterstitial(this);
		interstitial.setMMRequest(new MMRequest());

		String adId = "YOUR_APID";

		interstitial.setApid(adId);

		interstitial.fetch();

		// The listener is attached after fetch() is called, and only requestCompleted does
		// anything.
		interstitial.setListener(new RequestListener() {

			public void onSingleTap(MMAd ad) {

			}

			public void MMAdRequestIsCaching(MMAd ad) {

			}

			public void MMAdOverlayLaunched(MMAd ad) {

			}

			public void MMAdOverlayClosed(MMAd ad) {

			}

			/**
			 * Shows the interstitial as soon as it has been fetched.
			 */
			public void requestCompleted(MMAd arg0) {
				interstitial.display();
			}

			public void requestFailed(MMAd arg0, MMException arg1) {

			}


		});
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.buttonStart:

			calendar = Calendar.getInstance();
			startMillis = calendar.getTimeInMillis();
			startTimeView.setText(formatClock(calendar));
			isPaused = false;
			startTicker();

			break;
		case R.id.buttonStop:
			stopTicker();
			calendar = Calendar.getInstance();
			stopMillis = calendar.getTimeInMillis();
			stopTimeView.setText(formatClock(calendar));
			break;

		case R.id.buttonPause:
			calendar = Calendar.getInstance();
			long pauseMillis = calendar.getTimeInMillis();
			pauseTimeView.setText(formatClock(calendar));
			// Only the first Pause after a Start adds the time run since that Start.
			if (!isPaused)
				pausedMillis += pauseMillis - startMillis;
			isPaused = true;
			break;

		}

	}

	private CharSequence formatClock(Calendar calendar) {
		// Uses 24-hour fields with no zero padding, so 9:05:07 shows as "9:5:7".
		return calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE) + ":"
				+ calendar.get(Calendar.SECOND);
	}

	private String formatElapsed(long elapsedTime) {

		// Example: 3725000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, or
		// "1:2:5"; hours do not wrap.
		int elapsedHrs = (int) (elapsedTime / (1000 * 60 * 60));

		int elapsedMins = (int) (elapsedTime / (1000 * 60));

		int elapsedSecs = (int) (elapsedTime / 1000);

		return elapsedHrs + ":" + elapsedMins % 60 + ":" + elapsedSecs % 60;
	}

	private void startTicker() {

		// A ticker left from an earlier Start is cancelled, so only one runs.
		stopTicker();
		ticker = new Timer();

		// The first run comes after 1000 ms and then one every 1000 ms. Each tick reads the time
		// on the timer thread and posts the view updates, and the clock keeps updating while
		// paused.
		ticker.schedule(new TimerTask() {

			@Override
			public void run() {

				final Calendar calendar = Calendar.getInstance();
				final long timeInMillis = calendar.getTimeInMillis();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							String values = formatElapsed(timeInMillis
									- startMillis + pausedMillis);
							System.out.println("values = " + values);
							elapsedView.setText(values);
						}
						clockView.setText(formatClock(calendar));

					}
				});

			}
		}, 1000, 1000);

	}

	public void stopTicker() {
		// Timer.cancel may be called more than once, so a second stop does nothing further.
		if (ticker != null)
			ticker.cancel();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the ticker keeps the timer thread from posting updates to a destroyed activity.
		stopTicker();
	}

}
