/*
 * Offers three clock styles (digital, analog, custom) and previews the chosen one in an animated
 * overlay before saving it. onCreate loads preferences and takes the page 0 colour pair and the
 * screen size. It then builds the scaled digit clocks on the screen itself and inflates one
 * preview view per style. selectClockStyle fills the overlay with the matching view, reusing it on
 * later picks. Save stores the style number only when one was picked, so the caller gets RESULT_OK
 * only in that case.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.AppUtil;
import app.widget.ClockColonView;
import app.widget.ClockDisplay;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.GeometryUtils;
import app.widget.GradientDialView;
import app.widget.MorphPathView;

public class ClockThemeActivity extends Activity {

	private View digitalOption;
	private View analogOption;
	private View customOption;
	/**
	 * 0 until a style is picked; after that 1 is digital, 2 analog and 3 custom, matching the ids
	 * in onClick.
	 */
	private int selectedStyle;
	private int screenWidth, screenHeight;
	private LayoutInflater inflater;
	private View digitalClockView;
	private RelativeLayout previewLayout;
	private Animation zoomInAnim;
	private Animation zoomOutAnim;
	/**
	 * Pair from AppUtil.getPageColors(0): index 0 is the first background colour and index 1
	 * colours the digits.
	 */
	private int[] colours;
	private View customClockView, analogClockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_theme);
		AppUtil.loadPreferences(this);
		colours = AppUtil.getPageColors(0);
		CustomBackgroundView cbv = (CustomBackgroundView) findViewById(R.id.customBackground);
		cbv.setInitialColours(colours[0], colours[1]);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		inflater = getLayoutInflater();
		// Must come after the lines above, since it reads colours, the screen size and inflater.
		setupCustomClockPreview(null);
		// The digital option gets a clock fitted to the full width and half the height of the
		// screen.
		addScaledDigitClock((RelativeLayout) findViewById(R.id.digitalClockTheme), screenWidth, screenHeight / 2);
		digitalOption = findViewById(R.id.digitalClk);
		analogOption = findViewById(R.id.analogClk);
		customOption = findViewById(R.id.customClk);
		previewLayout = (RelativeLayout) findViewById(R.id.previewLayout);
		// Each preview is inflated once and kept, so choosing a style again reuses the same view.
		customClockView = inflater.inflate(R.layout.custom_clock_view, null, false);
		analogClockView = inflater.inflate(R.layout.analog_clock_view, null, false);
		digitalClockView = inflater.inflate(R.layout.digital_clock_view_new, null, false);
		loadAnimations();
		Typeface tf = FontLoader.getTypeface(this);
		TextView tv = (TextView) findViewById(R.id.textViewCancelText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewSaveText);
		tv.setTypeface(tf);
		}

	private void loadAnimations() {
		zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.color_picker_zoom_in);
		zoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.color_picker_zoom_out);
		}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		}

	private void saveTheme() {
		// With no style picked the screen just closes, leaving the default cancelled result.
		if (selectedStyle != 0) {
			AppUtil.setClockStyle(this, selectedStyle);
			setResult(RESULT_OK);
			}

		finish();
		}

	private void addScaledDigitClock(RelativeLayout layout, int maxWidth, int maxHeight) {
		float size = AppUtil.computeLayoutDimension(maxWidth, maxHeight, 1);
		// A digit block added before (the same preview chosen again) is replaced.
		layout.removeAllViews();
		View clockDigit = inflater.inflate(R.layout.clock_digit_layout, null);
		// The four hour and minute views use the full factor, and the two seconds views use the
		// half factor.
		float scaleFactor = GeometryUtils.getSizeFactor(size, size);
		float secondsFactor = GeometryUtils.getHalfSizeFactor(size, size);
		View v = clockDigit.findViewById(R.id.topBlank);
		// The blank bands above and below each take size / 2.75. With size 720 that is 261 pixels
		// each, and the seconds row gets size / 4 = 180 pixels.
		v.setMinimumHeight((int) (size / 2.75f));
		RelativeLayout bottomBlank = (RelativeLayout) clockDigit.findViewById(R.id.bottomblank);
		bottomBlank.setMinimumHeight((int) (size / 2.75f));
		MorphPathView digit1 = (MorphPathView) clockDigit.findViewById(R.id.numberView1);
		// The type numbers 1 to 6 follow the order in which the views are later passed to
		// ClockDisplay.
		digit1.setType(1);
		digit1.setDivisionFactor(scaleFactor);
		digit1.setTextColor(colours[1]);
		MorphPathView digit2 = (MorphPathView) clockDigit.findViewById(R.id.numberView2);
		digit2.setType(2);
		digit2.setDivisionFactor(scaleFactor);
		digit2.setTextColor(colours[1]);
		MorphPathView digit3 = (MorphPathView) clockDigit.findViewById(R.id.numberView3);
		digit3.setType(3);
		digit3.setDivisionFactor(scaleFactor);
		digit3.setTextColor(colours[1]);
		MorphPathView digit4 = (MorphPathView) clockDigit.findViewById(R.id.numberView4);
		digit4.setType(4);
		digit4.setDivisionFactor(scaleFactor);
		digit4.setTextColor(colours[1]);
		View secondsLayout = inflater.inflate(R.layout.clock_seconds, null);
		MorphPathView second1 = (MorphPathView) secondsLayout.findViewById(R.id.secondsView1);
		second1.setType(5);
		second1.setDivisionFactor(secondsFactor);
		second1.setTextColor(colours[1]);
		MorphPathView second2 = (MorphPathView) secondsLayout.findViewById(R.id.secondsView2);
		second2.setType(6);
		second2.setDivisionFactor(secondsFactor);
		second2.setTextColor(colours[1]);
		TextView tv = (TextView) secondsLayout.findViewById(R.id.textViewAmpm);
		RelativeLayout.LayoutParams lpn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (size / 4f));
		ClockColonView clockColon = (ClockColonView) clockDigit.findViewById(R.id.clockColonView1);
		bottomBlank.addView(secondsLayout, lpn);
		// The ClockDisplay is built from the six digit views and the text view; no reference to it
		// is kept here.
		new ClockDisplay(digit1, digit2, digit3, digit4, second1,
				second2, tv);
		// The digit block is added as a size by size square.
		layout.addView(clockDigit, (int) size , (int) size );
		}

	private void applyBackgroundColours(View clockView) {
		// Used for the analog preview, which only needs its background tinted.
		CustomBackgroundView cbv = (CustomBackgroundView) clockView.findViewById(R.id.customBackground);
		cbv.setInitialColours(colours[0], colours[1]);
		}

	private void setupCustomClockPreview(View clockView) {
		((GradientDialView)findViewById(R.id.customClockBase)).setColors(
				colours[0], colours[1]);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.digitLayoutForCustomClock);
		// Fits the digits inside the dial. On a 1080 by 1920 screen the limits are (int)(1080 -
		// 1080 / 4.2) = 822 and (int)(1920 - 1920 / 1.99) = 955, both worked out in double and
		// then truncated.
		addScaledDigitClock(layout, (int)
				(screenWidth - screenWidth / 4.2), (int) (screenHeight - screenHeight / 1.99));
		}

	private void addDigitalClock(View clockView) {
		CustomBackgroundView cbv = (CustomBackgroundView) clockView.findViewById(R.id.customBackground);
		cbv.setInitialColours(colours[0], colours[1]);
		RelativeLayout layout = (RelativeLayout) clockView.findViewById(R.id.digitalClock);
		// Cleared first because this runs again whenever digital is picked after another style,
		// and would otherwise stack a second clock.
		layout.removeAllViews();
		// The full-screen preview takes the screen height as its base, not a fitted square. On
		// 1080 by 1920 the top band is 320, the bottom band 1280, and the seconds row 540 wide by
		// 768 tall with a 72 pixel right margin.
		float size = screenHeight;
		View clockDigit = inflater.inflate(R.layout.clock_digit_layout, null);
		View v = clockDigit.findViewById(R.id.topBlank);
		v.setMinimumHeight((int) (size / 6f));
		RelativeLayout bottomBlank = (RelativeLayout) clockDigit.findViewById(R.id.bottomblank);
		bottomBlank.setMinimumHeight((int) (size / 1.5f));
		MorphPathView digit1 = (MorphPathView) clockDigit.findViewById(R.id.numberView1);
		digit1.setType(1);
		digit1.setTextColor(colours[1]);
		MorphPathView digit2 = (MorphPathView) clockDigit.findViewById(R.id.numberView2);
		digit2.setType(2);
		digit2.setTextColor(colours[1]);
		MorphPathView digit3 = (MorphPathView) clockDigit.findViewById(R.id.numberView3);
		digit3.setType(3);
		digit3.setTextColor(colours[1]);
		MorphPathView digit4 = (MorphPathView) clockDigit.findViewById(R.id.numberView4);
		digit4.setType(4);
		digit4.setTextColor(colours[1]);
		View secondsLayout = inflater.inflate(R.layout.clock_seconds, null);
		MorphPathView second1 = (MorphPathView) secondsLayout.findViewById(R.id.secondsView1);
		second1.setType(5);
		second1.setTextColor(colours[1]);
		MorphPathView second2 = (MorphPathView) secondsLayout.findViewById(R.id.secondsView2);
		second2.setType(6);
		second2.setTextColor(colours[1]);
		TextView tv = (TextView) secondsLayout.findViewById(R.id.textViewAmpm);
		RelativeLayout.LayoutParams lpn = new RelativeLayout.LayoutParams(
				screenWidth - screenWidth / 2, (int) (size / 2.5f));
		lpn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpn.setMargins(0, 0, screenWidth / 15, 0);
		ClockColonView clockColon = (ClockColonView) clockDigit.findViewById(R.id.clockColonView1);
		bottomBlank.addView(secondsLayout, lpn);
		new ClockDisplay(digit1, digit2, digit3, digit4, second1,
				second2, tv);
		layout.addView(clockDigit, screenWidth, (int) size);
		}

	// 1 = digital, 2 = analog, 3 = custom
	private void selectClockStyle(int style) {
		// Picking the style already shown does nothing, so the zoom animation does not replay.
		if (style == selectedStyle) {
			return;
			}

		selectedStyle = style;
		// The preview of the style chosen before is taken out first, since a view can have only
		// one parent.
		previewLayout.removeAllViews();
		switch (style) {
		case 1:
			addDigitalClock(digitalClockView);
			previewLayout.addView(digitalClockView);
			break;
		case 2:
			applyBackgroundColours(analogClockView);
			previewLayout.addView(analogClockView);
			break;
		case 3:
			GradientDialView gd = (GradientDialView) customClockView.findViewById(R.id.customClockBase);
			gd.setColors(colours[0], colours[1]);
			CustomBackgroundView cbv = (CustomBackgroundView) customClockView.findViewById(R.id.customBackground);
			cbv.setInitialColours(colours[0], colours[1]);
			// The custom preview's digits fit the full screen, not the dial limits used on the
			// main screen.
			addScaledDigitClock((RelativeLayout) customClockView.findViewById(R.id.digitLayoutForCustomClock),
					screenWidth, screenHeight);
			previewLayout.addView(customClockView);
			break;
			}

		// The overlay is animated and made visible only after its content is in place.
		previewLayout.startAnimation(zoomInAnim);
		previewLayout.setVisibility(View.VISIBLE);
		}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			// Cancel sets RESULT_CANCELED explicitly, while saveTheme relies on the default when
			// nothing was picked.
			setResult(RESULT_CANCELED);
			finish();
			return;
		case R.id.save:
			saveTheme();
			return;
		case R.id.digitalClk:
			selectClockStyle(1);
			return;
		case R.id.analogClk:
			selectClockStyle(2);
			return;
		case R.id.customClk:
			selectClockStyle(3);
			return;
		default:
			return;
			}
		}

}
