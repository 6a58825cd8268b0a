/*
 * Shows one of three puzzle layouts, even over the lock screen, and finishes with RESULT_OK once
 * the puzzle view calls back through TickListener. The intent's "Selected Puzzle" value picks the
 * layout: 1 is the missing letter puzzle, 3 is rearranged letters, and 0, 2 or any other value
 * fall through to the mathematical equation layout.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import app.widget.AlarmDismissLayout;
import app.widget.LetterDragView;
import app.widget.MissingLetterView;
import app.widget.TickListener;

public class AskPuzzleActivity extends Activity implements TickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the activity turn the screen on, keep it on and appear above the keyguard.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		Intent intent = getIntent();
		int puzzleNumber = intent.getIntExtra("Selected Puzzle", 0);
		switch (puzzleNumber) {
			case 1:
				setContentView(R.layout.missing_letter_layout);
				MissingLetterView mlv = (MissingLetterView) findViewById(R.id.puzzleMissingLetterLayout);
				mlv.setAlarmDismissListener(this);
				break;
			case 3:
				setContentView(R.layout.rearrange_letters_layout);
				LetterDragView rlv = (LetterDragView) findViewById(R.id.puzzleRearrangeLayout);
				rlv.setAlarmDismissListener(this);
				break;
			case 0:
			default:
				setContentView(R.layout.mathematical_eq_layout);
				AlarmDismissLayout mdl = (AlarmDismissLayout) findViewById(R.id.puzzleMathematicalLayout);
				mdl.setAlarmDismissListener(this);
				break;
			}
		}

	@Override
	public void onTick() {
		// The caller learns of success only through RESULT_OK; leaving any other way keeps the
		// default cancelled result.
		setResult(RESULT_OK);
		finish();
		}
	}
