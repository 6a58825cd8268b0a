/*
 * Edits one stored alarm, chosen by the position passed in the intent extra. onCreate loads it
 * from the AlarmStore, keeps that object as savedAlarm and a serialized copy as alarm, then looks
 * up the views and fills them. Taps in onClick change working state (repeatDays, the vibrate flag
 * on alarm, the label), while onChanged and onItemClick feed in snooze and tone choices. Nothing
 * reaches the store until Save copies the screen state into alarm, and Cancel writes savedAlarm
 * back instead. Back presses close the label keyboard, snooze picker and tone list before the
 * screen itself is left.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AppUtil;
import app.widget.ChangeListener;
import app.widget.CircularTimerView;
import app.widget.CustomBackgroundView;
import app.widget.LabelView;
import app.widget.RingHighlightView;
import app.widget.RingtoneAdapter;
import app.widget.RingtoneListener;
import app.widget.RippleView2;
import app.widget.ToggleDial;

public class AlarmEditActivity extends Activity implements AdapterView.OnItemClickListener,
		ChangeListener {
	private ToggleDial timeRepresentationView;
	private LabelView alarmTimeView;
	private TextView amPmView;

	private TextView sundayText;
	private TextView mondayText;
	private TextView tuesdayText;
	private TextView wednesdayText;
	private TextView thursdayText;
	private TextView fridayText;
	private TextView saturdayText;

	private TextView snoozeSelectedView;
	private TextView toneNameView;
	private AlarmStore alarmStore;
	private int alarmPosition;
	private Alarm alarm;
	private SeekBar volumeSeekBar;
	private View snoozeSettingLayout;
	private ImageView vibrationButton;
	private View alarmSettingContent;
	private View toneLayout;
	private ListView toneListView;
	private RingtoneAdapter toneAdapter;
	private RingtoneManager ringtoneManager;
	private Cursor ringtoneCursor;
	private MediaPlayer mediaPlayer;
	/**
	 * The alarm as loaded from the store; Cancel writes it back, and the label, volume and
	 * tone-name helpers read from it.
	 */
	private Alarm savedAlarm;
	private EditText labelEdit;
	/**
	 * URI string of the chosen tone, set in onCreate from savedAlarm and replaced by playTone on
	 * each pick from the list.
	 */
	private String toneUri;

	/**
	 * Working copy of the alarm's day flags, taken in bindAlarm; day taps change it, and saveAlarm
	 * writes it into alarm.
	 */
	private boolean[] repeatDays;

	/**
	 * Snooze length in minutes, loaded from savedAlarm and changed by onChanged; it reaches the
	 * alarm only in saveAlarm.
	 */
	private int snoozeMinutes;
	private InputMethodManager inputMethodManager;
	private PopupWindow popupWindow;

	private final String labelKey = "Label";
	/**
	 * These are indexes into repeatDays, from 1 for Sunday to 7 for Saturday; index 0 is the
	 * every-day flag. The day views of setDayTextColor are numbered one lower.
	 */
	private final int fridayIndex = 6;
	private final int mondayIndex = 2;
	private final int saturdayIndex = 7;
	private final int sundayIndex = 1;
	private final int thursdayIndex = 5;
	private final int tuesdayIndex = 3;
	private final int wednesdayIndex = 4;

	/**
	 * Opaque white marks a repeat day that is on; the inactive colour is the same white at alpha
	 * 0x50, so days that are off look dimmed.
	 */
	private int activeColour = 0xffffffff;
	private int inactiveColour = 0x50ffffff;
	int toneIndex = -1;

	private void initViews() {

		this.timeRepresentationView = (ToggleDial) findViewById(R.id.alarmTimeRepresentationView);
		alarmTimeView = (LabelView) findViewById(R.id.customTextViewAlarmTime);
		this.amPmView = (TextView) findViewById(R.id.textViewAlarmAmPmStatus);

		this.sundayText = (TextView) findViewById(R.id.textViewSundayText);
		mondayText = (TextView) findViewById(R.id.textViewMondayText);
		tuesdayText = (TextView) findViewById(R.id.textViewTuesdayText);
		wednesdayText = (TextView) findViewById(R.id.textViewWednesdayText);
		thursdayText = (TextView) findViewById(R.id.textViewThursdayText);
		fridayText = (TextView) findViewById(R.id.textViewFridayText);
		saturdayText = (TextView) findViewById(R.id.textViewSaturdayText);

		snoozeSelectedView = (TextView) findViewById(R.id.textViewSnoozeSelected);
		toneNameView = (TextView) findViewById(R.id.textViewSelectedTone);

		this.labelEdit = (EditText) findViewById(R.id.editTextEditAlarmLabel);
		// The label field starts non-focusable so the keyboard stays down until the label is
		// tapped, which makes it focusable in onClick.
		labelEdit.setFocusable(false);
		labelEdit.setFocusableInTouchMode(false);

		this.volumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolumeAdjustment);
		snoozeSettingLayout = findViewById(R.id.setSnoozeTimeLayout);
		vibrationButton = (ImageView) findViewById(R.id.imageViewVibrationButton);
		// This reads alarm, so onCreate must set alarm before it calls initViews.
		updateVibrationIcon();
		this.alarmSettingContent = findViewById(R.id.alarmSettingContent);
		this.toneLayout = findViewById(R.id.setAlarmToneLayout);
		this.toneListView = (ListView) findViewById(R.id.listViewAlarmTone);
		this.toneAdapter = new RingtoneAdapter(this, new RingtoneListener() {
		});
		toneListView.setAdapter(toneAdapter);
		toneListView.setOnItemClickListener(this);

		RippleView2 circularAnimationView = (RippleView2) findViewById(R.id.circularViewAnimationView1);
		CircularTimerView circularLayout = (CircularTimerView) findViewById(R.id.circularLayout);
		String title = "Snooze";
		circularLayout.setValue(30, 5, 10, 15, title);
		// The activity itself is passed here; as a ChangeListener, its onChanged stores a snooze
		// value, hides the picker and refreshes the snooze text.
		circularLayout.setListenerToDismissDialog(this);
		circularLayout.setCircularAnimationViewListener(circularAnimationView);
		RingHighlightView baseView = (RingHighlightView) findViewById(R.id.circularViewAnimationBaseView1);
		circularLayout.setAnimationBaseViewListener(baseView);

		setBackgroundColours();
		ringtoneManager = new RingtoneManager(this);
		ringtoneCursor = ringtoneManager.getCursor();
		mediaPlayer = new MediaPlayer();
	}

	private void updateVibrationIcon() {
		if (alarm.getVibrate()) {
			vibrationButton.setImageResource(R.drawable.vibration_on_icon);
		} else {
			vibrationButton.setImageResource(R.drawable.vibration_off_icon);
		}
	}

	// Maps the linear seek bar progress onto a logarithmic volume curve.
	private float computeVolume() {
		// Progress 0 gives 1 - ln 100 / ln 100 = 0, progress 50 gives about 0.15, and progress 90
		// gives 1 - ln 10 / ln 100 = 0.5, so most of the loudness sits at the top end of the bar.
		float volume = (float) (1 - (Math.log(100 - volumeSeekBar
				.getProgress()) / Math.log(100)));
		return volume;
	}

	private void hideKeyboard() {
		// Making the field non-focusable again means a later tap has to go through the label case
		// in onClick to bring the keyboard back.
		labelEdit.setFocusable(false);
		labelEdit.setFocusableInTouchMode(false);
		inputMethodManager.hideSoftInputFromWindow(labelEdit.getWindowToken(),
				0);
	}

	private boolean hideSnoozeSetting() {
		// Returns whether the snooze picker was open and has been closed, so onBackPressed can
		// treat that as handling the press.
		if (this.snoozeSettingLayout.getVisibility() == View.VISIBLE) {
			snoozeSettingLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Copies the current on-screen state into the alarm and writes it at alarmPosition. The label
	 * is trimmed, and the chosen tone URI is stored through setRingtone.
	 */
	private void saveAlarm(Alarm alarm) {
		// Vibrate is not copied here because the vibrate taps toggle it on alarm directly; hour
		// and minute stay as alarm already holds them.
		alarm.setOn(timeRepresentationView.isOn());
		alarm.setDays(repeatDays);
		alarm.setSnoozeMinutes(snoozeMinutes);
		alarm.setToneName(toneNameView.getText().toString());
		alarm.setVolume(volumeSeekBar.getProgress());
		alarm.setLabel(labelEdit.getText().toString().trim());
		alarm.setRingtone(toneUri);
		// The alarm is written back at the same position it was loaded from.
		alarmStore.updateAlarm(alarm, alarmPosition, this);
	}

	private void restoreLabel() {
		this.labelEdit.setText(savedAlarm.getLabel());
	}

	private void bindAlarm(Alarm alarm) {
		this.timeRepresentationView.setData(alarm.getOn(), alarm.getHour(),
				alarm.getMinute(), alarm.getOnOffLabel());
		alarmTimeView.setText(alarm.getTimeText());
		amPmView.setText(alarm.getAmPmLabel());
		// A copy, so day taps reach the stored alarm only through Save.
		this.repeatDays = alarm.getDays().clone();

		// Each day index from 1 to 7 selects day view i - 1 in setDayTextColor.
		for (int i = 1; i < repeatDays.length; i++) {
			setDayTextColor(i - 1, repeatDays[i]);
		}
	}

	/**
	 * View 0 is Sunday and view 6 is Saturday, matching the order of the fields.
	 */
	private void setDayTextColor(int i, boolean repeatDay) {
		TextView textView = null;
		// Any i outside 0 to 6 leaves textView null and the colour call below fails; both callers
		// pass only 0 to 6.
		switch (i) {
		case 0:
			textView = sundayText;
			break;
		case 1:
			textView = mondayText;
			break;

		case 2:
			textView = tuesdayText;
			break;

		case 3:
			textView = wednesdayText;
			break;

		case 4:
			textView = thursdayText;
			break;

		case 5:
			textView = fridayText;
			break;

		case 6:
			textView = saturdayText;
			break;
		}

		if (repeatDay) {
			textView.setTextColor(activeColour);
		} else {
			textView.setTextColor(inactiveColour);
		}
	}

	private void setBackgroundColours() {
		// The first two colours of the returned palette become the background's starting colours.
		int[] colours = AppUtil.getPageColors(1);
		((CustomBackgroundView) findViewById(R.id.customBackground))
				.setInitialColours(colours[0], colours[1]);
	}

	private void setVolumeFromAlarm() {
		this.volumeSeekBar.setProgress(savedAlarm.getVolume());
	}

	private void showToneName() {
		this.toneNameView.setText(savedAlarm.getToneName());
	}

	private void showSnoozeText() {
		this.snoozeSelectedView.setText(snoozeMinutes + " minutes");
	}

	public boolean dismissLabelEditor() {
		System.out.println(" imm "
				+ inputMethodManager.isWatchingCursor(labelEdit));

		System.out.println("isFoc " + labelEdit.isFocused());
		// Returns true only when the label editor was active and its keyboard has now been hidden,
		// so callers treat the event as handled.
		if (labelEdit.isFocused()
				|| inputMethodManager.isWatchingCursor(labelEdit)) {
			System.out.println("has focused");
			hideKeyboard();
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result reloads; the request code is not checked, so any RESULT_OK
		// return rebinds.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		alarm = alarmStore.getAlarm(alarmPosition);
		// Rebinding replaces repeatDays with the reloaded alarm's days, so day taps not yet saved
		// are dropped, while snooze, tone, label and volume stay as edited.
		bindAlarm(alarm);
	}

	@Override
	public void onBackPressed() {
		// The && chain short-circuits: the first overlay found open is closed and the rest are not
		// checked, so each press closes at most one, and the screen is left only when none was
		// open.
		if (!dismissLabelEditor() && !hideSnoozeSetting() && !hideToneList()) {
			super.onBackPressed();
		}
	}

	private boolean hideToneList() {
		if (this.toneLayout.getVisibility() == View.VISIBLE) {
			stopTone();
			toneLayout.setVisibility(View.GONE);
			alarmSettingContent.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	private void stopTone() {
		// reset puts the player back in its idle state, ready for playTone to set a new source; a
		// player that is not playing is left as it is.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
		}
	}

	public void onClick(View view) {

		// A tap that closes the label keyboard or a popup is consumed and does nothing more.
		if (!dismissLabelEditor() && !dismissPopup()) {

			switch (view.getId()) {

			case R.id.editTextEditAlarmLabel:
				labelEdit.setFocusable(true);
				labelEdit.setFocusableInTouchMode(true);
				labelEdit.requestFocus();
				labelEdit.setCursorVisible(true);
				inputMethodManager.showSoftInput(labelEdit, 0);
				break;

			case R.id.alarmTimeRepresentationView:
				timeRepresentationView.toggle();
				break;

			case R.id.customTextViewAlarmTime:
				openAddAlarm();
				break;

			case R.id.alarmLabelLayout:

				break;
			case R.id.customTextViewAlarmLabel:

				break;
			case R.id.textViewAlarmAmPmStatus:

				break;

			case R.id.imageViewSaveAlarmSetting:
				// Save writes the edited copy and reports RESULT_OK to the caller.
				saveAlarm(alarm);
				setResult(RESULT_OK);
				finish();
				break;

			case R.id.alarmVolumeLayout:
				hideKeyboard();
				break;
			case R.id.imageViewVolumeIcon:

				break;
			case R.id.textViewVolumeText:

				break;

			case R.id.seekBarVolumeAdjustment:

				break;

			case R.id.alarmVibrateLayout:
				// The toggle acts on the working copy, so it lasts only if Save follows.
				alarm.toggleVibrate();
				updateVibrationIcon();
				break;
			case R.id.imageViewVibrateIcon:

				break;
			case R.id.textViewVibrateText:

				break;
			case R.id.imageViewVibrationButton:
				alarm.toggleVibrate();
				updateVibrationIcon();
				break;
			case R.id.alarmToneLayout:
				showToneList();
				break;
			case R.id.imageViewToneIcon:

				break;
			case R.id.textViewToneText:

				break;
			case R.id.textViewSelectedTone:

				break;

			case R.id.alarmSnoozeLayout:
				snoozeSettingLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.imageViewSnoozeIcon:

				break;
			case R.id.textViewSnoozeText:

				break;
			case R.id.textViewSnoozeSelected:

				break;
			case R.id.imageViewRpeatIcon:

				break;
			case R.id.textViewRepeatText:

				break;
			case R.id.textViewSundayText:
				// Each day tap flips its flag at the repeatDays index and recolours the view
				// numbered one lower.
				this.repeatDays[sundayIndex] = !repeatDays[sundayIndex];
				setDayTextColor(0, repeatDays[sundayIndex]);
				break;
			case R.id.textViewMondayText:
				this.repeatDays[mondayIndex] = !repeatDays[mondayIndex];
				setDayTextColor(1, this.repeatDays[mondayIndex]);
				break;
			case R.id.textViewTuesdayText:
				this.repeatDays[tuesdayIndex] = !repeatDays[tuesdayIndex];
				setDayTextColor(2, this.repeatDays[tuesdayIndex]);
				break;
			case R.id.textViewWednesdayText:
				this.repeatDays[wednesdayIndex] = !repeatDays[wednesdayIndex];
				setDayTextColor(3, this.repeatDays[wednesdayIndex]);
				break;
			case R.id.textViewThursdayText:
				this.repeatDays[thursdayIndex] = !repeatDays[thursdayIndex];
				setDayTextColor(4, this.repeatDays[thursdayIndex]);
				break;
			case R.id.textViewFridayText:
				this.repeatDays[fridayIndex] = !repeatDays[fridayIndex];
				setDayTextColor(5, this.repeatDays[fridayIndex]);
				break;
			case R.id.textViewSaturdayText:
				this.repeatDays[saturdayIndex] = !repeatDays[saturdayIndex];
				setDayTextColor(6, this.repeatDays[saturdayIndex]);
				break;
			case R.id.imageViewLabelIcon:

				break;

			case R.id.imageViewCancelAlarmSetting:
				// Cancel writes the alarm as it was loaded back at its position, then reports
				// RESULT_CANCELED.
				alarmStore.updateAlarm(this.savedAlarm, alarmPosition, this);
				setResult(RESULT_CANCELED);
				finish();
				break;
			default:

			}
		}
	}

	private void showToneList() {
		alarmSettingContent.setVisibility(View.GONE);
		toneLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarm_edit_activity);
		// Position 0 is used when the caller passes no position.
		this.alarmPosition = this.getIntent().getIntExtra(
				"selected alarm pos", 0);
		alarmStore = AlarmStore.getInstance(this);

		this.savedAlarm = this.alarmStore.getAlarm(alarmPosition);
		// A copy, so changes made through alarm, such as the vibrate toggle, reach the store only
		// through Save, and Cancel writes back savedAlarm as it was loaded.
		this.alarm = copyOf(this.savedAlarm);
		this.snoozeMinutes = this.savedAlarm.getSnoozeMinutes();

		// initViews reads alarm through updateVibrationIcon, so alarm must already be set; the
		// helpers after it fill in the views it looked up.
		this.initViews();
		this.bindAlarm(savedAlarm);
		this.showSnoozeText();
		this.showToneName();
		this.restoreLabel();
		this.setVolumeFromAlarm();
		// The tone URI stays as resolved here unless a tone is picked from the list.
		this.toneUri = this.savedAlarm.resolveRingtone(this);
		// The input method manager is set only here, at the end, and dismissLabelEditor,
		// hideKeyboard and the label tap all depend on it.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/** A separate copy of the alarm, written out and read back. */
	private static Alarm copyOf(Alarm alarm) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(alarm);
			out.close();
			return (Alarm) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			// A failure to write or read the copy stops onCreate with an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tone preview player is released however the screen is left.
		mediaPlayer.release();
	}

	@Override
	public void onChanged(int value) {
		// The picked value is only held here until saveAlarm copies it into the alarm; a value of
		// 10, for example, shows as "10 minutes".
		snoozeMinutes = value;
		snoozeSettingLayout.setVisibility(View.GONE);
		showSnoozeText();
	}

	public void openAddAlarm() {
		Intent intent = new Intent(this, AddAlarmActivity.class);
		intent.putExtra("selected alarm pos", alarmPosition);
		// Request code 1; the result arrives in onActivityResult, which reloads the alarm from the
		// store.
		startActivityForResult(intent, 1);
	}

	private boolean dismissPopup() {
		try {

			// Returns true only when a showing popup was dismissed; any exception from the check
			// is reported as false.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				return true;
			}
		} catch (Exception ex) {
			return false;
		}

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// The picked row is marked, its title shown, and the tone starts playing as a preview at
		// the current seek bar volume.
		this.toneAdapter.setSelectedPosition(position);
		toneNameView.setText(toneAdapter.getToneTitle(position));
		playTone(this.toneAdapter.getRingtoneUri(position), position);
	}

	private void playTone(Uri ringtoneUri, int position) {
		// A row with no URI falls back to the app's bundled alarm_tone raw resource.
		if (ringtoneUri == null) {
			ringtoneUri = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.alarm_tone);
		}
		System.out.println("uri=" + ringtoneUri);
		// The URI is recorded before playback starts, so Save keeps it even when playing fails.
		this.toneUri = ringtoneUri.toString();
		try {
			// reset comes first because setDataSource needs the player in its idle state when an
			// earlier preview was loaded.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(this, Uri.parse(toneUri));
			float volume = computeVolume();
			mediaPlayer.setVolume(volume, volume);
			// prepare is synchronous, so the tone is loaded before start; any failure here is only
			// printed, and no preview plays.
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
