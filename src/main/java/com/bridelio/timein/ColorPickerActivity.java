/*
 * Lets the user pick the two colours of a custom theme slot, using one colour wheel for the top
 * and one for the bottom, each paired with a preview circle. The theme id and slot position come
 * in as intent extras, and that theme's page colours seed both colour fields, the gradient
 * background and both previews. Each wheel pushes every pick straight into the background and its
 * colour field. A preview and its wheel swap places by visibility changes with zoom animations.
 * Save writes both colours to the slot and returns RESULT_OK, and cancel returns RESULT_CANCELED.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.widget.AppUtil;
import app.widget.ColorPickerListener;
import app.widget.ColorPreviewView;
import app.widget.ColorWheelView;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.HideColorPickerListener;
import app.widget.OnShowColorPickerListener;
import app.widget.ThemeColors;

public class ColorPickerActivity extends Activity {

	private ColorWheelView topPicker;
	private ColorWheelView bottomPicker;
	private ColorPreviewView topPreview;
	private ColorPreviewView bottomPreview;
	/**
	 * Latest pick of each wheel, and what Save stores. The wheel listeners write these, and the
	 * hide paths read them to recolour the previews.
	 */
	protected int topColour;
	protected int bottomColour;
	private CustomBackgroundView background;
	private Animation zoomInAnimation;
	private Animation zoomOutAnimation;
	/**
	 * Slot index handed back to ThemeColors on save; it is 0 when the extra is absent.
	 */
	private int itemPosition;
	private int themeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_pickup_layout);
		themeId = getIntent().getIntExtra("change theme", 0);
		itemPosition = getIntent().getIntExtra("my theme clk item pos", 0);
		// Only the first two entries are used, as top and bottom, so the returned array must hold
		// at least two.
		int[] tempColours = AppUtil.getPageColors(themeId);
		topColour = tempColours[0];
		bottomColour = tempColours[1];

		// Must run after the colours are read, because it seeds the background and both previews
		// from them.
		setupViews();

		Typeface font = FontLoader.loadTypeface(this);
		((TextView) findViewById(R.id.textViewCancelText)).setTypeface(font);
		((TextView) findViewById(R.id.textViewSaveText)).setTypeface(font);
		
		loadAnimations();
	}

	private void setupViews() {
		background = (CustomBackgroundView) findViewById(R.id.customBackground);
		background.setInitialColours(topColour, bottomColour);

		topPicker = (ColorWheelView) findViewById(R.id.colorPickerViewTop);
		// The top wheel registers with 1 and the bottom wheel with 2, the same numbers its
		// matching preview uses.
		topPicker.setColorPickerListener(new ColorPickerListener() {

			@Override
			public void onColorChanged(int color, int pickerId) {
				background.setTopColour(color);
				topColour = color;
			}

		}, 1);
		// Closing a wheel zooms it out and hides it at once, but its preview only reappears 500 ms
		// later through showPreview, recoloured with the latest pick.
		topPicker.setHideColorPickerListener(new HideColorPickerListener() {

			@Override
			public void hide() {
				showPreview(topPreview);
				topPicker.startAnimation(zoomOutAnimation);
				topPicker.setVisibility(View.INVISIBLE);
				topPreview.setInnerCircleColor(topColour);
			}
		});
		
		bottomPicker = (ColorWheelView) findViewById(R.id.colorPickerViewBottom);
		bottomPicker.setColorPickerListener(new ColorPickerListener() {

			@Override
			public void onColorChanged(int color, int pickerId) {
				background.setBottomColour(color);
				bottomColour = color;
			}
		}, 2);
		
		bottomPicker.setHideColorPickerListener(new HideColorPickerListener() {
			
			@Override
			public void hide() {
				showPreview(bottomPreview);
				bottomPicker.startAnimation(zoomOutAnimation);
				bottomPicker.setVisibility(View.INVISIBLE);
				bottomPreview.setInnerCircleColor(bottomColour);
			}
		});

		// The wheel listeners above refer to topPreview and bottomPreview before these lines
		// assign them, which works because the fields are only read when a listener fires.
		topPreview = (ColorPreviewView) findViewById(R.id.colorPreviewModeTop);
		topPreview.setInnerCircleColor(topColour);
		// A tapped preview hides itself and the wheel zooms in. The wheel stays open until its
		// hide listener or a back press closes it.
		topPreview.setShowColorPickerListener(new OnShowColorPickerListener() {

			@Override
			public void onShow(int id) {
				topPreview.setVisibility(View.INVISIBLE);
				topPicker.startAnimation(zoomInAnimation);
				topPicker.setVisibility(View.VISIBLE);
			}
		}, 1);

		bottomPreview = (ColorPreviewView) findViewById(R.id.colorPreviewModeBottom);
		bottomPreview.setInnerCircleColor(bottomColour);
		bottomPreview.setShowColorPickerListener(new OnShowColorPickerListener() {

			@Override
			public void onShow(int id) {
				bottomPreview.setVisibility(View.INVISIBLE);
				bottomPicker.startAnimation(zoomInAnimation);
				bottomPicker.setVisibility(View.VISIBLE);

			}
		}, 2);
	}

	
	
	/**
	 * Back first closes any open wheel and leaves the activity only when none is visible; no
	 * result is set then, so the caller gets RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		if(!hideColorPickers()){
			super.onBackPressed();
		}

	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// The slot is written before RESULT_OK is returned, because ColorThemeActivity reloads
			// this slot's palette as soon as it sees RESULT_OK.
			ThemeColors.saveCustomColor(itemPosition,topColour,bottomColour,this);
			setResult(RESULT_OK);
			finish();
			break;
			
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
			
		// These ids are deliberately swallowed without effect; any id not listed also does
		// nothing.
		case R.id.imageViewcancelButton:
		case R.id.textViewCancelText:
		case R.id.separator:
			break;

		}
	}

	/**
	 * The Handler is bound to the calling thread, the UI thread here, and shows the preview half a
	 * second after the wheel starts zooming out.
	 */
	protected void showPreview(final ColorPreviewView preview) {
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				preview.setVisibility(View.VISIBLE);

			}
		}, 500);

	}
	
	private void loadAnimations(){
		zoomInAnimation = AnimationUtils.loadAnimation(this,R.anim.color_picker_zoom_in);
		zoomOutAnimation = AnimationUtils.loadAnimation(this,R.anim.color_picker_zoom_out);
	}
	
	/**
	 * Returns true when at least one wheel was closed, so the back press is consumed. Both open
	 * wheels close together; otherwise only the one that is open closes. Each close repeats the
	 * steps of that wheel's hide listener.
	 */
	private boolean hideColorPickers(){
		if(topPicker.getVisibility()==View.VISIBLE && bottomPicker.getVisibility() == View.VISIBLE){
			showPreview(topPreview);
			topPicker.startAnimation(zoomOutAnimation);
			topPicker.setVisibility(View.INVISIBLE);
			topPreview.setInnerCircleColor(topColour);
			showPreview(bottomPreview);
			bottomPicker.startAnimation(zoomOutAnimation);
			bottomPicker.setVisibility(View.INVISIBLE);
			bottomPreview.setInnerCircleColor(bottomColour);
			return true;
		}
		if(topPicker.getVisibility()==View.VISIBLE){
			showPreview(topPreview);
			topPicker.startAnimation(zoomOutAnimation);
			topPicker.setVisibility(View.INVISIBLE);
			topPreview.setInnerCircleColor(topColour);
			return true;
		}
		if(bottomPicker.getVisibility() == View.VISIBLE){
			showPreview(bottomPreview);
			bottomPicker.startAnimation(zoomOutAnimation);
			bottomPicker.setVisibility(View.INVISIBLE);
			bottomPreview.setInnerCircleColor(bottomColour);
			return true;
		}
		return false;
	}
	
}
