package com.bridelio.timein.appdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.widget.AppUtil;

/**
 * This is a broadcast receiver that listens to incoming calls or outgoing calls
 * always.
 * 
 */
public class ReceiveIncomingCallStateReceiver extends BroadcastReceiver{
	
	
	/**
	 * When any phone call occures PhoneState changes automatically and we 
	 * get something from 'intent' so that acn help us decide to fire-stop any loud alarm-slence
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("ReceiveIncomingCallStateReceiver.onReceive()");
		
		String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		// RINGING and OFFHOOK both silence a ringing alarm and set the phone-ringing flag.
		// CheckPhoneStateServiceForFireAlarmAndTimer reads that flag to divert alarms and timers.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState))
		{
			stopAlarmTone(context);
			AppUtil.setPhoneRinging(context, true);
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
			
			stopAlarmTone(context);
			AppUtil.setPhoneRinging(context, true);
			
		}else {
			
			// IDLE, or a missing state, clears the flag.
			AppUtil.setPhoneRinging(context, false);
			
		}
		
		
	}

	// start an intent and broadcast in such a way that the service will stop the alarm tone
	private void stopAlarmTone(Context context) {
		
		Intent alarmToneService = new Intent(context, FireAlarmService.class);
		
		// Work type 1 with no "update Alarm ringing status" extra takes FireAlarmService's stop
		// branch.
		alarmToneService.putExtra("alarm tone status", 1);
		
		context.startService(alarmToneService);
		
	}

}
