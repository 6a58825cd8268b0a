package com.bridelio.timein.appdata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridelio.timein.FireTimerActivity;

public class RegisterTimerBroadCastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context ctx, Intent broadcastIntent)
	{
		AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(ctx, FireTimerActivity.class);
		
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		alarmIntent.putExtras(broadcastIntent);
		// The request code is the timer time in minutes, which stays with the timer when the list
		// positions shift, so the cancel branch matches the PendingIntent set for that timer.
		int timerCode = (int) (broadcastIntent.getLongExtra("Timer value", 0) / 60000);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, timerCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	
		// Status 0 or a missing extra sets a one-shot alarm. "Timer value" is used directly as an
		// absolute wall-clock trigger. Any other status cancels.
		switch (broadcastIntent.getIntExtra("Timer Status", 0))
		{
			case 0:
			{
				alarmManager.set(
		                AlarmManager.RTC_WAKEUP,
		                //time at which the timer is expected to fire
						broadcastIntent.getLongExtra("Timer value", 0),
		                // pendingintent that opens FireTimerActivity
		                pendingIntent);
			}
			break;
			
			default:
			{
				alarmManager.cancel(pendingIntent);
				
			}
		}
		
	}
	
}
