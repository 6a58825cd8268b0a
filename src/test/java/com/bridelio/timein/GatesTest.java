package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.SkuPreferences;
import app.widget.Timer2;
import app.widget.TimerStore;

@RunWith(RobolectricTestRunner.class)
public class GatesTest {
    private final AppRun app = new AppRun();
    private final MainActivity main = app.main();

    @After
    public void end() {
        app.end();
    }

    private void assertDialogAt(int page, Intent started) {
        assertEquals(InAppDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getIntExtra("PURCHASE_VIEW", -1));
    }

    @Test
    public void aSecondTimerNeedsThePremiumPack() {
        Timer2 first = new Timer2();
        first.setTimerId(System.currentTimeMillis() + 60000);
        TimerStore.getInstance(main).addTimer(first, main);
        main.findViewById(R.id.imageViewTimerPage).performClick();
        main.findViewById(R.id.imageViewPageTheme).performClick();
        assertDialogAt(0, shadowOf(main).getNextStartedActivity());

        SkuPreferences.markOtherSkuPurchased(main);
        main.findViewById(R.id.imageViewPageTheme).performClick();
        AppRun.started(main, AddEditTimerActivity.class);
    }

    @Test
    public void snoozeNeedsThePremiumPack() {
        int position = AlarmStore.getInstance(main).addAlarm(new Alarm(11, 59, true, Calendar.PM), main);
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(position, fired.getIntExtra("Fire Alarm Position", -1));
        FireAlarmActivity ringing = Robolectric.buildActivity(FireAlarmActivity.class, fired).setup().get();
        ringing.findViewById(R.id.imageViewFireAlarmSnooze).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(ringing).getNextStartedActivityForResult();
        assertEquals(20, asked.requestCode);
        assertDialogAt(0, asked.intent);

        SkuPreferences.markOtherSkuPurchased(main);
        ringing.findViewById(R.id.imageViewFireAlarmSnooze).performClick();
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.setSnoozeTimeLayout).getVisibility());
        ringing.findViewById(R.id.imageViewFireAlarmDismiss).performClick(); // ends its timeout
    }

    @Test
    public void withoutThePuzzlePackThePuzzleRowOpensATrialThatOffersIt() {
        int position = AlarmStore.getInstance(main).addAlarm(new Alarm(7, 30, true, Calendar.AM), main);
        Intent intent = new Intent(main, AlarmSettingActivity.class).putExtra("selected alarm pos", position);
        AlarmSettingActivity settings = Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.alarmSettingPuzzleLayout).performClick();
        PuzzlePlayActivity trial = AppRun.open(settings, PuzzlePlayActivity.class);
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
        assertDialogAt(1, shadowOf(trial).getNextStartedActivity());
        // With the puzzle pack the row opens the picker instead: AlarmsTest covers it.
    }
}
