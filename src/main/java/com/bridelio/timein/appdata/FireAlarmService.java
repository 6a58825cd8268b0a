package com.bridelio.timein.appdata;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.bridelio.timein.FireAlarmActivity;
import com.bridelio.timein.R;

import java.io.IOException;

import app.widget.AppSettings;
import app.widget.AppUtil;
import app.widget.AlarmToneList;

/**
 * Plays the alarm tone, vibrates and keeps the ongoing notification 2525. The "alarm tone status"
 * extra selects start (0) or update/stop (anything else).
 */
public class FireAlarmService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
	String notificationTitle = "Alarm Ongoing";
	String notificationText = "";
	private int alarmPosition;

	private MediaPlayer mediaPlayer;
	private Uri toneUri;
	private Vibrator vibrator;
	private NotificationManager notificationManager;
	
	private Intent alarmIntent;
	private float volume;


	/* Constant for Vibration */
	private long[] vibratePattern = { 100/*Wait time before start*/, 
			200 /*vib time*/, 
			100/* gap time*/, 
			150, 
			50, 
			100};




	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			// 1. Save the intent;
			alarmIntent = intent;
			// 2. find the intent|s state about what type of workk need to be done here.
			int workType = intent.getIntExtra("alarm tone status", 1);
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			alarmPosition = intent.getIntExtra("Fire Alarm Position", 0);
			notificationText = intent.getStringExtra("Alarm Time value") ;
			volume = AppSettings.getVolumeFraction(this);
			
			

			// 3. differentiate between intent's state.
			switch (workType)
			{
				case 0:
				{
				
					// The player must exist, or be reset back to idle, before setToneSource gives
					// it a data source.
					preparePlayer();
					notificationTitle = "Alarm Ongoing";
					
					/***********************************************
					 * 1. prepare MediaPlayer
					 * mediaplayer will be given the source of the music tone to play with
					 */
					toneUri = intent.getData();
					// Without a tone uri the tone is picked up from the assets.
					setToneSource();
					/**********************************************
					 * 2.Generate visual Reminiscant for the ongoing alarm;
					 */
					
					showRingingNotification();
					/********************************************
					 * 3. Notify app that now ,alarm is ringing
					 */
					
					AppUtil.setAlarmRinging(this, true);
					/**************************************
					 * 
					 * 4.Start Vibration
					 */
					// 4. chk if vibration is incated in preferences or not
					if (AppSettings.getVibration(this))
					{
						// start Vibration
						startVibration();
					}
				
				}
				break;
				
				
				default:
				{
					// 1 ends ringing but keeps the service and notification with a new title. Any
					// other value, including a missing extra, stops everything.
					int ringingWorkType = intent.getIntExtra("update Alarm ringing status", 0);
					
					switch (ringingWorkType)
					{
						case 1:
						{
							// the alarm ringing is now over. So update the notification then.
							notificationTitle = "Alarm "+intent.getStringExtra("notification msg");
							showRingingNotification();
							// 2. stop alarm tone
							try
							{
								// If the player is null, the exception is caught here, so the
								// ringing flag is still cleared below.
								mediaPlayer.release();
								mediaPlayer = null;
								
								vibrator.cancel();
								
							}
							catch(Exception ex){ ex.printStackTrace();}
							
							// 3. set is Alarm Ringing or not...
							
							AppUtil.setAlarmRinging(this, false);
						}
						break;
						
						
						
						
						// Stop order: cancel notification 2525, release the player, stop
						// vibration, clear the ringing flag that
						// CheckPhoneStateServiceForFireAlarmAndTimer reads, then stopSelf.
						default:
						{
							// the service is asked to stop.
							notificationManager.cancel(2525);
							
							// 2. stop alarm tone
							if (mediaPlayer != null)
							{
								mediaPlayer.release();
								mediaPlayer = null;
							}
							try{vibrator.cancel();}catch(Exception ex){}
							
							
							// 4. set is Alarm Ringing or not...
							
							AppUtil.setAlarmRinging(this, false);
							
							
							stopSelf();
							
							
						}
					}
					
					
					
				}
			}

			

		}
		catch (Exception ex)
		{
			// A start or stop that fails, such as the null intent of a restart after the process
			// was killed, ends the service, its notification and the ringing flag instead of keeping them.
			ex.printStackTrace();
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2525);
			AppUtil.setAlarmRinging(this, false);
			stopSelf();
		}




		return super.onStartCommand(intent, flags, startId);
	}



	private void startVibration()
	{
		if (vibrator == null)
		{
			vibrator = (Vibrator) (getSystemService(Service.VIBRATOR_SERVICE));
		}
		
		// Repeat index 0 loops the whole pattern until cancel() is called.
		vibrator.vibrate(vibratePattern, 0);
	}




	/**
	 * Position and text are committed synchronously to "Adroit Timely" before the notification is
	 * posted.
	 */
	private void showRingingNotification()
	{
		// 1. Store the ringing alarm's position and text.
		SharedPreferences sharedPreferences =
			this.getSharedPreferences("Adroit Timely", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =
			sharedPreferences.edit();


		editor.putInt("Ringing alarm Position", alarmPosition);
		editor.putString("Ringing alarm content text", notificationText);

		editor.commit();
	
		// 2. Generate Notification.
		Notification notification;

		Intent fireIntent = new Intent(this, FireAlarmActivity.class);
		// The original alarm extras are copied, so tapping the notification reopens the fire
		// screen for the same alarm.
		fireIntent.putExtras(alarmIntent);
		fireIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification = buildNotification(
				R.drawable.add_alarm_small_icon_focus,
				notificationTitle ,
				notificationText,
				2525,
				alarmPosition,
				fireIntent);
				 
		 notificationManager.notify(2525, notification);
	}

	private Notification buildNotification(int iconId, String contentTitle, String contentText, int requestCode, int flags, Intent resultIntent)
	{
		Notification notification;
		PendingIntent pendingIntent;
		/*
		 * Pending intent is required to implement the steps to be done when u click on this
		 * btn
		 */
		pendingIntent = PendingIntent.getActivity(this, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); 
	
		NotificationCompat.Builder notificationBuilder =
			new NotificationCompat.Builder(this);
		notificationBuilder.setContentTitle(contentTitle).setContentText(contentText)
			.setSmallIcon(iconId)
			.setContentIntent(pendingIntent);

		notification = notificationBuilder.build(); 
		
		return notification;
	}

	
	
	
	private void setToneSource()
	{
		try
		{
			// Without a uri the tone label is an asset path. The reserved label "Random", or no
			// label, is first swapped for AlarmToneList.getTone(0, this).
			if (toneUri == null)
			{
				String alarmTone = alarmIntent.getStringExtra("fired alarm tone label");
				// 1. first chk for reserve keyword.
				if (alarmTone == null || alarmTone.equalsIgnoreCase("Random"))
				{
					alarmTone = AlarmToneList.getTone(0, this);
				}
				
				AssetFileDescriptor assetFileDescriptor = this.getAssets().openFd(alarmTone);
				mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
				assetFileDescriptor.close();
			}
			else
			{ 
				mediaPlayer.setDataSource(this, toneUri);// this gets the sound file associated with this uri

			}
			// Returns at once. Playback begins in onPrepared, which applies the volume first.
			mediaPlayer.prepareAsync(); // prepares the media palyer for playback; playing starts in onPrepared
			
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A tone that cannot be read is replaced, once, by the app's own tone.
			Uri fallbackUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_tone);
			if (!fallbackUri.equals(toneUri))
			{
				toneUri = fallbackUri;
				preparePlayer();
				setToneSource();
			}
		}
		
	}


	private void preparePlayer()
	{
		if (mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);

			// STREAM_ALARM makes the tone follow the alarm volume rather than the media volume.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);   // tells the system the type of sound that is being played
			// Looping keeps the tone repeating until the player is released.
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnErrorListener(this); // listens if a error occurs.
			
		}
		else
		{
			// reset returns the player to a new one's state, so the stream type and looping are
			// set again.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mediaPlayer.setLooping(true);
		}

	}

	

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		System.out.println("FireAlarmService.onPrepared()");
		
		// volume is the fraction from AppSettings; setVolume expects values from 0.0 to 1.0.
		mediaPlayer.setVolume(volume, volume);
		mediaPlayer.start();
	}



	@Override
	public void onAudioFocusChange(int focusChange)
	{

		switch (focusChange)
	 {
          // A missing player is only recreated without a source here. Playback resumes only for an
          // existing, paused player.
          case AudioManager.AUDIOFOCUS_GAIN:
              // resume playback
              if (mediaPlayer == null) preparePlayer();
              else if (!mediaPlayer.isPlaying()) mediaPlayer.start();
              mediaPlayer.setVolume(volume, volume);
              break;

          case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
              // Lost focus for a short time, but we have to stop
              // playback. We don't release the media player because playback
              // is likely to resume
              if (mediaPlayer.isPlaying()) mediaPlayer.pause();
              break;

          // Ducked to 0.1; the next AUDIOFOCUS_GAIN restores the settings volume.
          case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
              // Lost focus for a short time, but it's ok to keep playing
              // at an attenuated level
              if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(.1f, .1f);
              break;
      }
		
	}

	@Override
	public void onDestroy()
	{
		System.out.println("FireAlarmService.onDestroy()");
		if (mediaPlayer != null){
			mediaPlayer.release();
		}
		
		try{vibrator.cancel();}catch(Exception ex){}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		System.out.println("FireAlarmService.onError()");
		
		// The replacement player is idle and has no source until the next start. Returning true
		// marks the error handled.
		mediaPlayer.release();
		mediaPlayer = null;
		preparePlayer();
		return true; 
	}

}
