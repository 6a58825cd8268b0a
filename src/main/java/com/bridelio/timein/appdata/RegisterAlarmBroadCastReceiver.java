package com.bridelio.timein.appdata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridelio.timein.FireAlarmActivity;

import java.util.Calendar;

/**
 * This Class Register an alarm via AlarmManager.
 * 
 * we create an Intent To launch FireAlarmActivity
  Now create a PendingIntent that wraps the above created FireAlarmIntent
  Set the pending intent as Alarm
 * 
 */
public class RegisterAlarmBroadCastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 1. 
		long alarmTime = intent.getLongExtra("Alarm Time", 0);
		int alarmPos = intent.getIntExtra("Fire Alarm Position", 0);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		Intent alarmIntent = new Intent(context, FireAlarmActivity.class);
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		alarmIntent.putExtras(intent);
		
		
		// The request code is the alarm position, so a cancel (status 0) matches the PendingIntent
		// registered for that position. Matching ignores extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, alarmPos, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		boolean alarmHasRepeatation = intent.getBooleanExtra("alarm has repeatition", false);
		
		// A missing status defaults to 1, which registers the alarm.
		switch (intent.getIntExtra("alarm Status", 1))
		{
			case 0:
			{
				// when user Offs an alarm cancel it
				alarmManager.cancel(pendingIntent);
				System.out.println("RegisterAlarmBroadCastReceiver.onReceive() alarm canceled");
				
			}
			break;
			
			case 1:
			{
				if (alarmHasRepeatation)
				{
					// Repeats every 24 hours from the first trigger.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							//times at which you expect alarm to be triggered		            
							computeTriggerTime(alarmTime),
							// repeat once a day
							AlarmManager.INTERVAL_DAY,
							// pendingintent that opens FireAlarmActivity
							pendingIntent);
					
					System.out.println("has repeatation"+alarmHasRepeatation);
				}
				else
				{
					alarmManager.set(AlarmManager.RTC_WAKEUP,
							//times at which you expect alarm to be triggered		            
							computeTriggerTime(alarmTime),
							// pendingintent that opens FireAlarmActivity
							pendingIntent);
					
					System.out.println("Not has repeatation"+alarmHasRepeatation);
				}
				
				System.out.println("RegisterAlarmBroadCastReceiver.onReceive() alarm set");
			}
			break;

			default:
			break;
		}

	}
	
	/**
	 * Seconds are dropped from now, so an alarm in the current minute counts as past. Example: now
	 * 07:30:45, alarm 07:30:00, so 86,400,000 ms is added and it fires 07:30 next day. At most one
	 * day is added.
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
