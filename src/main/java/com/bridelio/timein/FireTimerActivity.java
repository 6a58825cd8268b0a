/*
 * Runs the full-screen alert for a timer that has come due. onCreate finds the timer in TimerStore
 * by the time passed in the intent and removes it from the store. It then posts a notification
 * instead of ringing while another alarm or a call is ringing, and closes silently if the due time
 * has already passed. Otherwise it builds the screen, loops the chosen tone and may vibrate. The
 * dismiss button or a 30 second timer both lead to onStop, which stops the sound and vibration,
 * posts a notification unless the user dismissed, and finishes.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.widget.AlarmToneList;
import app.widget.AppSettings;
import app.widget.AppUtil;
import app.widget.GeometryUtils;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.Timer2;
import app.widget.TimerStore;

public class FireTimerActivity extends Activity {
	private Timer2 timerItem;
	/**
	 * Heading of the notification that showNotification posts when the alert is not dismissed by
	 * the user.
	 */
	private CharSequence notificationTitle = "Mised Timer";
	/**
	 * Serves as both the notification id and the PendingIntent request code, so a newer
	 * notification replaces the older one.
	 */
	private int notificationId = 33333;
	private RelativeLayout snoozeLayout;
	private AnimationDrawable snoozeAnimation;
	private MediaPlayer mediaPlayer;
	private Timer countdownTimer;
	/**
	 * Set only by the dismiss button; onStop reads it to decide whether a notification is still
	 * needed.
	 */
	private boolean dismissed;
	/**
	 * Alternates off and on times in milliseconds: 100 off, 200 on, 100 off, 150 on, 50 off, 100
	 * on, a 700 ms cycle.
	 */
	private long[] vibratePattern = { 100, 200, 100, 150, 50, 100 };
	private Vibrator vibrator;
	private long alarmDuration = 2 * 60 * 1000;
	private Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets the alert appear over the lock screen, wake the display and keep it lit while
		// ringing.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		Intent startingIntent = getIntent();
		int position = startingIntent.getIntExtra("Fire Timer Position", 0);
		// This time serves both as the lookup id for the timer and as its due time in the
		// staleness check below.
		long timerTime = startingIntent.getLongExtra("Timer value", 0);
		TimerStore timerStore = TimerStore.getInstance(this);

		try {
			timerItem = timerStore.findTimerById(timerTime);
		} catch (Exception e1) {
			System.out.println("FireTimerActivity.onCreate() ex11");
			finish();
			return;
		}
		if(timerItem==null){
			System.out.println("FireTimerActivity.onCreate()22");
			finish();
			return;
		}

		// Removal happens before the ringing and staleness checks, so the timer leaves the store
		// on all of those paths.
		timerStore.removeTimer(timerItem, this);

		System.out.println("FireTimerActivity.onCreate()");

		// Rather than sound over another alarm or an incoming call, it only posts the
		// notification.
		if (AppUtil.isAlarmRinging(this) || AppUtil.isPhoneRinging(this)) {
			showNotification();
			finish();
			return;
		}

		// The current time is cut to the whole minute, so a timer due at 10:05:30 still rings at
		// 10:05:45 because 10:05:00 is not later than it, but at 10:06:10 the cut time 10:06:00 is
		// later and the activity closes.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		if (now.getTimeInMillis() > timerTime) {
			finish();
			return;
		}

		// setupLayout must run first because it creates snoozeAnimation, which
		// onWindowFocusChanged starts.
		setupLayout();
		playAlarmSound();
		boolean vibrationAllowed = AppSettings.getVibration(this);
		if (vibrationAllowed) {
			startVibration();
		}
	}

	private void startVibration() {

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index 0 restarts the pattern from its start until onStop calls cancel.
		vibrator.vibrate(vibratePattern, 0);

	}

	/**
	 * The flag is set before onStop runs, so onStop skips the notification.
	 */
	public void onClick(View source) {

		switch (source.getId()) {

		case R.id.DismissTimerButton:
			dismissed = true;
			onStop();

		}

	}

	private void playAlarmSound() {

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(true);

		String selectedTone = AppSettings.getDefaultToneName(this);
		// The "Random" setting is resolved through AlarmToneList.getTone with index 0 before the
		// path-or-title test below.
		if (selectedTone.equals("Random")) {
			selectedTone = AlarmToneList.getTone(0, this);
		}

		try {

			// Playback waits until preparation ends; the listener then applies the saved volume
			// fraction to both channels and starts.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				public void onPrepared(MediaPlayer player) {

					float volFraction = AppSettings.getVolumeFraction(FireTimerActivity.this);

					mediaPlayer.setVolume(volFraction, volFraction);
					mediaPlayer.start();

				}
			});
			// A name containing '/' is treated as an asset path and opened with its offset and
			// length inside the app package.
			if (selectedTone.contains("/")) {
				AssetFileDescriptor descriptor = getAssets().openFd(selectedTone);
				mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());

				descriptor.close();
			} else {
				// The settings keep a system ringtone by its title, so its uri is looked up by it.
				RingtoneManager ringtones = new RingtoneManager(this);
				Cursor cursor = ringtones.getCursor();
				// The loop stops at the first row whose title matches; if none matches it ends
				// with the cursor past the last row, and that position is passed on.
				while (cursor.moveToNext()
						&& !selectedTone.equals(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX))) {
				}
				mediaPlayer.setDataSource(this, ringtones.getRingtoneUri(cursor.getPosition()));
			}

			// Prepares synchronously; any failure here or above is printed and the alert continues
			// with no sound.
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The 30 second auto-stop is scheduled even when the tone cannot play, so the vibration
		// and the lit screen end too.
		scheduleAutoStop();

	}

	private void scheduleAutoStop() {

		// The task runs on the Timer's own thread, so it posts onStop to the UI thread, where the
		// player and views are handled.
		countdownTimer = new Timer();
		TimerTask autoStopTask = new TimerTask() {

			public void run() {

				runOnUiThread(new Runnable() {

					
					public void run() {

						onStop();
					}
				});
			}
		};
		// 30000 ms, so the alert stops itself 30 seconds after the tone setup.
		countdownTimer.schedule(autoStopTask, 30000);
	}

	@Override
	protected void onStop() {

		// onStop is reached both from the framework and directly from the dismiss button and
		// auto-stop task.
		super.onStop();
		// Leaving the screen or timing out without pressing dismiss still leaves a notification
		// about the timer.
		if (!dismissed) {
			showNotification();
		}
		// The empty catch absorbs failures in this cleanup, for example when vibration was never
		// started and vibrator is null.
		try {
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			vibrator.cancel();
		} catch (Exception ex) {
		}
		// Finishing here means the alert never returns once it stops, such as after the home
		// button.
		finish();
	}

	private void showNotification() {
		try {
			final NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			builder.setContentTitle(notificationTitle);
			builder.setContentText(timerItem.getLabel() + " "
					+ timerItem.getTimeText());

			builder.setSmallIcon(R.drawable.timer_icon_focus);
			final Intent notificationIntent = new Intent(this,
					MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward, closing the activities above it,
			// instead of stacking a new copy.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_UPDATE_CURRENT reuses any pending intent with this request code and updates its
			// extras.
			final PendingIntent pendingIntent = PendingIntent.getActivity(this,
					notificationId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(pendingIntent);
			// The notification is removed once the user taps it.
			builder.setAutoCancel(true);
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = builder.build();

			notificationManager.notify(notificationId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setupLayout() {

		setContentView(R.layout.activity_fire_alarm);
		typeface = FontLoader.getTypeface(this);
		snoozeLayout = (RelativeLayout) findViewById(R.id.snoozeLayout);
		ImageView snoozeView = new ImageView(this);
		snoozeView.setBackgroundResource(R.drawable.fire_alarm_snooze);
		// The ImageView's background is an AnimationDrawable; it is only started when the window
		// gains focus.
		snoozeAnimation = (AnimationDrawable) snoozeView.getBackground();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The view is a square whose side comes from computeSnoozeSize.
		int minDimen = computeSnoozeSize(metrics.widthPixels,
				metrics.heightPixels);
		snoozeLayout.addView(snoozeView, minDimen, minDimen);

		AppUtil.loadPreferences(this);
		// Preferences are loaded before the page colours are read; the first two returned colours
		// feed the background view.
		int[] appPageColours = AppUtil.getPageColors(2);
		((CustomBackgroundView) findViewById(R.id.customBackground1))
				.setInitialColours(appPageColours[0], appPageColours[1]);
		TextView heading = (TextView) findViewById(R.id.textViewHeading);
		heading.setText("TIMER");
		TextView header = (TextView) findViewById(R.id.textViewTime);
		header.setText(timerItem.getLabel() + " " + timerItem.getTimeText());
		TextView message = (TextView) findViewById(R.id.textViewLabel);
		message.setText(timerItem.getNote());

		applyTypeface(heading);
		applyTypeface(message);
		applyTypeface(header);
		((TextView) findViewById(R.id.DismissTimerButton))
				.setTypeface(typeface);
		// Only dismissing is offered; the snooze and dismiss bar is hidden.
		findViewById(R.id.DismissTimerButton).setVisibility(View.VISIBLE);
		findViewById(R.id.SnozeDismissBottom).setVisibility(View.GONE);

	}

	private void applyTypeface(TextView header) {
		header.setTypeface(typeface);

	}

	/**
	 * Divides the longer screen side by GeometryUtils.getAspectRatio of the two sides, then takes
	 * off a sixth with integer division, for example a quotient of 600 gives 600 - 100 = 500.
	 */
	private int computeSnoozeSize(int containerWidth, int containerHeight) {
		if (containerWidth > containerHeight) {

			int tempSpace = (int) (containerWidth / GeometryUtils.getAspectRatio(
					containerWidth, containerHeight));
			tempSpace = tempSpace - tempSpace / 6;
			return tempSpace;
		} else {
			int tempSpace = (int) (containerHeight / GeometryUtils
					.getAspectRatio(containerWidth, containerHeight));
			tempSpace = tempSpace - tempSpace / 6;
			return tempSpace;
		}
	}

	/** When Window Focused Fire Animation */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs each time focus returns, restarting the animation.
		if (hasFocus) {

			snoozeAnimation.start();

		}
		super.onWindowFocusChanged(hasFocus);
	}

}
