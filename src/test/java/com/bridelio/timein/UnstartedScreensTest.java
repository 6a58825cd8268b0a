package com.bridelio.timein;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridelio.timein.appdata.CheckPhoneStateServiceForFireAlarmAndTimer;
import com.bridelio.timein.appdata.RegisterAlarmService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AppUtil;
import app.widget.CustomBackgroundView;
import app.widget.Timer2;
import app.widget.TimerStore;

/** The screens and services nothing in the app starts, opened directly with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmStore alarms;

    @Before
    public void emptyStores() {
        AppRun.freshStores();
        alarms = AlarmStore.getInstance(app);
        alarms.addAlarm(new Alarm(7, 5, true, Calendar.AM), app);
        Alarm noon = new Alarm(12, 30, true, Calendar.PM);
        noon.getDays()[Calendar.MONDAY] = true;
        alarms.addAlarm(noon, app);
    }

    @Test
    public void editorShowsTheStoredAlarmAndOpensItsTimePicker() {
        Intent intent = new Intent(app, AlarmEditActivity.class).putExtra("selected alarm pos", 1);
        AlarmEditActivity editor = Robolectric.buildActivity(AlarmEditActivity.class, intent).setup().get();
        assertEquals("pm", ((TextView) editor.findViewById(R.id.textViewAlarmAmPmStatus)).getText().toString());
        assertEquals(0xffffffff, ((TextView) editor.findViewById(R.id.textViewMondayText)).getCurrentTextColor());
        assertEquals(0x50ffffff, ((TextView) editor.findViewById(R.id.textViewSundayText)).getCurrentTextColor());

        editor.findViewById(R.id.customTextViewAlarmTime).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AddAlarmActivity.class.getName(), picker.getComponent().getClassName());
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class, picker).setup().get();
        assertEquals("12", text(add, R.id.textViewZerothPositionHour) + text(add, R.id.textViewFirstPositionHour));
        assertEquals("30", text(add, R.id.textViewZerothPositionMin) + text(add, R.id.textViewFirstPositionMin));
        assertEquals("pm", text(add, R.id.textViewAmpm));
        // With no alarm to edit, the picker starts with the new-alarm colours, not the page's.
        add = Robolectric.buildActivity(AddAlarmActivity.class).setup().get();
        assertArrayEquals(new int[2], ((CustomBackgroundView) add.findViewById(R.id.customBackground)).getColours());
    }

    @Test
    public void editorCancelKeepsTheStoredAlarmAndTheTonePreviewIsReleased() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = new Intent(app, AlarmEditActivity.class).putExtra("selected alarm pos", 1);
        ActivityController<AlarmEditActivity> controller = Robolectric.buildActivity(AlarmEditActivity.class, intent).setup();
        AlarmEditActivity editor = controller.get();
        editor.findViewById(R.id.alarmVibrateLayout).performClick();
        editor.findViewById(R.id.textViewSundayText).performClick();
        editor.findViewById(R.id.alarmToneLayout).performClick();
        ListView tones = (ListView) editor.findViewById(R.id.listViewAlarmTone);
        tones.performItemClick(null, 2, 2);
        editor.onBackPressed();
        editor.findViewById(R.id.imageViewCancelAlarmSetting).performClick();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        AppRun.freshStores();
        Alarm kept = AlarmStore.getInstance(app).getAlarm(1);
        assertFalse(kept.getVibrate());
        assertFalse(kept.getDays()[Calendar.SUNDAY]);
    }

    @Test
    public void theNapDialScreenShowsTheDigitsItIsGiven() {
        AlarmActivity nap = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        nap.onValue(7);
        nap.onMinute(60);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("07", text(nap, R.id.textViewZerothPositionHour) + text(nap, R.id.textViewFirstPositionHour));
        assertEquals("00", text(nap, R.id.textViewZerothPositionMin) + text(nap, R.id.textViewFirstPositionMin));
    }

    @Test
    public void clockScreensOpenAndAStyleCanBeChosenAgain() {
        ClockThemeActivity themes = Robolectric.buildActivity(ClockThemeActivity.class).setup().get();
        themes.findViewById(R.id.digitalClk).performClick();
        themes.findViewById(R.id.analogClk).performClick();
        themes.findViewById(R.id.digitalClk).performClick();
        assertEquals(1, ((RelativeLayout) themes.findViewById(R.id.previewLayout)).getChildCount());
        themes.findViewById(R.id.save).performClick();
        assertEquals(1, AppUtil.getClockStyle());
        assertTrue(themes.isFinishing());

        AnalogClockActivity clock = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        assertEquals(1, ((RelativeLayout) clock.findViewById(R.id.digitLayoutForCustomClock)).getChildCount());
    }

    @Test
    public void theBlankScreenClosesOnItsBroadcast() {
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
        app.sendBroadcast(new Intent("trans_view_close_action").addCategory(Intent.CATEGORY_DEFAULT));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(blank.isFinishing());
    }

    @Test
    public void registerServiceSchedulesADailyAlarmForTheSelectedPosition() {
        ShadowAlarmManager manager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long past = System.currentTimeMillis() - 60000;
        Intent intent = new Intent(app, RegisterAlarmService.class)
                .putExtra("selected alarm pos", 1).putExtra("Alarm Time", past);
        Robolectric.buildIntentService(RegisterAlarmService.class, intent).create().handleIntent();
        // The store's own broadcasts have scheduled its two alarms too; this one is a day after "past".
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledAt(manager, past + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(FireAlarmActivity.class.getName(), fire.getComponent().getClassName());
        assertEquals(1, fire.getIntExtra("Fire Alarm Position", -1));

        Robolectric.buildIntentService(RegisterAlarmService.class, intent.putExtra("alarm Status", 0))
                .create().handleIntent();
        assertNull(scheduledAt(manager, past + AlarmManager.INTERVAL_DAY));
    }

    private static ShadowAlarmManager.ScheduledAlarm scheduledAt(ShadowAlarmManager manager, long time) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : manager.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() == time) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void checkServiceOpensTheRingingScreenUnlessACallIsOn() {
        Intent intent = new Intent(app, CheckPhoneStateServiceForFireAlarmAndTimer.class)
                .putExtra("Fire Alarm Position", 1);
        check(intent);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(FireAlarmActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(1, ring.getIntExtra("Fire Alarm Position", -1));

        AppUtil.setPhoneRinging(app, true);
        check(intent);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Missed Alarm", notificationTitle(1));
        assertFalse(alarms.getAlarm(1).getOn());
    }

    @Test
    public void checkServiceOpensTheTimerScreenOrReportsItMissedWhileAnAlarmRings() {
        Timer2 timer = new Timer2();
        timer.setTimerId(42);
        TimerStore timers = TimerStore.getInstance(app);
        timers.addTimer(timer, app);
        Intent intent = new Intent(app, CheckPhoneStateServiceForFireAlarmAndTimer.class)
                .putExtra("chk phone status for", 1).putExtra("Timer value", 42L);
        check(intent);
        assertEquals(FireTimerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppUtil.setAlarmRinging(app, true);
        check(intent);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Mised Timer", notificationTitle(33333));
        assertNull(timers.findTimerById(42));
    }

    private String notificationTitle(int id) {
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return String.valueOf(shadowOf(notes).getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private void check(Intent intent) {
        Robolectric.buildIntentService(CheckPhoneStateServiceForFireAlarmAndTimer.class, intent)
                .create().handleIntent();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
