package com.bridelio.timein.appdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AppUtil;
import app.widget.TimerStore;

/**
 * This Receiver registers all stored alarms and timers again.
 * 
 */
public class RestartServiceBroadcast extends BroadcastReceiver
{
	/**
	 * Re-sends register broadcasts for everything in the stores, alarms first and then timers.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		//1. First Restart Alarm
		restartAlarms(context);
		
		restartTimers(context);
	}

	private void restartTimers(Context ctx ) {
		
		// One exception stops the remaining timers; it is only logged.
		try{
			TimerStore myTimerStore = TimerStore.getInstance(ctx);
			
			for (int i = 0; i < myTimerStore.getCount(); i++) {
				
				/*Now Fire AlarmMnager-Broadcast for Each timer*/
				AppUtil.sendTimerBroadCast(ctx, i, 0, myTimerStore.getTimer(i).getTimerId());
				
			}
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	private void restartAlarms(Context ctx) {
		
		AlarmStore myAlarmStore = 
				AlarmStore.getInstance(ctx);
		
		// One exception stops the remaining alarms. The loop index is sent as the position.
		try
		{
			// For Each stored alarm send the register broadcast with its on/off status.
			for (int i = 0; i < myAlarmStore.getCount(); i++) {
				
				Alarm alarm = myAlarmStore.getAlarm(i);
				
				// 1 registers the alarm, 0 cancels it.
				int registerForToday = 0;
				
				// Off alarms are still sent, with 0, so any earlier registration for that position
				// is canceled.
				if (alarm.getOn())
				{
					registerForToday = 1;
				}
				
				AppUtil.sendAlarmBroadCast(ctx, i, registerForToday
						, alarm.getTime()
						, alarm.getTimeText() + " " + alarm.getAmPmLabel()
						, alarm.getRepeating());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
		}
		
	}
}
