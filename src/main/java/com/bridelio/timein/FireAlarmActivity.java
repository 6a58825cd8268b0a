/*
 * Shows the ringing-alarm screen for an alarm named by intent extras, after first deciding whether
 * it should ring at all. onCreate loads the alarm, moves a repeating alarm on to its next daily
 * time, and finishes quietly for stale launches, globally disabled alarms, an incoming call, an
 * alarm that is off, or a weekday that is not selected. Otherwise it starts FireAlarmService with
 * the launch extras and builds the screen. Dismissing goes through a pattern or puzzle activity
 * unless the puzzle type is 4. Snoozing (onChanged) re-arms this activity through AlarmManager.
 * For puzzle type 4, a 45-second timer snoozes on its own, and repeated auto-snoozes end in
 * dismissal plus a missed-alarm notification.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridelio.timein.appdata.FireAlarmService;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AppUtil;
import app.widget.ChangeListener;
import app.widget.CircularTimerView;
import app.widget.GeometryUtils;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.RingHighlightView;
import app.widget.RippleView2;
import app.widget.SkuPreferences;

public class FireAlarmActivity extends Activity implements
		ChangeListener {

	/**
	 * The launch intent. Extras such as the tone label and the snooze time are added to it, and it
	 * serves both as the source of every service intent's extras and as the intent re-armed for a
	 * snooze.
	 */
	private Intent alarmIntent;
	private AnimationDrawable snoozeAnimation;
	private Alarm alarm;
	private RelativeLayout snoozeLayout;
	private Typeface typeface;
	/**
	 * Created only for puzzle type 4 and null otherwise, which onBackPressed uses to tell whether
	 * an auto-snooze is pending.
	 */
	private Timer timeoutTimer;
	private AlarmStore alarmRepository;
	/**
	 * Set only by the timeout task; it makes onChanged take the snooze length from the auto-snooze
	 * count instead of the value passed in.
	 */
	private boolean autoDismissed;
	/**
	 * Taken from the launch extra, not from alarm.getRepeating(). It decides the weekday check and
	 * whether dismissing turns the alarm off.
	 */
	private boolean repeating;
	private View snoozeOptionsView;
	private int alarmPosition;
	private View inAppPopUp;
	private long[] vibratePattern = {100, 200, 100, 150, 50, 100};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the screen appear over the lock screen, turn the display on and keep it on while
		// ringing.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		alarmIntent = getIntent();
		alarmPosition = alarmIntent.getIntExtra("Fire Alarm Position", 0);
		alarmRepository = AlarmStore.getInstance(this);
		// retrieve the alarm represented by the intent
		try {
			alarm = alarmRepository.getAlarm(alarmPosition);
		} catch (Exception e) {
			// When the lookup by position throws, the alarm is found by the id carried in "Alarm
			// Time". If that also fails, the activity ends without ringing.
			alarm = alarmRepository.findAlarmById(alarmIntent.getLongExtra(
					"Alarm Time", 0));
			if (alarm == null) {
				finish();
				return;
			}
		}
		// Zeroing seconds compares at minute precision. For an alarm set for 7:00, a launch at
		// 7:00:40 gives 7:00, which is not later, so it rings. A launch at 7:01:05 gives 7:01, so
		// the alarm is switched off and nothing rings.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		// A repeating alarm comes due again each day, so its stored time moves on to its next
		// daily trigger first, also after a missed ring, so the stale check below never takes
		// a repeating alarm's own trigger for stale.
		if (alarm.getRepeating()) {
			while (alarm.getTime() <= now.getTimeInMillis()) {
				alarm.setTime(alarm.getTime() + AlarmManager.INTERVAL_DAY);
			}
			alarmRepository.save(this);
		}
		// A snooze relaunch is due at its snooze time, not at the alarm time.
		if (now.getTimeInMillis() > alarmIntent.getLongExtra("Snooze Time", alarm.getTime())) {
			alarm.setOn(false);
			alarmRepository.save(this);
			finish();
			return;
		}
		// Must run before anything reads the snooze state, since it may reset that state.
		savePosition();
		Intent serviceintent = buildServiceIntent();
		// With alarms disabled, the service is still started with the launch extras, though
		// without tone data, and the alarm is switched off.
		if(AppUtil.isAlarmDisabled(this)){
			alarm.setOn(false);
			alarmRepository.save(this);
			startService(serviceintent);
			finish();
			return;
		}
		String ringtone = alarm.resolveRingtone(this);
		
		if (ringtone != null) {
			serviceintent.setData(Uri.parse(ringtone));
		}
		serviceintent.putExtra("alarm tone status", 0);
		repeating = alarmIntent.getBooleanExtra("alarm has repeatition", false);
		// An incoming call turns the alarm off and reports it as missed instead of ringing.
		if (AppUtil.isPhoneRinging(this)) {
			alarm.setOn(false);
			alarmRepository.save(this);
			showMissedAlarmNotification();
			finish();
			return;
		}
		if (alarm.getOn()) {
			// May replace alarm and alarmPosition, so the screen built below can show a different
			// alarm than the one launched.
			resolveAlarmPosition();
			if (repeating) {
				int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				System.out.println("day of week" + day);
				// The days array is indexed directly by DAY_OF_WEEK, which runs from 1 (Sunday) to
				// 7 (Saturday).
				if (alarm.getDays()[day]) {
					startService(serviceintent);
					showAlarmScreen();
				} else {
					finish();
					return;
				}
			} else {
				startService(serviceintent);
				showAlarmScreen();
			}
			scheduleTimeout();
			if(!SkuPreferences.isOtherSkuPurchased(this)){
				setupInAppPopUp();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A call arriving while the screen is up reports the alarm as missed, closes the screen
		// and turns the alarm off; failures while saving are ignored.
		if(AppUtil.isPhoneRinging(this)){
			showMissedAlarmNotification();
			finish();
			try {
				alarm.setOn(false);
				alarmRepository.save(this);
			} catch (Exception e) {
			}
		}
	}
	
	private void setupInAppPopUp() {
		inAppPopUp = findViewById(R.id.inAppPopUP);
		findViewById(R.id.inAppDialog_Upgrade_buttonId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void showPurchaseDialog() {
		Intent i = new Intent(this, InAppDialogActivity.class);
		i.putExtra("PURCHASE_VIEW",0);
		startActivityForResult(i, 20);
	}

	private boolean isSkuPurchased() {
		return SkuPreferences.isOtherSkuPurchased(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A stored position of -1 means there is no record, and a stored position whose alarm no
	 * longer exists is cleared. If the launched alarm is earlier than the recorded one, it is
	 * reported missed first and the recorded one takes over: a record at 8:00 and a launch at 7:30
	 * notify about 7:30 and show 8:00. Otherwise the launched alarm becomes the record.
	 */
	private void resolveAlarmPosition() {
		int prevFiredPosition = AppUtil.getPrevFireAlarmPosition(this);
		if (prevFiredPosition == -1) {
			return;
		} else {
			Alarm prevFiredAlarm = alarmRepository
					.getAlarm(prevFiredPosition);
			if (prevFiredAlarm == null) {
				AppUtil.setPrevFireAlarmPosition(this,-1);
			} else {
				if (alarm.getTime() < prevFiredAlarm.getTime()) {
					showMissedAlarmNotification();
					alarm = alarmRepository.getAlarm(prevFiredPosition);
					alarmPosition = prevFiredPosition;
				} else {
					AppUtil.setPrevFireAlarmPosition(this,alarmPosition);
				}
			}
		}
	}

	/**
	 * The task runs on the timer's thread, so its work is moved to the UI thread. After 45000 ms
	 * it marks the screen auto-dismissed and calls onChanged(2), where the 2 is replaced by the
	 * count-based length.
	 */
	private void scheduleTimeout() {
		if (alarm.getPuzzleType() != 4)
			return;
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						timeoutTimer.cancel();
						autoDismissed = true;
						onChanged(2);
					}
				});

			}
		}, 45000);
	}

	/**
	 * The stored "Fire Alarm Position" is the last position launched. A different position, or no
	 * record, resets the snooze state to 0, so the auto-snooze count restarts for a new alarm but
	 * carries across snooze relaunches of the same one. commit writes synchronously.
	 */
	private void savePosition() {
		SharedPreferences preferences = getSharedPreferences("Adroit Timely",
				Context.MODE_PRIVATE);
		int firePosition = preferences.getInt("Fire Alarm Position", -1);
		if (alarmPosition != firePosition || firePosition == -1) {
			preferences.edit().putInt("Fire Alarm Position", alarmPosition)
					.commit();
			alarm.setSnoozeState(0);
			alarmRepository.save(this);
		}
	}

	private void showAlarmScreen() {
		setContentView(R.layout.activity_fire_alarm);
		typeface = FontLoader.loadTypeface(this);
		snoozeLayout = (RelativeLayout) findViewById(R.id.snoozeLayout);
		ImageView tempView = new ImageView(this);
		tempView.setBackgroundResource(R.drawable.fire_alarm_snooze);
		// The snooze frame animation comes from a fresh ImageView's background, added as a
		// size-by-size square.
		snoozeAnimation = (AnimationDrawable) tempView.getBackground();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int size = computeSnoozeSize(metrics.widthPixels, metrics.heightPixels);
		snoozeLayout.addView(tempView, size, size);
		AppUtil.loadPreferences(this);
		// The colours of page theme 1 are used here regardless of the theme chosen elsewhere.
		int[] color = AppUtil.getPageColors(1);
		CustomBackgroundView backgroundView = (CustomBackgroundView) findViewById(R.id.customBackground1);
		backgroundView.setInitialColours(color[0], color[1]);
		TextView view;
		view = (TextView) findViewById(R.id.textViewHeading);
		view.setText("ALARM");
		applyTypeface(view);
		view = (TextView) findViewById(R.id.textViewTime);
		applyTypeface(view);
		view.setText(alarm.getTimeText() + " " + alarm.getAmPmLabel());
		view = (TextView) findViewById(R.id.textViewLabel);
		applyTypeface(view);
		view.setText(alarm.getLabel());
		snoozeOptionsView = findViewById(R.id.setSnoozeTimeLayout);
		RippleView2 animation = (RippleView2) findViewById(R.id.circularViewAnimationView1);
		CircularTimerView circularLayout = (CircularTimerView) findViewById(R.id.circularLayout);
		// Registering this activity makes each choice arrive in onChanged, where the value is used
		// as minutes.
		circularLayout.setValue(2, 5, 10, 20, "Snooze");
		circularLayout.setListenerToDismissDialog(this);
		circularLayout.setCircularAnimationViewListener(animation);
		circularLayout
				.setAnimationBaseViewListener((RingHighlightView) findViewById(R.id.circularViewAnimationBaseView1));

	}

	private void applyTypeface(TextView view) {
		view.setTypeface(typeface);
	}

	/**
	 * Divides the longer side by the aspect ratio, then keeps five sixths using integer division:
	 * 600 gives 600 - 100 = 500, and 601 gives 501.
	 */
	private int computeSnoozeSize(int width, int height) {
		if (width > height) {
			int temp = (int) (width / GeometryUtils.getAspectRatio(width, height));
			return temp - temp / 6;
		} else {
			int temp = (int) (height / GeometryUtils.getAspectRatio(width,height));
			return temp - temp / 6;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The frame animation starts only once the window has focus, after the layout is on
		// screen.
		if (hasFocus) {
			snoozeAnimation.start();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.firemAlarmSnoozeButtonLayout:
		case R.id.imageViewFireAlarmSnooze:
			// Snooze options appear only after a purchase. Otherwise the purchase dialog opens
			// with request code 20, whose result onActivityResult ignores.
			if(isSkuPurchased()){
				//do the work of snooze
				snoozeOptionsView.setVisibility(View.VISIBLE);
			}else{
				showPurchaseDialog();
			}
			break;
		case R.id.firemAlarmDismissButtonLayout:
		case R.id.imageViewFireAlarmDismiss:
			handleDismiss();
			break;

		}
	}

	/**
	 * Type 2 opens PatternActivity (code 16) with the stored pattern, and every type except 2 and
	 * 4 opens AskPuzzleActivity (code 17); both finish in onActivityResult. Type 4 dismisses at
	 * once: a non-repeating alarm is turned off, the service gets ringing status 0, and the timer
	 * stops.
	 */
	private void handleDismiss() {
		switch (alarm.getPuzzleType()) {
		case 2:
			Intent intent = new Intent(this, PatternActivity.class);
			intent.putExtra("Save Pattern", alarm.getPattern());
			intent.putExtra("Password Status", 205);
			startActivityForResult(intent, 16);
			break;
		case 4:
			Intent serviceintent = buildServiceIntent();
			if (!repeating) {
				alarm.setOn(false);
				alarmRepository.save(this);
			}
			serviceintent.putExtra("update Alarm ringing status", 0);
			startAlarmService(serviceintent);
			timeoutTimer.cancel();
			timeoutTimer = null;
			finish();
			break;
		default:
			Intent puzzleIntent = new Intent(this, AskPuzzleActivity.class);
			puzzleIntent.putExtra("Selected Puzzle", alarm.getPuzzleType());
			startActivityForResult(puzzleIntent, 17);
		}
	}

	private void startAlarmService(Intent serviceintent) {
		serviceintent.putExtra("alarm tone status", 1);
		startService(serviceintent);
	}

	/**
	 * The tone label is written onto the launch intent, so it also travels in later snooze
	 * intents, and failure to read it is ignored. All launch extras are then copied into a new
	 * service intent.
	 */
	private Intent buildServiceIntent() {
		Intent serviceintent = new Intent(this,
				FireAlarmService.class);
		try {
			alarmIntent.putExtra("fired alarm tone label",
					alarm.getToneName());
		} catch (Exception e) {

		}
		serviceintent.putExtras(alarmIntent);
		return serviceintent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 20 is the purchase dialog, and its result is ignored. Any other code returning
		// RESULT_OK ends the alarm the same way type 4 does, while other results leave the screen
		// ringing.
		if (requestCode == 20) {
			return;
		} else {
			if (resultCode == RESULT_OK) {
				if (!repeating) {
					alarm.setOn(false);
					alarmRepository.save(this);
				}
				Intent serviceintent = buildServiceIntent();
				serviceintent.putExtra("update Alarm ringing status", 0);
				startAlarmService(serviceintent);
				finish();
			}
		}
	}

	@Override
	public void onChanged(int value) {
		if (alarm.getPuzzleType() == 4) {
			if (handleRepeatCount()) {
				handleDismiss();
				showMissedAlarmNotification();
				return;
			} else {
				if (autoDismissed) {
					value = alarm.getSnoozeState();
					if (value == 0) {
						value = 1;
					}
				}
			}
		}
		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// A value of 5 sets the trigger 300000 ms from now. The same time goes into "Snooze Time",
		// which onCreate's stale check compares against on relaunch.
		long snoozeTime = System.currentTimeMillis() + value * 60000L;
		alarmIntent.putExtra("Snooze Time", snoozeTime);
		// The request code -1 - alarmPosition keeps one pending snooze per alarm apart from the
		// alarm's own registration (request code alarmPosition), and FLAG_UPDATE_CURRENT replaces
		// its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				-1 - alarmPosition, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.set(AlarmManager.RTC_WAKEUP, snoozeTime,
				pendingIntent);
		// snoozeOptionsView is set only in showAlarmScreen; any failure here is ignored.
		try {
			snoozeOptionsView.setVisibility(View.GONE);
		} catch (Exception e) {

		}
		System.out.println("FireAlarmActivity.setValueAndDismissDialog()"
				+ value);
		Intent serviceintent = buildServiceIntent();
		serviceintent.putExtra("notification msg", "Snooze for " + value
				+ " min");
		// Tells the service a snooze started, along with the "Snooze for N min" message.
		serviceintent.putExtra("update Alarm ringing status", 1);
		startAlarmService(serviceintent);
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		finish();
	}

	/**
	 * Returns true once auto-snoozes reach the limit: a count of 0 becomes 1, then 1 becomes 2,
	 * and at 2 the count resets to 0 and true is returned, also flipping the on state of a
	 * repeating alarm. Manual snoozes leave the count unchanged.
	 */
	private boolean handleRepeatCount() {
		if (autoDismissed) {
			if (alarm.getSnoozeState() >= 2) {
				alarm.setSnoozeState(0);
				if (repeating) {
					alarm.toggleOn();
				}
				alarmRepository.save(this);
				return true;
			} else {
				alarm.setSnoozeState(alarm.getSnoozeState() + 1);
				alarmRepository.save(this);
				return false;
			}
		}
		return false;
	}

	/**
	 * Back first closes the snooze options. When a timeout timer exists, back stops it and snoozes
	 * for 2 minutes if purchased, otherwise the screen stays up. Only with no timer does default
	 * back run.
	 */
	@Override
	public void onBackPressed() {
		if (!hideSnoozeOptions()) {
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				if (isSkuPurchased()) {
					onChanged(2);
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	private boolean hideSnoozeOptions() {
		if (snoozeOptionsView.getVisibility() == View.VISIBLE) {
			snoozeOptionsView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * The notification id and the pending-intent request code are both alarmPosition, so a later
	 * missed notice for the same position replaces the earlier one. Tapping it opens MainActivity
	 * with FLAG_ACTIVITY_CLEAR_TOP, and failures are only printed.
	 */
	private void showMissedAlarmNotification() {
		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle("Missed Alarm");
			builder.setContentText(alarm.getTimeText() + " "
					+ alarm.getAmPmLabel());
			builder.setSmallIcon(R.drawable.alarm_icon_focus);
			Intent notIntent = new Intent(this, MainActivity.class);
			notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			builder.setContentIntent(PendingIntent.getActivity(this,
					alarmPosition, notIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			builder.setAutoCancel(true);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification notification = builder.build();
			manager.notify(alarmPosition, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
