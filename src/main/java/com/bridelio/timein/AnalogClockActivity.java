/*
 * Sizes a digit clock from the screen width and builds it from two inflated layouts. The four main
 * digit views get one size factor and the two seconds views a half-size factor. The seconds row is
 * nested inside the bottom spacer of the digit block. All views then go to ClockDisplay, and the
 * block is added to the screen as a square.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.ClockDisplay;
import app.widget.CustomBackgroundView;
import app.widget.GeometryUtils;
import app.widget.MorphPathView;

/**
 * Shows a digit clock: four MorphPathViews for hours and minutes, two smaller ones for
 * seconds, and an AM/PM label, all handed to ClockDisplay.
 */
public class AnalogClockActivity extends Activity{

	private MorphPathView hourTensView;
	private MorphPathView hourOnesView;
	private MorphPathView minuteTensView;
	private MorphPathView minuteOnesView;

	private MorphPathView secondsTensView;
	private MorphPathView secondsOnesView;
	private TextView ampmText;
	private int screenWidth;
	private int screenHeight;

	/**
	 * The result is 1.75 × (width/2 − 6.4·scale), using integer halving of the width. For example,
	 * width 1080 and scale 10 give 1.75 × (540 − 64) = 833. The screen size is also stored in the
	 * fields as a side effect.
	 */
	private float computeDigitSize() {

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		float scale = GeometryUtils.computeDisplayScale(
				screenWidth, screenHeight);
		float layoutDim = (1.75f) * ((screenWidth / 2) - scale
				- 1.5f * scale - 1.95f * scale * 2);

		System.out.println("layoutDime " + layoutDim);

		return layoutDim;

	}

	private void buildClockDigits() {
		RelativeLayout digitLayout = (RelativeLayout) findViewById(R.id.digitLayoutForCustomClock);
		float digitHeight = computeDigitSize();
		View numbers = getLayoutInflater().inflate(R.layout.clock_digit_layout,
				null);
		float divisionFactor = GeometryUtils.getSizeFactor(
				digitHeight, digitHeight);
		

		// The seconds views take a half-size factor from the same height, so they draw smaller
		// than the main digits.
		float secondsDivisionFactor = GeometryUtils.getHalfSizeFactor(digitHeight, digitHeight);
		
		// The spacers take digitHeight/2.75 at the top and digitHeight/2.5 at the bottom,
		// truncated to int. With 833 these are 302 and 333.
		numbers.findViewById(R.id.topBlank).setMinimumHeight((int) (digitHeight/2.75f));
		RelativeLayout blank = (RelativeLayout) numbers
				.findViewById(R.id.bottomblank);
		blank.setMinimumHeight((int) (digitHeight / (2.5f)));
		hourTensView = (MorphPathView) numbers
				.findViewById(R.id.numberView1);
		// Each view gets its own type: 1 to 4 for the hour and minute slots, and 5 and 6 for the
		// two seconds views.
		hourTensView.setType(1);
		hourTensView.setDivisionFactor(divisionFactor);

		hourTensView.setTextColor(Color.BLACK);

		

		hourOnesView = (MorphPathView) numbers
				.findViewById(R.id.numberView2);
		hourOnesView.setType(2);
		hourOnesView.setDivisionFactor(divisionFactor);

		hourOnesView.setTextColor(Color.BLACK);

		

		minuteTensView = (MorphPathView) numbers
				.findViewById(R.id.numberView3);
		minuteTensView.setType(3);
		minuteTensView.setDivisionFactor(divisionFactor);

		minuteTensView.setTextColor(Color.BLACK);

		

		minuteOnesView = (MorphPathView) numbers
				.findViewById(R.id.numberView4);
		minuteOnesView.setType(4);
		minuteOnesView.setDivisionFactor(divisionFactor);

		minuteOnesView.setTextColor(Color.BLACK);

		

		View seconds = getLayoutInflater().inflate(R.layout.clock_seconds,
				null);
		secondsTensView = (MorphPathView) seconds
				.findViewById(R.id.secondsView1);
		secondsTensView.setType(5);
		secondsTensView.setDivisionFactor(secondsDivisionFactor);
		secondsTensView.setTextColor(Color.BLACK);
		
		
		secondsOnesView = (MorphPathView) seconds
				.findViewById(R.id.secondsView2);
		secondsOnesView.setType(6);
		secondsOnesView.setDivisionFactor(secondsDivisionFactor);
		secondsOnesView.setTextColor(Color.BLACK);
		
		
		ampmText = (TextView) seconds.findViewById(R.id.textViewAmpm);
		ampmText.setTextColor(0xFF616BE4);
		

		// The seconds row is given the same height as the bottom spacer's minimum,
		// digitHeight/2.5.
		blank.addView(seconds, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) (digitHeight / 2.5f)));

		// No reference to the ClockDisplay is kept here.
		new ClockDisplay(hourTensView , hourOnesView, minuteTensView,
				 minuteOnesView, secondsTensView, secondsOnesView, ampmText);

		// The digit block is added as a square whose side is digitHeight pixels.
		digitLayout.addView(numbers, (int) digitHeight, (int)digitHeight);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_clock_view);
		((CustomBackgroundView) findViewById(R.id.customBackground))
				.setInitialColours(-458865, -10392604);
		// This must come after setContentView so findViewById can locate the digit layout.
		buildClockDigits();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
