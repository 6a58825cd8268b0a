package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AlarmView;
import app.widget.ChangeListener;
import app.widget.CircularTimerView;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.AppUtil;
import app.widget.PuzzleOptionSelectedListener;
import app.widget.PuzzleOptionsView;
import app.widget.RingHighlightView;
import app.widget.RippleView2;

/**
 * Create (alarm Status 0) or edit (alarm Status 1) screen for an alarm. In create mode it also
 * offers a short nap panel. Any other status skips both setups.
 */
public class AddEditAlarmActivity extends Activity  implements PuzzleOptionSelectedListener,
ChangeListener{
	private PuzzleOptionsView initialValueView;
	private AlarmView alarmLayout;
	private Alarm alarm;
	private AlarmStore alarmStore;
	private int selectedPosition;
	private int alarmStatus;
	private View shortNapLayout;
	private View alarmTimeLayout;
	private String selectedPattern;
	private boolean settingsReturned;
	private View alarmHeaderLayout;
	private int[] pageColors;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_layout);
		alarmHeaderLayout = findViewById(R.id.alarmHeaderLayout);
		alarmLayout = (AlarmView) findViewById(R.id.alarmLayout);
		Intent intent = getIntent();
		/*
		 * check if alarmStatus is in edit mode
		 */
		alarmStatus = intent.getIntExtra(
				"alarm Status", 
				0
				);
		alarmStore = AlarmStore.getInstance(this);
		pageColors = AppUtil.getPageColors(1);
		CustomBackgroundView background = (CustomBackgroundView) findViewById(R.id.customBackground);
		background.setInitialColours(
				pageColors[0],
				pageColors[1]
				);
		shortNapLayout = findViewById(R.id.shortnapLayout);
		alarmTimeLayout = findViewById(R.id.alarmTimeLayout);
		/*
		 * check for alarmStatus and initialize views accordingly
		 */
		switch (alarmStatus) {
		case 0:
			initCircularViews();
			break;
		// Edit mode loads the alarm at "selected alarm pos", which defaults to 0. The short nap
		// button is hidden, so editing cannot add a nap alarm.
		case 1:
			selectedPosition = intent.getIntExtra(
					"selected alarm pos",
					0);
			alarm = alarmStore.getAlarm(
					selectedPosition);
			findViewById(R.id.alarmShortNapButton).setVisibility(View.INVISIBLE);
			populateFromAlarm();
			break;
		default:
			break;
		}
		// The group and puzzle buttons are hidden in both modes.
		hideExtraButtons();
		Typeface tf = FontLoader.loadTypeface(this);
		TextView tv1 = (TextView) findViewById(R.id.textViewCancelText);
		tv1.setTypeface(tf);
		TextView tv2 = (TextView) findViewById(R.id.textViewSaveText);
		tv2.setTypeface(tf);
	}

	private void hideExtraButtons() {
		findViewById(R.id.alarmGroupButton).setVisibility(View.GONE);
		findViewById(R.id.alarmPuzzleButton).setVisibility(View.GONE);
	}

	private void initCircularViews() {
		findViewById(R.id.alarmShortNapButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alarmHeaderLayout.setVisibility(View.GONE);
						shortNapLayout.setVisibility(View.VISIBLE);
					}
				});
		RippleView2 animatedView = (RippleView2) findViewById(R.id.circularViewAnimationView1);
		CircularTimerView circularLayout = (CircularTimerView) findViewById(R.id.circularLayout);
		circularLayout.setListenerToDismissDialog(this);
		circularLayout.setCircularAnimationViewListener(animatedView);
		circularLayout.setAnimationBaseViewListener((RingHighlightView) findViewById(R.id.circularViewAnimationBaseView1));
	}

	/*
	 * populate fields using existing alarm if in edit mode
	 */
	private void populateFromAlarm() {
		/*
		 * instantiate instances of calendar using alarm.time
		 */
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(alarm.getTime());
		/*
		 * set initial value for 'alarm time'
		 */
		alarmLayout.setInitialTime(calendar);
		// A copy, so day taps reach the stored alarm only through Save.
		alarmLayout.setAlarmRepeatArray(alarm.getDays().clone());
	}
	
	/*
	 * onclick listeners for cancel and save button
	 */
	public void onClick(View v) {
		// Save and cancel are ignored while the short nap panel is open. Back closes the panel.
		if (shortNapLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		switch (v.getId()) {
		case R.id.cancel:
			switch (alarmStatus) {
			case 0:
				onBackPressed();
				break;
			case 1:
				onBackPressed();
				break;
			default:
				break;
			}
			break;
		case R.id.save:
			// Saving has to come first. In create mode alarm is null until saveAlarm, and
			// showTimeUntilAlarm reads alarm.getTime().
			saveAlarm();
			showTimeUntilAlarm();
			switch (alarmStatus) {
			case 0:
				// Create mode hands the new alarm's list position back to the caller.
				Intent intent = new Intent();
				intent.putExtra(
						"selected alarm pos", 
						selectedPosition);
				setResult(Activity.RESULT_OK,intent);
				finish();
				break;
			case 1:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void showTimeUntilAlarm() {
		/*
		 * initialize calendar instance with current time in milliseconds
		 */
		Calendar calendar = Calendar.getInstance();
		// Seconds and milliseconds are cleared so the difference is measured from the start of the
		// current minute.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long currentMillis = calendar.getTimeInMillis();

		long timeDifference = alarm.getTime() - currentMillis;
		System.out.println(
				"AddEditAlarmActivity.notifyUser() alarm time--> "+timeDifference
				);
		/*
		 * calculate the days, hours, minutes by successively dividing
		 * timeDifference and modding with the necessary units
		 */
		int days = (int) (timeDifference/(1000*86400));
		int hr = (int) (timeDifference/(1000*3600))%24;
		int minDiff = (int) (timeDifference/(1000*60))%60;
		System.out.println(
				"AddEditAlarmActivity.notifyUser()"+
						"days "+days+" hr "+hr+"minDiff "+minDiff
				);
		if (days == 0) {
			if (hr == 0) {
				/*
				 * show alarm is set for minutes 
				 * from now
				 */
				Toast.makeText(
						this,
						"Alarm is set for "+minDiff+" minutes from now",
						Toast.LENGTH_LONG
						).show();
			} else if (minDiff == 0) {
				/*
				 * show alarm is set for hours 
				 * from now
				 */
				Toast.makeText(
						this,
						"Alarm is set for "+hr+" hours from now",
						Toast.LENGTH_LONG
						).show();	
			} else {
				/*
				 * show alarm is set for $hr hours and $minDiff minutes 
				 * from now
				 */
				Toast.makeText(
						this,
						"Alarm is set for "+hr+" hours and "+minDiff+" minutes from now",
						Toast.LENGTH_LONG
						).show();
			}
		} else {
			if (hr == 0 && minDiff == 0) {
				if (days == 1) {
					/*
					 * show alarm is set for $days day 
					 * from now
					 */
					Toast.makeText(
							this,
							"Alarm is set for "+days+" day from now ",
							Toast.LENGTH_LONG
							).show();
				} else {
					/*
					 * show alarm is set for $days days 
					 * from now
					 */
					Toast.makeText(
							this,
							"Alarm is set for "+days+" days from now ",
							Toast.LENGTH_LONG
							).show();
				}

			} else if (hr == 0) {
				if (days == 1) {
					/*
					 * show alarm is set for $days day and $min minutes
					 * from now
					 */
					Toast.makeText(
							this,
							"Alarm is set for "+days+" day "+minDiff+" minutes from now",
							Toast.LENGTH_LONG
							).show();
				} else {
					/*
					 * show alarm is set for $days days and $min minutes 
					 * from now
					 */
					Toast.makeText(
							this,
							"Alarm is set for "+days+" days "+minDiff+" minutes from now",
							Toast.LENGTH_LONG
							).show();
				}

			} else if (minDiff == 0) {
				if (days == 1) {
					/*
					 * show alarm is set for $days day and $hr hours 
					 * from now
					 */
					Toast.makeText(
							this,
							"Alarm is set for "+days+" day "+hr+" hours from now",
							Toast.LENGTH_LONG
							).show();
				} else {
					/*
					 * show alarm is set for $days days and $hr hours 
					 * from now
					 */
					Toast.makeText(
							this,
							"Alarm is set for "+days+" days "+hr+" hours from now",
							Toast.LENGTH_LONG
							).show();
				}

			} else {
				/*
				 * show alarm is set for $days day and $hr hours and
				 * $minDiff minutes from now
				 */
				Toast.makeText(
						this,
						"Alarm is set for "+days+" day "+hr+" hours and "+minDiff+" minutes from now",
						Toast.LENGTH_LONG
						).show();
			}
		}
	}

	/**
	 * creates or updates the alarm from the alarm layout and persists it
	 */
	private void saveAlarm() {
		int hour = alarmLayout.getHour();
		int minute = alarmLayout.getMinute();
		int amPm = alarmLayout.getAmPm();
		
		// alarm is null only before the first save in create mode. Later saves update the same
		// entry at selectedPosition.
		if (alarm == null) {
			/*
			 * create new alarm and initialize it using data from fields
			 */
			alarm = new Alarm();
			alarm.setDays(alarmLayout.getAlarmRepeatArray());
			alarm.setData(hour, minute, true, amPm);
			// The position returned by the store is kept so the result intent and the settings
			// screen refer to this alarm.
			selectedPosition = alarmStore.addAlarm(alarm, this);
		} else {
			/*
			 * update instance of existing alarm
			 */
			alarm.setDays(alarmLayout.getAlarmRepeatArray());
			alarm.setData(hour, minute, true, amPm);
			/*
			 * persist edit
			 */
			selectedPosition = alarmStore.updateAlarm(
					alarm, 
					selectedPosition, 
					this);
		}
		
	}
	
	/**
	 * opens the alarm settings screen for the selected alarm
	 */
	private void openAlarmSettings() {
		// Cleared here and set true only when the settings screen comes back cancelled.
		settingsReturned = false;
		// Request code 15 is matched in onActivityResult.
		Intent intent = new Intent(
				this, 
				AlarmSettingActivity.class);
		/*
		 * put key value pair in intent object 
		 */
		intent.putExtra(
				"selected alarm pos",
				selectedPosition);
		/*
		 * start alarmSettingActivity
		 */
		startActivityForResult(intent, 15);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Cancel from settings keeps this screen open. Any other result closes it, cancelled so
		// that MainActivity does not open the settings a second time.
		case 15:
			if (resultCode == Activity.RESULT_CANCELED) {
				settingsReturned = true;		
				return;
			}
			setResult(Activity.RESULT_CANCELED);			
			finish();
			break;
		case 16:
			// Cancel from the pattern screen restores the snooze value: the alarm's own minutes,
			// or 4 when there is no alarm yet.
			if (resultCode == Activity.RESULT_CANCELED) {
				if (alarm != null) {
					initialValueView.setInitialViewsValue(alarm.getPuzzleType());
				} else {
					initialValueView.setInitialViewsValue(4);
				}
				return;
			}
			// A chosen pattern saves the alarm and closes the screen without setting a result.
			selectedPattern = data.getStringExtra("Selected Pattern");
			System.out.println("AddEditAlarmActivity.onActivityResult()"+selectedPattern);
			saveAlarm();
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onChanged(int value) {
		/*
		 * get current date-time
		 */
		Calendar calendar = Calendar.getInstance();
		/*
		 * add value in minutes and extract hour,minute and amPm
		 */
		calendar.add(Calendar.MINUTE,value);
		// Short nap: builds an alarm value minutes from now. For example, 11:50 pm plus 20 gives
		// 12 for the hour, 10 for the minute, and AM.
		int hour = calendar.get(Calendar.HOUR);
		if (hour == 0) {
			hour = 12;
		}
		int minute = calendar.get(Calendar.MINUTE);
		int amPm = calendar.get(Calendar.AM_PM);
		// This replaces any alarm held here, so a later saveAlarm updates the nap alarm at its new
		// position.
		alarm = new Alarm(hour,minute,true,amPm);
		alarm.setDays(alarmLayout.getAlarmRepeatArray());
		selectedPosition = alarmStore.addAlarm(alarm, this);
		// The nap alarm is already stored before the settings screen opens.
		openAlarmSettings();
	}
	@Override
	public void onBackPressed() {
		// The first back press only closes the short nap panel.
		if (shortNapLayout.getVisibility() == View.VISIBLE) {
			shortNapLayout.setVisibility(View.GONE);
			alarmHeaderLayout.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public void onValueSelected(int viewId) {

		switch (viewId) {

		// Option 2 opens the pattern screen with "Password Status" 201. Its result returns as
		// request 16.
		case 2:
			Intent intent = new Intent(this,PatternActivity.class);
			intent.putExtra("Password Status", 201);
			startActivityForResult(intent,16);
			break;
		default:
			break;
		}
	}

}
