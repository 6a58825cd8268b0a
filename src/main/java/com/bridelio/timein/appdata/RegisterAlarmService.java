package com.bridelio.timein.appdata;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bridelio.timein.FireAlarmActivity;

import java.util.Calendar;

import app.widget.AlarmStore;

/**
 * <p>
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * </p>
 * This IntentService registers or cancels a daily repeating alarm that opens
 * FireAlarmActivity.
 * <p>
 * 
 */
public class RegisterAlarmService extends IntentService 
{
	public RegisterAlarmService() 
	{
		super("RegisterAlarmService");
	}
	
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		
		long alarmTime = intent.getLongExtra("Alarm Time", 0);
		int alarmPos = intent.getIntExtra("selected alarm pos", 0);
		
		AlarmStore myAlarmStore = 
				AlarmStore.getInstance(this);
		
		// Look up the selected alarm in the store.
		myAlarmStore.getAlarm(alarmPos);
		
		AlarmManager alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		
		
		
		// Only "Alarm Time" and the position, under the key FireAlarmActivity reads, are put on this
		// intent, unlike RegisterAlarmBroadCastReceiver, which copies all extras.
		Intent alarmIntent = new Intent(this, FireAlarmActivity.class);
		alarmIntent.putExtra("Alarm Time", alarmTime);
		alarmIntent.putExtra("Fire Alarm Position", alarmPos);
		
		
		
		// The request code is the position read from "selected alarm pos". FLAG_CANCEL_CURRENT
		// drops any earlier PendingIntent for that position before the new one is made.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, alarmPos, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		
		// A missing status defaults to 1, which registers.
		switch (intent.getIntExtra("alarm Status", 1))
		{
			case 0:
			{
				// when user Offs an alarm cancel it
				alarmManager.cancel(pendingIntent);
				System.out.println("RegisterAlarmService.onHandleIntent() alarm canceled");
				
			}
			break;
			
			case 1:
			{
				// This path always repeats daily; it reads no repeat flag.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
		                //times at which you expect alarm to be triggered		            
		                computeTriggerTime(alarmTime),
		                // repeat once a day
		                AlarmManager.INTERVAL_DAY,
		                // pendingintent that opens FireAlarmActivity
		                pendingIntent);
				 System.out.println("RegisterAlarmService.onHandleIntent() alarm set");
			}
			break;

			default:
			break;
		}
		
		System.out.println("RegisterAlarmService.onHandleIntent()");
	}
	
	/**
	 * Same rule as RegisterAlarmBroadCastReceiver: an alarm time at or before the current minute
	 * moves forward one day.
	 */
	private long computeTriggerTime(long alarmTime) {
		// Current time truncated to the minute
		Calendar now = Calendar.getInstance();
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		
		// if the alarm time is before the current time then add a day after alarmTime
		if(alarmTime <= now.getTimeInMillis())
			alarmTime += AlarmManager.INTERVAL_DAY;//add a day

		//Return the alarm time
		return alarmTime;
	  }
	
}
