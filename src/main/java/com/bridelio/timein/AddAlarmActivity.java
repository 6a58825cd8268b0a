package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AlarmValueListener;
import app.widget.ChangeListener;
import app.widget.CircularTimerView;
import app.widget.CustomBackgroundView;
import app.widget.AppUtil;
import app.widget.RingHighlightView;
import app.widget.RippleView2;
import app.widget.TimePickerView;

/**
 * Time picker screen for one alarm. The "selected alarm pos" extra picks the alarm to edit, and -1
 * means a new alarm. The hour arrives through onValue, the minute through onMinute, and a
 * short nap length in minutes through onChanged.
 */
public class AddAlarmActivity extends Activity implements AlarmValueListener,
ChangeListener{
	private TimePickerView alarmTouchView;
	protected boolean isAm;
	private TextView zerothHourView;
	private TextView firstHourView;
	private TextView colonView;
	private TextView zerothMinuteView;
	private TextView firstMinuteView;
	private TextView amPmView;
	private AlarmStore alarmStore;
	private int selectedPosition;
	private int hour;
	private int minute;
	private int amPm;
	private int screenWidth;
	private int digitAreaHeight;
	private Handler handler;
	private View setAlarmLayout;
	private View shortNapLayout;
	private View alarmHeaderLayout;
	
	private void cancel() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	/**
	 * creates or updates an alarm and persists it, sets result to OK and finishes
	 */
	private void saveAlarm() {
		Alarm alarmToCreate = new Alarm(hour, minute,true,amPm);
		// -1 marks a new alarm, so it is appended. Any other value replaces the stored alarm at
		// that index.
		if (selectedPosition != -1) {
			alarmStore.updateAlarm(alarmToCreate, selectedPosition, this);
		} else {
			alarmStore.addAlarm(alarmToCreate, this);
			
		}
		setResult(Activity.RESULT_OK);			
		finish();
	}
	
	/**
	 * updates am pm text view depending on {@link #isAm}
	 */
	private void updateAmPm() {
		if (isAm) {
			amPmView.setText("am");
			amPm = Calendar.AM;
		} else {
			amPm = Calendar.PM;
			amPmView.setText("pm");
		}
	}
	
	/**
	 * set background colours for this screen
	 */
	private void setBackgroundColours() {
		int[] backgroundColours = AppUtil.getPageColors(1);
		CustomBackgroundView background = (CustomBackgroundView) findViewById(R.id.customBackground);
		// An existing alarm starts with the page colours. A new alarm starts with both colours set
		// to 0.
		if (selectedPosition != -1) {
			background.setInitialColours(
					backgroundColours[0],
					backgroundColours[1]);
		} else {
			background.setInitialColours(
					0,
					0);
		}
	}
	/**
	 * sets initial value of hour and minute
	 * @param calendar time to display
	 */
	private void setInitialTime(Calendar calendar) {
		// Calendar.HOUR runs 0–11, so 0 is shown as 12. For example, 00:05 reads 12:05.
		hour = calendar.get(Calendar.HOUR);
		minute = calendar.get(Calendar.MINUTE);
		if (hour == 0) {
			hour = 12;
		}
		alarmTouchView.setCurrentTime(hour, minute);
		/*
		 * initialize values so that they are displayed before the user changes
		 * them
		 */
		onValue(hour);
		onMinute(minute);
		// updateAmPm must run after this switch, because it copies isAm into amPm. An AM_PM value
		// that is neither AM nor PM leaves isAm unchanged.
		switch (calendar.get(Calendar.AM_PM)) {
		case Calendar.AM:
			isAm = true;
			break;
		case Calendar.PM:
			isAm = false;
			break;
		default:
			break;
		}
		updateAmPm();
	}


	
	/**
	 * initialize text views that display hour and minute
	 */
	private void initDigitLayout() {
		RelativeLayout digitLayout = (RelativeLayout) findViewById(R.id.alarmDigitLayout);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		// The digit area is the screen height minus 90dp. For example, 1920px at density 3 gives
		// 1920 - 270 = 1650px.
		digitAreaHeight = (int)(displayMetrics.heightPixels -
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,90,
						displayMetrics));
		float circleViewDimension = AppUtil.computeLayoutDimension(
				screenWidth, digitAreaHeight, 2);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.alarm_digit_layout, null);

		zerothHourView = (TextView) view.findViewById(R.id.textViewZerothPositionHour);
		firstHourView = (TextView) view.findViewById(R.id.textViewFirstPositionHour);
		zerothMinuteView = (TextView) view.findViewById(R.id.textViewZerothPositionMin);
		firstMinuteView = (TextView) view.findViewById(R.id.textViewFirstPositionMin);
		colonView = (TextView) view.findViewById(R.id.textViewColon);

		// The digit size scales with the circle. A 600px circle gives a base of 60sp, converted
		// to pixels once.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 
				(circleViewDimension/10),
				getResources().getDisplayMetrics());
		zerothHourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		colonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		firstHourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		zerothMinuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		firstMinuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		amPmView = (TextView) view.findViewById(R.id.textViewAmpm);
		RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) amPmView.getLayoutParams();
		// The am/pm margins also scale with the circle. For 600px the right margin is 100 and the
		// bottom margin is -40, which pulls the label below its anchor.
		textViewParams.rightMargin = (int) (circleViewDimension/6);
		textViewParams.bottomMargin = - (int) (circleViewDimension/15);

		amPmView.setLayoutParams(textViewParams);
		amPmView.setClickable(true);
		// The digits view is a square, circleViewDimension on each side, centred in digitLayout.
		RelativeLayout.LayoutParams layoutParams = 
				new RelativeLayout.LayoutParams((int)circleViewDimension,
						(int)circleViewDimension);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		digitLayout.addView(view, layoutParams);
	}
	@Override
	public void onBackPressed() {
		// The first back press only closes the short nap panel and restores the picker. A back
		// press on the picker cancels.
		if (shortNapLayout.getVisibility() == View.VISIBLE) {
			shortNapLayout.setVisibility(View.GONE);
			alarmHeaderLayout.setVisibility(View.VISIBLE);
			setAlarmLayout.setVisibility(View.VISIBLE);			
 		} else {
 			cancel();
		}
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textViewAmpm:
			isAm = !isAm;
			updateAmPm();
			break;
		case R.id.cancel:
			System.out.println("cancel");
			cancel();
			break;			
		case R.id.save:
			System.out.println("save");
			saveAlarm();
			break;
		// The header becomes INVISIBLE rather than GONE, so it keeps its space while the nap panel
		// shows.
		case R.id.imageViewShortNap:
			System.out.println("short nap");
			setAlarmLayout.setVisibility(View.GONE);
			alarmHeaderLayout.setVisibility(View.INVISIBLE);
			shortNapLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * called when activity is first created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_view_new);
		alarmTouchView = (TimePickerView) findViewById(R.id.alarmTouchView1);
		alarmTouchView.setUpdateAlarmValueListener(this);	
		handler = new Handler();
		setAlarmLayout = findViewById(R.id.setAlarmLayout);
		shortNapLayout = findViewById(R.id.shortnapLayout);
		alarmHeaderLayout = findViewById(R.id.alarmHeaderLayout);
		RippleView2 animatedView = (RippleView2) findViewById(R.id.circularViewAnimationView1);
		CircularTimerView circularLayout = (CircularTimerView) findViewById(R.id.circularLayout);
		circularLayout.setListenerToDismissDialog(this);
		circularLayout.setCircularAnimationViewListener(animatedView);
		circularLayout.setAnimationBaseViewListener((RingHighlightView) findViewById(R.id.circularViewAnimationBaseView1));
		initDigitLayout();
		Intent intent = getIntent();
		// A missing extra means a new alarm.
		selectedPosition = intent.getIntExtra("selected alarm pos", 
				-1);
		// The colours depend on selectedPosition, so they are set once it is read.
		setBackgroundColours();
		Calendar alarmTime = Calendar.getInstance();
		alarmStore = AlarmStore.getInstance(this);
		// In edit mode only hour, minute and am/pm come from the stored alarm. The date fields
		// stay at now.
		if (selectedPosition != -1) {
			Alarm alarm = alarmStore.getAlarm(selectedPosition);
			// Calendar.HOUR runs 0-11, so 12 is set as 0 to stay in the alarm's half of the day.
			alarmTime.set(Calendar.HOUR,alarm.getHour() % 12);
			alarmTime.set(Calendar.MINUTE,alarm.getMinute());
			alarmTime.set(Calendar.AM_PM,alarm.getAmPm());
		}				
		// This must come after initDigitLayout and the Handler creation, because onValue and
		// onMinute post text updates to those views.
		setInitialTime(alarmTime);
	}
	
	/**
	 * sets a short nap alarm the given number of minutes from now
	 */
	@Override
	public void onChanged(int value) {
		/*
		 * get current date-time
		 */
		shortNapLayout.setVisibility(View.GONE);
		setAlarmLayout.setVisibility(View.VISIBLE);
		// Counts forward from now. For example, 11:50 pm plus 20 gives 12:10 am the next day: HOUR
		// 0 becomes 12 and AM_PM is AM.
		Calendar calendar = Calendar.getInstance();
		/*
		 * add value in minutes and extract hour,minute and amPm
		 */
		calendar.add(Calendar.MINUTE,value);
		hour = calendar.get(Calendar.HOUR);
		if (hour == 0) {
			hour = 12;
		}
		minute = calendar.get(Calendar.MINUTE);
		amPm = calendar.get(Calendar.AM_PM);
		// A short nap saves at once and closes the screen.
		saveAlarm();
	}
	/**
	 * called when the hour changes, updates the hour digits
	 */
	@Override
	public void onValue(final int value) {
		// Splits the hour into tens and units, so 12 shows "1","2" and 7 shows "0","7".
		hour = value;
		final int firstDigit = value/10;
		final int secondDigit = value%10;
		// The Handler was created on the main thread in onCreate, so the text update always runs
		// there.
		handler.post(
				new Runnable() {
					@Override
					public void run() {
						zerothHourView.setText(""+firstDigit);
						firstHourView.setText(""+secondDigit);
					}
				}
				);
	}
	@Override
	public void onMinute(int minute) {
		// 60 wraps to 0 so the stored minute stays within 0–59.
		if (minute == 60) {
			minute = 0;
		}
		this.minute = minute;
		final int minuteDigit = minute/10;
		final int secondDigit = minute%10;
		handler.post(
				new Runnable() {
					@Override
					public void run() {
						zerothMinuteView.setText(""+minuteDigit);
						firstMinuteView.setText(""+secondDigit);
						
					}
				}
				);
	}
}
