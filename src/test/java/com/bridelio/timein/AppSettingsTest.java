/*
 * Opens the settings screen from MainActivity's option menu, as a user would, and checks what it
 * stores and sends. Each test gets a fresh AppRun, and end() tears MainActivity down afterwards.
 * The first test changes vibration, volume and tone, then rings a stored timer to see the
 * vibration setting take effect. The second checks the intents the remaining rows start.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.widget.AppSettings;
import app.widget.Timer2;
import app.widget.TimerStore;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts with its own
     * MainActivity and fresh stores, with the first-run help screen already cleared.
     */
    private final AppRun app = new AppRun();
    private final MainActivity main = app.main();

    @After
    public void end() {
        app.end();
    }

    /**
     * Taps the option button and then its Setting entry, and builds AppSettingActivity from the
     * intent MainActivity started; AppRun.started fails the test if that intent was for another
     * screen.
     */
    private ActivityController<AppSettingActivity> openSettings() {
        main.findViewById(R.id.imageViewOpenOption).performClick();
        main.findViewById(R.id.Setting).performClick();
        return Robolectric.buildActivity(AppSettingActivity.class, AppRun.started(main, AppSettingActivity.class)).setup();
    }

    @Test
    public void settingsAreStoredAndTheTimerScreenRingsWithThem() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the tone
        // preview can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<AppSettingActivity> controller = openSettings();
        AppSettingActivity settings = controller.get();
        settings.findViewById(R.id.alarmVibrateLayout).performClick();
        ((SeekBar) settings.findViewById(R.id.seekBarVolumeAdjustment)).setProgress(80);
        settings.findViewById(R.id.TimerSoundLayout).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setAlarmToneLayout).getVisibility());
        ListView tones = (ListView) settings.findViewById(R.id.listViewAlarmTone);
        tones.performItemClick(null, 2, 2); // the first built-in tone, previewed
        settings.onBackPressed(); // closes the list only
        assertEquals(View.VISIBLE, settings.findViewById(R.id.scrollViewAppSetting).getVisibility());
        // The settings are read back only after pause, so they must be stored by then at the
        // latest.
        controller.pause();
        assertTrue(AppSettings.getVibration(main));
        assertEquals(80, AppSettings.getVolume(main));
        assertEquals("Tones/Beep.ogg", AppSettings.getDefaultToneName(main));

        // The timer id is a millisecond time one minute ahead; FireTimerActivity receives it under
        // the "Timer value" extra.
        Timer2 timer = new Timer2();
        timer.setTimerId(System.currentTimeMillis() + 60000);
        TimerStore.getInstance(main).addTimer(timer, main);
        Intent due = new Intent(main, FireTimerActivity.class).putExtra("Timer value", timer.getTimerId());
        FireTimerActivity ringing = Robolectric.buildActivity(FireTimerActivity.class, due).setup().get();
        // Vibration was switched on above, so the ringing screen must start the vibrator.
        assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ringing.findViewById(R.id.DismissTimerButton).performClick(); // ends its auto-stop timer
    }

    @Test
    public void theOtherRowsSendTheirIntents() {
        AppSettingActivity settings = openSettings().get();
        settings.findViewById(R.id.layoutRateUs).performClick();
        // Rate Us opens this app's store page by its package name.
        assertEquals("market://details?id=com.bridelio.timein",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.layoutMoreApp).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        settings.findViewById(R.id.layoutFeedBack).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Time In : 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        settings.findViewById(R.id.layouthelpApp).performClick();
        AppRun.started(settings, HelpScreenActivity.class);
        settings.findViewById(R.id.layoutShareApp).performClick();
        AppRun.started(settings, ShareAppActivity.class);
    }
}
