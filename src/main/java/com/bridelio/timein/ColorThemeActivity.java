/*
 * Shows the colour-theme chooser for the theme id passed in the intent, over a gradient background
 * given to the themes layout. Save reads back whatever two colours the background holds and stores
 * them as that theme's page colours, while cancel just finishes. openColorPicker launches
 * ColorPickerActivity for one custom slot, and on RESULT_OK the slot's saved palette is pushed
 * into the layout.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.widget.AppUtil;
import app.widget.ColorThemesLayout;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.ThemeColors;

public class ColorThemeActivity extends Activity {

	/**
	 * Two colours, top then bottom, reused for the initial page colours, the save and the reloaded
	 * slot palette.
	 */
	private int[] colours;
	private ColorThemesLayout themesLayout;
	private int itemPosition;
	private CustomBackgroundView background;
	private int themeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_col_theme);
		themeId = getIntent().getIntExtra("change theme", 0);
		colours = AppUtil.getPageColors(themeId);

		themesLayout = (ColorThemesLayout) findViewById(R.id.colorThemesLayoutViewGroup1);
		background = (CustomBackgroundView) findViewById(R.id.customBackground1);
		background.setInitialColours(colours[0], colours[1]);
		// Save reads the colours from this background, not from the layout.
		themesLayout.setBackGroundReference(background);

		Typeface font = FontLoader.loadTypeface(this);
		((TextView) findViewById(R.id.textViewCancelText)).setTypeface(font);
		((TextView) findViewById(R.id.textViewSaveText)).setTypeface(font);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			colours = background.getColours();
			AppUtil.setPageColors(this, colours[0], colours[1], themeId);
			setResult(RESULT_OK);
			finish();
			break;
			
		// No result is set here, so the caller receives RESULT_CANCELED.
		case R.id.cancel:
			finish();
			break;
		}
	}

	/**
	 * itemPosition is kept in a field because onActivityResult needs it to know which slot to
	 * reload. Both extra keys must match the ones ColorPickerActivity.onCreate reads.
	 */
	public void openColorPicker(int itemPos) {
		itemPosition = itemPos;
		Intent colorIntent = new Intent(this,ColorPickerActivity.class);
		colorIntent.putExtra("my theme clk item pos", itemPosition);
		colorIntent.putExtra("change theme", themeId);
		startActivityForResult(colorIntent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked. The edited slot is reloaded and
		// the current theme is reselected to repaint it.
		if (resultCode == RESULT_OK) {
			colours = ThemeColors.getPalette(itemPosition);
			themesLayout.notifyColors(colours[0], colours[1]);
			themesLayout.selectTheme(themesLayout.getSelectedTheme());
		}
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
