/*
 * Shows hour and minute digits that arrive through the AlarmValueListener callbacks, splitting
 * each number into tens and ones and posting the text updates through a Handler created in
 * onCreate. onCreate also links the circular timer layout to its two animation views. Both
 * callbacks use the handler and digit views that onCreate sets up, so they must not run before it.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.widget.AlarmValueListener;
import app.widget.CircularTimerView;
import app.widget.RingHighlightView;
import app.widget.RippleView2;

public class AlarmActivity extends Activity implements AlarmValueListener {

	private TextView hourTensView;
	private TextView hourOnesView;
	private TextView minuteTensView;
	private TextView minuteOnesView;
	private Handler handler;
	private int[] cachedDigits;

	public AlarmActivity() {
		cachedDigits = new int[] { -1, -1 };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.short_nap_view);
		handler = new Handler();
		hourTensView = (TextView) findViewById(R.id.textViewZerothPositionHour);
		hourOnesView = (TextView) findViewById(R.id.textViewFirstPositionHour);
		minuteTensView = (TextView) findViewById(R.id.textViewZerothPositionMin);
		minuteOnesView = (TextView) findViewById(R.id.textViewFirstPositionMin);
		RippleView2 circularAnimationView = (RippleView2) findViewById(R.id.circularViewAnimationView1);
		CircularTimerView circularLayout = (CircularTimerView) findViewById(R.id.circularLayout);
		circularLayout.setCircularAnimationViewListener(circularAnimationView);
		RingHighlightView baseView = (RingHighlightView) findViewById(R.id.circularViewAnimationBaseView1);
		circularLayout.setAnimationBaseViewListener(baseView);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onValue(final int value) {
		// Splits a two-digit number into its digits, so 7 gives 0 and 7, and 12 gives 1 and 2;
		// they are computed here and captured as finals so the posted Runnable only sets text.
		final int hourTens = value / 10;
		final int hourOnes = value % 10;
		// The update is posted to the Handler made in onCreate, so the views are touched on that
		// Handler's thread rather than on the caller's.
		handler.post(new Runnable() {

			@Override
			public void run() {
				hourTensView.setText(hourTens + "");
				hourOnesView.setText(hourOnes + "");
			}
		});
	}

	@Override
	public void onMinute(int minute) {
		final int adjustedMinute;
		// A minute of 60 is shown as 00 rather than as 6 and 0, which keeps the readout to two
		// digits.
		if (minute == 60) {
			adjustedMinute = 0;
		} else {
			adjustedMinute = minute;
		}
		final int minuteTens = adjustedMinute / 10;
		final int minuteOnes = adjustedMinute % 10;

		handler.post(new Runnable() {

			@Override
			public void run() {
				minuteTensView.setText(minuteTens + "");
				minuteOnesView.setText(minuteOnes + "");
			}
		});
	}

}
