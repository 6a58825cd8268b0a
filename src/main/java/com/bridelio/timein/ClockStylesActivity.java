/*
 * Lets the user page through clock styles in a swipe pager and store the page index as the clock
 * style. Save writes the current page through AppUtil.setClockStyle and returns RESULT_OK. Cancel
 * finishes without setting a result, which the caller sees as cancelled. Preferences are loaded
 * before the pager adapter is created, and the page-change callbacks only print to standard
 * output.
 */
package com.bridelio.timein;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTitleStrip;
import android.view.View;
import android.widget.TextView;

import app.widget.AppUtil;
import app.widget.ClockPagerAdapter;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.SwipePager;

public class ClockStylesActivity extends FragmentActivity implements SwipePager.OnPageChangeListener {

	private SwipePager themePager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock_theme);
		AppUtil.loadPreferences(this);
		themePager = (SwipePager) findViewById(R.id.clkThemeViewPAger);
		themePager.setAdapter(new ClockPagerAdapter(getSupportFragmentManager()));
		// The colour pair for page 0 tints the background.
		int[] colors = AppUtil.getPageColors(0);
		CustomBackgroundView ctbv = (CustomBackgroundView) findViewById(R.id.customBackground);
		ctbv.setInitialColours(colors[0], colors[1]);
		Typeface tf = FontLoader.getTypeface(this);
		PagerTitleStrip ts = (PagerTitleStrip) findViewById(R.id.pager_title_strip);
		// Titles of the neighbouring pages are drawn at half opacity in white.
		ts.setNonPrimaryAlpha(0.5f);
		ts.setTextColor(Color.WHITE);
		TextView tv = (TextView) findViewById(R.id.textViewCancelText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewSaveText);
		tv.setTypeface(tf);
		themePager.setOnPageChangeListener(this);
		}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.save:
			// The page index is stored as it is, so the page order in ClockPagerAdapter defines
			// the style numbers.
			AppUtil.setClockStyle(this, themePager.getCurrentItem());
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
			}
		}

	@Override
	public void onPageScrollStateChanged(int state) {
		System.out.println("ClockStylesActivity.onPageScrollStateChanged()");
		
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		System.out.println("ClockStylesActivity.onPageScrolled()");
		
	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("ClockStylesActivity.onPageSelected()");
		
	}

	}
