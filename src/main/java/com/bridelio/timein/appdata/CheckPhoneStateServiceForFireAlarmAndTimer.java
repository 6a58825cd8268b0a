package com.bridelio.timein.appdata;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.bridelio.timein.FireAlarmActivity;
import com.bridelio.timein.FireTimerActivity;
import com.bridelio.timein.MainActivity;
import com.bridelio.timein.R;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AppUtil;
import app.widget.Timer2;
import app.widget.TimerStore;

/**
 * <p>
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * </p>
 * This IntentService checks the phone state before a fired alarm or timer is shown.
 * If a call is ringing or in progress, a missed alarm notification is posted instead
 * of opening the alarm screen. For a timer, a missed timer notification is posted
 * when another alarm is ringing or a call is ringing or in progress.
 */
public class CheckPhoneStateServiceForFireAlarmAndTimer extends IntentService 
{
	/**
	 * Also used as the missed-timer notification title.
	 */
	private CharSequence timerTitle="Mised Timer";
	private int alarmPosition;
	/**
	 * Fixed id, so a new missed-timer notification replaces the previous one rather than stacking.
	 */
	private int timerNotificationId=33333;
	
	private Alarm firedAlarm;
	private Timer2 firedTimer;

	public CheckPhoneStateServiceForFireAlarmAndTimer() 
	{
		super("CheckPhoneStateServiceForFireAlarmAndTimer");
	}
	
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		System.out.println("FireTimerAndAlarmService.onHandleIntent()");
		// 0 or a missing extra means an alarm fired; any other value means a timer fired.
		switch (intent.getIntExtra("chk phone status for", 0))
		{
			case 0:
			{
				// Coming from alarm;
				handleAlarmIntent(intent);
				
			}
			break;
			
			default:
			{
				handleTimerIntent(intent);
				
			}
		}
		
		
	}
	
	/**
	 * Timer path. The "Timer value" extra serves as the timer id for the store lookup. An unknown
	 * id or a failed lookup ends the work with no notification and no screen.
	 */
	private void handleTimerIntent(Intent intent) {
		
		intent.getIntExtra("Fire Timer Position", 0);
		long timerTime = intent.getLongExtra("Timer value", 0);
		
		TimerStore myTimerStore = TimerStore.getInstance(this);
		
		// Find the specific timer's details which has fired.
		try {

			firedTimer = myTimerStore.findTimerById(timerTime);
		}
		catch (Exception ex) {
			System.out.println("FireTimerActivity.onCreate() ex11");
			return;
		}

		if (firedTimer == null) {
			return;
		}
		
		// 1. chk if any other alarm is ringing or not.
		if (AppUtil.isAlarmRinging(this)) {
			showTimerNotification();
			myTimerStore.removeTimer(firedTimer, this.getApplicationContext());
			
			return;
		}
		
		
		// Both cant work together so chk for each one.	
		if (AppUtil.isPhoneRinging(this)) {
			showTimerNotification();
			myTimerStore.removeTimer(firedTimer, this.getApplicationContext());
			
			return;
			
		}
		
		// if we r here then no phone call in ringing or offHook state.
		Intent fireIntent = new Intent(this, FireTimerActivity.class);
		// NEW_TASK is required to start an activity from a service context.
		fireIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		// All incoming extras are passed on, so the fire screen gets the same position and timer
		// value.
		fireIntent.putExtras(intent);
		startActivity(fireIntent);
		
		
		
	}

	/**
	 * Alarm path. Only a ringing or ongoing call diverts an alarm. A ringing alarm does not,
	 * unlike the timer path.
	 */
	private void handleAlarmIntent(Intent intent)
	{
		// 1. open storage. create it.
		alarmPosition = intent.getIntExtra("Fire Alarm Position", 0);

		AlarmStore myAlarmStore =
			AlarmStore.getInstance(this.getApplicationContext());
		System.out.println("store size ="+myAlarmStore.getCount());

		// 2. find the specific alarm which has fired.
		try
		{
			firedAlarm = myAlarmStore.getAlarm(alarmPosition);
		}
		catch (Exception ex)
		{
			System.out.println("FireTimerAndAlarmService.onHandleIntent()"+myAlarmStore);
			ex.printStackTrace();
			return;
		}

		// 3. A call is ringing or in progress: switch the alarm off and report it as missed.
		if (AppUtil.isPhoneRinging(this)) {
			// The off state is saved, so the alarm stays off after it is reported as missed.
			firedAlarm.setOn(false);
			myAlarmStore.save(this);
			showMissedAlarmNotification();
			
			return;
		}
		
		// if we r here then no phone call in ringing or offHook state.
		Intent fireIntent = new Intent(this, FireAlarmActivity.class);
		fireIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		fireIntent.putExtras(intent);
		startActivity(fireIntent);
		
	}
	
	private void showTimerNotification() {
		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle(timerTitle);
			builder.setContentText(firedTimer.getLabel() + 
					" " + firedTimer.getTimeText());
			builder.setSmallIcon(R.drawable.timer_icon_focus);

			Intent resultIntent = new Intent(this, MainActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code and notification id are both the fixed timer id, so FLAG_UPDATE_CURRENT
			// reuses one PendingIntent for every missed timer.
			PendingIntent pending =
				PendingIntent.getActivity(this, timerNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			builder.setContentIntent(pending);
			builder.setAutoCancel(true);
			NotificationManager notificationMgr = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notif = builder.build();
			notificationMgr.notify(timerNotificationId, notif);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * The alarm position is both request code and notification id. Each position keeps its own
	 * missed notification, and a repeat for that position replaces it. Failures are only logged.
	 */
	private void showMissedAlarmNotification() {
		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle("Missed Alarm");
			builder.setContentText(firedAlarm.getTimeText() + 
					" " + firedAlarm.getAmPmLabel());
			builder.setSmallIcon(R.drawable.alarm_icon_focus);

			Intent resultIntent = new Intent(this, MainActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pending =
				PendingIntent.getActivity(this, alarmPosition, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			builder.setContentIntent(pending);
			builder.setAutoCancel(true);
			NotificationManager notificationMgr = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notif = builder.build();
			notificationMgr.notify(alarmPosition, notif);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
