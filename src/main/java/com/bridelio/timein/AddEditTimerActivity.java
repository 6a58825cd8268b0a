package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import app.widget.AlarmView;
import app.widget.AppUtil;
import app.widget.CustomBackgroundView;
import app.widget.DatePickerView;
import app.widget.FontLoader;
import app.widget.Timer2;
import app.widget.TimerStore;

/**
 * Create (Timer Status 0) or edit (Timer Status 1) screen for a timer at a chosen date and time.
 * editPosition stays -1 when creating.
 */
public class AddEditTimerActivity extends Activity {
	
	private DatePickerView timerLayout;
	private AlarmView alarmView;
	private EditText labelEditText;
	private TimerStore timerStore;
	private int timerStatus;
	private Timer2 timer;
	private int editPosition = -1;
	private String originalLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_layout);
		Intent intent = getIntent();
		/*
		 * check if timerStatus is in edit mode
		 */
		 timerStatus = intent.getIntExtra(
				"Timer Status", 
				0
				);
		timerLayout = (DatePickerView) findViewById(R.id.timerLayout);
		alarmView = (AlarmView) timerLayout.findViewById(R.id.alarmLayout);
		timerStore = TimerStore.getInstance(this);
		initLabelEdit();
		int[] pageColors = AppUtil.getPageColors(2);
		CustomBackgroundView background = (CustomBackgroundView) findViewById(R.id.customBackground);
		background.setInitialColours(
				pageColors[0],
				pageColors[1]
				);
		/*
		 * check for timerStatus and initialize views accordingly
		 */
		switch (timerStatus) {
		case 0:
			break;
		case 1:
			// Edit mode loads the timer at "Timer Edit Position", which defaults to 0.
			editPosition = intent.getIntExtra("Timer Edit Position", 0);
			timer = timerStore.getTimer(editPosition);
			populateFields();
			break;
		default:
			break;
		}
		Typeface tf = FontLoader.loadTypeface(this);
		TextView tv1 = (TextView) findViewById(R.id.textViewCancelText);
		tv1.setTypeface(tf);
		TextView tv2 = (TextView) findViewById(R.id.textViewSaveText);
		tv2.setTypeface(tf);
	}
	
	private void initLabelEdit() {
		labelEditText = (EditText) findViewById(R.id.editTextEditTimerLabel);
		labelEditText.setTypeface(FontLoader.loadTypeface(this));
	}
	
	
	/**
	 * populate fields using existing timer if in edit mode
	 */
	private void populateFields() {
		/*
		 * initialize calendar instance with timer's time
		 */
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timer.getTimerId());
		
		// The loaded label is kept so a save that hits an existing time can tell whether only the
		// note changed.
		originalLabel = timer.getNote();
		
		labelEditText.setText(timer.getNote());
		/*
		 * set initial value for 'timer time'
		 */
		timerLayout.setInitialValue(calendar);
		alarmView.setInitialTime(calendar);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			onBackPressed();
			break;
		case R.id.save:
			saveTimer(timer);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * builds the timer from the date and time views, validates and persists it
	 */
	private void saveTimer(Timer2 timer) {
		// A null timer means create mode.
		if (timer == null) {
			timer = new Timer2();
		}
		timer.setLabel(timerLayout.getDisplayText());
		int hour = alarmView.getHour();
		int minute = alarmView.getMinute();
		String timeStamp = alarmView.getTimeText();
		int amPm = alarmView.getAmPm();
		int date = timerLayout.getDay();
		int month = timerLayout.getMonth();
		int year = timerLayout.getYear();
		Calendar calendar = Calendar.getInstance();
		// The current time is cut to the whole minute, so a timer for the current minute counts as
		// not in the future.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long currentTime = calendar.getTimeInMillis();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, date);
		// HOUR with AM_PM gives 12-hour input. For example, 3 with PM is 15:00 on the picked date.
		// HOUR runs 0-11 and the picker gives 1-12, so 12 becomes 0: 12:30 am is 00:30.
		calendar.set(Calendar.HOUR, hour % 12);
		calendar.set(Calendar.MINUTE, minute);	
		calendar.set(Calendar.AM_PM, amPm);
		// Any amPm other than Calendar.AM is labelled " pm".
		switch (amPm) {
		case Calendar.AM:
			timer.setTimeText(timeStamp+" am");
			break;
		default:
			timer.setTimeText(timeStamp+" pm");
			break;
		}
		long timerTime = calendar.getTimeInMillis();
		// A past or current time is rejected. Nothing is saved and the screen stays open.
		if (timerTime <= currentTime) {
			Toast.makeText(
					this,
					"please set timer greater than the current time",
					Toast.LENGTH_SHORT
					).show();
			return;
		}
		// A timer already has this time. Unless it is the timer being edited and its label changed,
		// the save is refused. Otherwise only the note changes, the store is saved, and the screen
		// closes without a result.
		if (timerStore.hasTimer(timerTime)) {
			String newTimerLabel = labelEditText.getText().toString().trim();
			if (timerStore.findTimerById(timerTime) != timer || newTimerLabel.equals(originalLabel)) {
				Toast.makeText(this, 
						"Timer already set please set new one",
						Toast.LENGTH_SHORT).show();
			} else {
				timer.setNote(newTimerLabel);
				timerStore.save(this);
				finish();
			}			
			return;
		}
		// Edits are removed and reinserted at the same index, so list order is kept. The removal
		// comes first, so the schedule at the old time is cancelled.
		if (editPosition != -1) {
			timerStore.removeAt(editPosition, this);
		}
		// The timer time doubles as the id, which is why hasTimer looks up by time.
		timer.setTimerId(timerTime);
		timer.setDuration(System.currentTimeMillis());
		timer.setNote(labelEditText.getText().toString().trim());
		
		if (editPosition != -1) {
			timerStore.insertTimer(
					timer,
					this,
					editPosition
					);
		} else {
			timerStore.addTimer(timer, this);	
		}
		// Kept in the field because showTimeUntilTimer reads this.timer, not the parameter.
		this.timer = timer;
		showTimeUntilTimer();
		setResult(Activity.RESULT_OK);
		finish();
	}

	
	private void showTimeUntilTimer() {
		/*
		 * initialize calendar instance with current time in milliseconds
		 */
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long currentMillis = calendar.getTimeInMillis();

		long timeDifference = timer.getTimerId() - currentMillis;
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
				 * show Timer is set for minutes 
				 * from now
				 */
				Toast.makeText(
						this,
						"Timer is set for "+minDiff+" minutes from now",
						Toast.LENGTH_LONG
						).show();
			} else if (minDiff == 0) {
				/*
				 * show Timer is set for hours 
				 * from now
				 */
				Toast.makeText(
						this,
						"Timer is set for "+hr+" hours from now",
						Toast.LENGTH_LONG
						).show();	
			} else {
				/*
				 * show Timer is set for $hr hours and $minDiff minutes 
				 * from now
				 */
				Toast.makeText(
						this,
						"Timer is set for "+hr+" hours and "+minDiff+" minutes from now",
						Toast.LENGTH_LONG
						).show();
			}
		} else {
			if (hr == 0 && minDiff == 0) {
				if (days == 1) {
					/*
					 * show Timer is set for $days day 
					 * from now
					 */
					Toast.makeText(
							this,
							"Timer is set for "+days+" day from now ",
							Toast.LENGTH_LONG
							).show();
				} else {
					/*
					 * show Timer is set for $days days 
					 * from now
					 */
					Toast.makeText(
							this,
							"Timer is set for "+days+" days from now ",
							Toast.LENGTH_LONG
							).show();
				}

			} else if (hr == 0) {
				if (days == 1) {
					/*
					 * show Timer is set for $days day and $min minutes
					 * from now
					 */
					Toast.makeText(
							this,
							"Timer is set for "+days+" day "+minDiff+" minutes from now",
							Toast.LENGTH_LONG
							).show();
				} else {
					/*
					 * show Timer is set for $days days and $min minutes 
					 * from now
					 */
					Toast.makeText(
							this,
							"Timer is set for "+days+" days "+minDiff+" minutes from now",
							Toast.LENGTH_LONG
							).show();
				}

			} else if (minDiff == 0) {
				if (days == 1) {
					/*
					 * show Timer is set for $days day and $hr hours 
					 * from now
					 */
					Toast.makeText(
							this,
							"Timer is set for "+days+" day "+hr+" hours from now",
							Toast.LENGTH_LONG
							).show();
				} else {
					/*
					 * show Timer is set for $days days and $hr hours 
					 * from now
					 */
					Toast.makeText(
							this,
							"Timer is set for "+days+" days "+hr+" hours from now",
							Toast.LENGTH_LONG
							).show();
				}

			} else {
				/*
				 * show Timer is set for $days day and $hr hours and
				 * $minDiff minutes from now
				 */
				Toast.makeText(
						this,
						"Timer is set for "+days+" day "+hr+" hours and "+minDiff+" minutes from now",
						Toast.LENGTH_LONG
						).show();
			}
		}
	}

	

}
