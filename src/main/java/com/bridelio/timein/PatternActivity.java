/*
 * Records a new unlock pattern in two steps, draw and then redraw to confirm, or checks a drawing
 * against a pattern passed in the launch intent, chosen by the "Password Status" extra. onCreate
 * reads the status and loads the strings, and onResume picks the layout. The pattern view then
 * reports through the PuzzleCallback methods, which share selectedPattern, patternDrawn and
 * patternMatched with the button handler in onClick. These callbacks post their UI changes through
 * runOnUiThread, so they may be called from another thread. The activity ends with RESULT_OK (in
 * record mode carrying the pattern string) or with RESULT_CANCELED.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.AppUtil;
import app.widget.PatternLineView;
import app.widget.PatternView;
import app.widget.PuzzleCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PatternActivity extends Activity implements PuzzleCallback {

	private PatternView patternView;
	private PatternLineView patternLineView;
	private TextView statusView;
	private TextView continueView;
	private TextView cancelView;

	private Intent launchIntent;
	private String selectedPattern;
	/**
	 * Mode code from the intent. 6, 7, 202, 205 and 206 select the check layout and any other
	 * value selects the record layout, but checkAnswer acts only on 201, 205 and 206.
	 */
	private int passwordStatus;
	/**
	 * True once a redraw has matched the recorded pattern; it is what lets Continue return the
	 * result.
	 */
	private boolean patternMatched;
	/**
	 * True while a recorded pattern is on screen; it decides whether Cancel clears the drawing or
	 * leaves the activity.
	 */
	private boolean patternDrawn;
	private Typeface typeface;

	private String minDotsText;
	private String redrawPromptText;
	private String releaseFingerPrompt;
	private String drawPromptText;
	private String recordedText;
	private String newPatternText;
	private String errorText;
	private String choosePatternText;
	private String releaseFingerText;
	private String cancelLabel;
	private String confirmLabel;
	private String retryLabel;
	private String continueLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeface = FontLoader.loadTypeface(this);
		Resources res = getResources();
		minDotsText = res.getString(R.string.connect_atleast_4_dots);
		redrawPromptText = res.getString(R.string.redraw_pattern_to_confirm);
		releaseFingerPrompt = res.getString(R.string.release_finger_when_done);
		drawPromptText = res.getString(R.string.draw_pattern_to_unlock);
		recordedText = res.getString(R.string.pattern_recorded);
		newPatternText = res.getString(R.string.your_new_unlock_pattern);
		errorText = res.getString(R.string.sorry_try_again);
		choosePatternText = res.getString(R.string.choose_your_pattern);
		releaseFingerText = res.getString(R.string.release_finger_when_done);
		cancelLabel = res.getString(R.string.cancel_button);
		retryLabel = res.getString(R.string.retry_button);
		confirmLabel = res.getString(R.string.confirm_button);
		continueLabel = res.getString(R.string.continue_button);

		launchIntent = getIntent();
		// A missing extra gives 201, so by default the activity records a new pattern.
		passwordStatus = launchIntent.getIntExtra("Password Status", 201);
	}

	@Override
	protected void onResume() {
		// The layout is set here rather than in onCreate, so each resume inflates a fresh layout
		// and rebinds the view fields before the base call.
		applyStatusLayout();

		super.onResume();
	}

	private void applyStatusLayout() {
		switch (passwordStatus) {
		case 6:
		case 7:
		case 202:
		case 205:
		case 206:
			System.out.println("PatternActivity.onCreate() Create Pass 205");
			// In check mode this string is what checkAnswer compares against. A missing one
			// matches no drawing.
			selectedPattern = getIntent().getStringExtra("Save Pattern");
			setupDrawLayout();
			break;
		default:
			System.out.println("PatternActivity.onCreate() Create Pass 201");
			setupPasswordLayout();
			break;
		}
		// Both layouts must hold a customBackground view, or findViewById returns null and this
		// cast call throws.
		int[] pageColours = AppUtil.getPageColors(1);
		((CustomBackgroundView) findViewById(R.id.customBackground))
				.setInitialColours(pageColours[0], pageColours[1]);
	}

	private void setupDrawLayout() {
		setContentView(R.layout.draw_pattern);
		patternView = (PatternView) findViewById(R.id.pattern_view);
		patternLineView = (PatternLineView) findViewById(R.id.patternLineView);
		patternView.setPassWordListener(this);
		patternView.attach(patternLineView, true, false);
		statusView = (TextView) findViewById(R.id.textViewFetchPattenStatus);
		statusView.setText(drawPromptText);
		applyTypeface(statusView);
	}

	private void setupPasswordLayout() {
		setContentView(R.layout.password_screen);
		patternView = (PatternView) findViewById(R.id.pattern_view);
		patternLineView = (PatternLineView) findViewById(R.id.patternLineView);
		statusView = (TextView) findViewById(R.id.textViewChooseYourPattern);
		cancelView = (TextView) findViewById(R.id.textViewOnPasswordCancel);
		continueView = (TextView) findViewById(R.id.textViewOnPasswordContinue);
		// dimmed and disabled until a pattern has been drawn
		continueView.setClickable(false);
		continueView.setTextColor(0x50ffffff);
		applyTypeface(statusView);
		applyTypeface(cancelView);
		applyTypeface(continueView);
		patternView.setPassWordListener(this);
		patternView.attach(patternLineView, true, true);

	}

	private void applyTypeface(TextView view) {
		view.setTypeface(typeface);
	}

	/**
	 * Only the record layout's Cancel and Continue views are handled here; ids from other views
	 * fall through to default and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewOnPasswordCancel:
			// With a pattern drawn, Cancel returns to the first-draw state instead of leaving.
			if (patternDrawn) {
				cancelView.setText(cancelLabel);
				continueView.setClickable(false);
				continueView.setTextColor(0x50ffffff);
				patternView.reset(true);
				patternDrawn = false;
			} else {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
			break;
		case R.id.textViewOnPasswordContinue:
			// Example: drawing dots 1, 2, 5, 8 makes setOrder store "1258". Continue then lands in
			// the else branch and asks for a redraw. A matching redraw makes checkAnswer set
			// patternMatched, and the next Continue returns "1258".
			if (patternMatched) {
				Intent resultIntent = new Intent();
				// The caller reads the pattern under the "Selected Pattern" key.
				resultIntent.putExtra("Selected Pattern", selectedPattern);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			} else {
				continueView.setClickable(false);
				cancelView.setText(cancelLabel);
				continueView.setText(confirmLabel);
				continueView.setTextColor(0x50ffffff);
				statusView.setText("Redraw Pattern to confirm");
				patternDrawn = false;
				patternView.reset(false);

			}
			break;
		default:
			break;
		}

	}

	@Override
	public void setOrder(ArrayList<Integer> order) {
		// Joins the dot indices in drawing order with no separator, for example [0, 4, 8, 5]
		// becomes "0485".
		String savedPassword = "";
		for (int i = 0; i < order.size(); i++) {
			savedPassword += order.get(i);
		}
		selectedPattern = savedPassword;

		System.out.println("PatternActivity.savePassWord()" + savedPassword);

		// patternDrawn is set inside the posted runnable, so onClick sees it only after the UI
		// thread has run it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				continueView.setClickable(true);
				continueView.setTextColor(0xffffffff);
				patternDrawn = true;
				// A newly recorded pattern is not confirmed yet, also after a confirmed one.
				patternMatched = false;
				cancelView.setText(retryLabel);
				statusView.setText(recordedText);
			}
		});

	}

	/**
	 * Checks the draw pattern with the saved pattern and performs according to
	 * the given status.
	 * 
	 * @param drawnPattern the drawn pattern
	 */
	@Override
	public boolean checkAnswer(ArrayList<Integer> drawnPattern) {
		// Built the same way as in setOrder, so a stored pattern and a redraw of the same dots
		// give equal strings.
		String drawnPass = "";
		for (int i = 0; i < drawnPattern.size(); i++) {
			drawnPass += drawnPattern.get(i);
		}

		// A null selectedPattern never equals the drawn string, so the method returns false.
		if (drawnPass.equals(selectedPattern)) {
			switch (passwordStatus) {
			// In record mode a match keeps the activity open and enables Continue for the
			// confirmed pattern.
			case 201:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						continueView.setClickable(true);
						patternMatched = true;
						continueView.setTextColor(Color.parseColor("#ffffff"));
						statusView.setText(newPatternText);
					}
				});
				return true;
			case 205:
			case 206:
				// In check modes 205 and 206 a match ends the activity at once, with no result
				// data.
				setResult(Activity.RESULT_OK);
				finish();
				return true;
			// Statuses 6, 7 and 202 fall here, so even a matching drawing returns false.
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onWrongAnswer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				statusView.setText(errorText);
			}
		});
	}

	@Override
	public void showHint() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Shows the minimum-dots message for 500 ms, then switches to the choose-pattern
				// prompt.
				statusView.setText(minDotsText);

				Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						// A TimerTask runs on the Timer's own thread, so the text change is posted
						// back to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								statusView.setText(choosePatternText);
							}
						});
					}
				};
				timer.schedule(timerTask, 500);
			}
		});
	}

	@Override
	public void onPatternStarted() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Statuses 7 and 205 blank the status line and 201 shows the release prompt. Any
				// other status leaves the text as it is.
				switch (passwordStatus) {
				case 7:
				case 205:
					statusView.setText(" ");
					break;
				case 201:
					statusView.setText(releaseFingerText);
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back always cancels, even in the middle of confirming a new pattern.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
