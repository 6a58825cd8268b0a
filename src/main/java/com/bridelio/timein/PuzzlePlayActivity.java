/*
 * Shows a puzzle options menu and, when a puzzle index is chosen through either listener callback,
 * replaces the content with that puzzle's layout. Index 2 instead starts PatternActivity in record
 * mode. onMenu tracks whether the menu is on screen, so Back first returns from a puzzle to the
 * menu. onTick rebuilds the menu and gives the options view the last chosen index.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.widget.AlarmDismissLayout;
import app.widget.CustomBackgroundView;
import app.widget.AppUtil;
import app.widget.LetterDragView;
import app.widget.MissingLetterView;
import app.widget.PlayOptionListener;
import app.widget.PuzzleOptionSelectedListener;
import app.widget.PuzzleOptionsView;
import app.widget.TickListener;

public class PuzzlePlayActivity extends Activity implements View.OnClickListener,
		PlayOptionListener, TickListener, PuzzleOptionSelectedListener {

	/**
	 * Last index chosen, kept so onTick can restore it; it is updated even for index 2 and for
	 * values with no case.
	 */
	private int currentPuzzle;

	private int[] gradientColours;
	/**
	 * True while the menu layout is showing; onBackPressed uses it.
	 */
	private boolean onMenu;
	private PuzzleOptionsView puzzleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupPuzzleMenu();

	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.apply_puzzle:
			intent = new Intent(this, InAppDialogActivity.class);
			// Extra 1 under "PURCHASE_VIEW" tells InAppDialogActivity which view to open.
			intent.putExtra("PURCHASE_VIEW", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onValueSelected(int value) {
		currentPuzzle = value;
		switch (value) {
		case 0:
			setContentView(R.layout.mathematical_eq_layout);
			onMenu = false;

			((AlarmDismissLayout) findViewById(R.id.puzzleMathematicalLayout))
					.setAlarmDismissListener(this);
			break;
		case 1:
			setContentView(R.layout.missing_letter_layout);
			onMenu = false;
			((MissingLetterView) findViewById(R.id.puzzleMissingLetterLayout))
					.setAlarmDismissListener(this);
			break;
		case 2:
			Intent patternIntent = new Intent(this, PatternActivity.class);
			// Status 201 opens PatternActivity in record mode under request code 16. The menu
			// stays on screen, so onMenu is left unchanged.
			patternIntent.putExtra("Password Status", 201);
			startActivityForResult(patternIntent, 16);
			break;
		case 3:
			setContentView(R.layout.rearrange_letters_layout);
			onMenu = false;
			((LetterDragView) findViewById(R.id.puzzleRearrangeLayout))
					.setAlarmDismissListener(this);
			break;

		default:
			break;
		}

	}

	@Override
	public void onOptionSelected(int value) {
		currentPuzzle = value;
		switch (value) {
		case 0:
			setContentView(R.layout.mathematical_eq_layout);
			onMenu = false;

			((AlarmDismissLayout) findViewById(R.id.puzzleMathematicalLayout))
					.setAlarmDismissListener(this);
			break;
		case 1:
			setContentView(R.layout.missing_letter_layout);
			onMenu = false;
			((MissingLetterView) findViewById(R.id.puzzleMissingLetterLayout))
					.setAlarmDismissListener(this);
			break;
		case 2:
			Intent patternIntent = new Intent(this, PatternActivity.class);
			patternIntent.putExtra("Password Status", 201);
			startActivityForResult(patternIntent, 16);
			break;
		case 3:
			setContentView(R.layout.rearrange_letters_layout);
			onMenu = false;
			((LetterDragView) findViewById(R.id.puzzleRearrangeLayout))
					.setAlarmDismissListener(this);
			break;

		default:
			break;
		}

	}

	@Override
	public void onTick() {
		// Rebuilding the menu resets onMenu to true and rebinds puzzleLayout before the saved
		// index is applied to it.
		setupPuzzleMenu();
		puzzleLayout.setInitialViewsValue(currentPuzzle);
	}

	private void setupPuzzleMenu() {
		setContentView(R.layout.activity_puzzle_play);
		onMenu = true;
		gradientColours = AppUtil.getPageColors(1);

		puzzleLayout = (PuzzleOptionsView) findViewById(R.id.alarmPuzzleLayout);
		// The options view and the background both use the colour pair for page 1.
		puzzleLayout.setColors(gradientColours[0], gradientColours[1]);
		puzzleLayout.setPuzzleOptionSelectedListener(this);
		puzzleLayout.setPuzzlePlayOptionListener(this);
		((TextView) findViewById(R.id.apply_puzzle)).setOnClickListener(this);

		applyBackgroundColours();

	}

	private void applyBackgroundColours() {
		gradientColours = AppUtil.getPageColors(1);
		((CustomBackgroundView) findViewById(R.id.customBackground))
				.setInitialColours(gradientColours[0], gradientColours[1]);
	}

	@Override
	public void onBackPressed() {

		// From a puzzle, Back returns to the menu. Only from the menu does it leave the activity.
		if (onMenu)
			super.onBackPressed();
		else
			setupPuzzleMenu();
	}
}
