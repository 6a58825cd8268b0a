package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gates of the premium pack (a second timer, snooze, mailing laps) and the alarm's puzzle row are
 * tested with their jobs in MainScreenTest, FiringTest, LapExportTest and AlarmsTest; here the puzzle
 * trial that row opens without the puzzle pack.
 */
@RunWith(RobolectricTestRunner.class)
public class GatesTest {
    @Test
    public void thePuzzleTrialPlaysEachPuzzleAndApplyOffersThePuzzlePack() {
        PuzzlePlayActivity trial = Robolectric.buildActivity(PuzzlePlayActivity.class).setup().get();
        int[] puzzles = { R.id.puzzleMathematicalLayout, R.id.puzzleMissingLetterLayout, 0, R.id.puzzleRearrangeLayout };
        for (int i = 0; i < puzzles.length; i++) {
            trial.findViewById(R.id.alarmPuzzleLayout).findViewById(i).performClick();
            if (i == 2) { // the pattern puzzle opens its own screen
                AppRun.started(trial, PatternActivity.class);
                continue;
            }
            assertNotNull(trial.findViewById(puzzles[i]));
            trial.onBackPressed();
        }
        trial.findViewById(R.id.apply_puzzle).performClick();
        Intent dialog = shadowOf(trial).getNextStartedActivity();
        assertEquals(InAppDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(1, dialog.getIntExtra("PURCHASE_VIEW", -1));
    }
}
