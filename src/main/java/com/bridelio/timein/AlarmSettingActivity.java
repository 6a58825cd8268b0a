/*
 * Edits one stored alarm, chosen by its list position in the starting intent. It loads the alarm
 * from AlarmStore, fills the dial, time, label, tone and puzzle rows, and writes the edits back
 * only when the save button is clicked. The screen swaps the main content for two overlays, the
 * tone list and the puzzle picker, by toggling visibility, and a back press closes whatever is
 * open before the activity finishes. Picking a tone previews it through one shared MediaPlayer and
 * keeps a system ringtone's URI in toneUri for saving. Choosing the pattern puzzle starts
 * PatternActivity for a result. Tapping the time opens AddEditAlarmActivity, and on an OK result
 * the alarm is reloaded from the store.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import app.widget.Alarm;
import app.widget.AlarmStore;
import app.widget.AlarmToneList;
import app.widget.AppSettings;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.AppUtil;
import app.widget.LabelView;
import app.widget.PuzzleOptionSelectedListener;
import app.widget.PuzzleOptionsView;
import app.widget.RingtoneAdapter;
import app.widget.RingtoneListener;
import app.widget.SkuPreferences;
import app.widget.ToggleDial;

public class AlarmSettingActivity extends Activity implements AdapterView.OnItemClickListener, PuzzleOptionSelectedListener {

	private ToggleDial timeView;
	private LabelView timeText;
	private TextView amPmStatusText;
	private EditText labelText;
	private TextView toneNameText;
	private TextView puzzleNameText;
	private View toneLayout;
	private Typeface typeface;
	private ListView toneList;
	private RingtoneAdapter toneAdapter;
	private RingtoneManager ringtoneManager;
	private Cursor ringtoneCursor;
	private MediaPlayer mediaPlayer;
	private InputMethodManager inputMethodManager;
	private View puzzleLayout;
	private PuzzleOptionsView puzzleView;
	private String selectedPattern;
	private View alarmContent;
	private int[] themeColors;
	private View inAppPopup;
	private String toneUri;

	// configuration
	private Alarm alarm;
	private boolean puzzleEnabled;

	// db
	private AlarmStore alarmDatabase;

	private int puzzleType;
	private int alarmPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_setting);
		initThemeColors();
		// A missing extra gives position 0, so the first stored alarm is edited.
		alarmPosition = getIntent().getIntExtra("selected alarm pos", 0);
		alarmDatabase = AlarmStore.getInstance(this);

		// puzzleType and selectedPattern are seeded from the stored alarm here, before initViews,
		// so the puzzle row and a later save keep the stored values until the user changes them.
		alarm = alarmDatabase.getAlarm(alarmPosition);
		if (alarm != null) {
			puzzleType = alarm.getPuzzleType();
			selectedPattern = alarm.getPattern();
		}
		initViews();
		updatePuzzleName();
		updateAlarmTime();
		updateToneName();
		updateLabel();
		toneUri = alarm.resolveRingtone(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		puzzleEnabled = AppSettings.getPuzzleUsed(this);

		// The popup is only looked up when the puzzle SKU is not purchased; otherwise inAppPopup
		// stays null, which is why onBackPressed checks it for null.
		if (!SkuPreferences.isPuzzleSkuPurchased(this)) {
			setupUpgradePopup();
		}
	}

	private void setupUpgradePopup() {
		inAppPopup = findViewById(R.id.inAppPopUP);
		findViewById(R.id.inAppDialog_Upgrade_buttonId).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

	}

	private void hideInAppPopup() {
		inAppPopup.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		System.out.println("AlarmSettingActivity.onBackPressed()");
		// Back is consumed in this order: puzzle overlay, upgrade popup, label keyboard, tone
		// list. The && short-circuits, so when the keyboard is dismissed the tone list stays open
		// for the next press. Only when nothing was open does the screen finish with RESULT_OK.
		if (hidePuzzleView()) {

			System.out.println("AlarmSettingActivity.onBackPressed() puzzle");
		} else if (inAppPopup != null && inAppPopup.getVisibility() == View.VISIBLE) {
			System.out
					.println("AlarmSettingActivity.onBackPressed() dismiss popup");
			hideInAppPopup();
		} else if (!dismissLabelEditor() && !hideToneList()) {

			System.out.println("AlarmSettingActivity.onBackPressed() return");
			setResult(RESULT_OK);
			finish();
			super.onBackPressed();
		} else {
			System.out
					.println("AlarmSettingActivity.onBackPressed() edit text cursor");
		}
	}

	private void updateAlarmTime() {
		timeView.setData(alarm.getOn(), alarm.getHour(), alarm.getMinute(),
				alarm.getOnOffLabel());
		timeText.setText(alarm.getTimeText());
		amPmStatusText.setText(alarm.getAmPmLabel());
	}

	private void updateToneName() {
		toneNameText.setText(alarm.getToneName());
	}

	private void updateLabel() {
		labelText.setText(alarm.getLabel());
	}

	private void initViews() {
		typeface = FontLoader.getTypeface(this);
		timeView = (ToggleDial) findViewById(R.id.alarmTimeRepresentationView);
		timeText = (LabelView) findViewById(R.id.customTextViewAlarmTime);
		amPmStatusText = (TextView) findViewById(R.id.textViewAlarmAmPmStatus);
		labelText = (EditText) findViewById(R.id.editTextEditAlarmLabel);

		// The label starts non-focusable so no keyboard opens on entry; tapping it in onClick
		// makes it focusable and shows the keyboard.
		labelText.setFocusable(false);
		labelText.setFocusableInTouchMode(false);

		toneNameText = (TextView) findViewById(R.id.textViewSelectedTone);
		puzzleNameText = (TextView) findViewById(R.id.textViewSelectedPuzzle);
		alarmContent = findViewById(R.id.alarmSettingContent);

		timeText.setTypeFace(typeface);
		amPmStatusText.setTypeface(typeface);

		labelText.setTypeface(typeface);
		toneNameText.setTypeface(typeface);
		puzzleNameText.setTypeface(typeface);
		((TextView) findViewById(R.id.textViewToneText)).setTypeface(typeface);
		((TextView) findViewById(R.id.textViewSelectedTone))
				.setTypeface(typeface);
		((TextView) findViewById(R.id.textViewPuzzleText)).setTypeface(typeface);
		((TextView) findViewById(R.id.textViewSelectedPuzzle))
				.setTypeface(typeface);
		((TextView) findViewById(R.id.textViewToneText)).setTypeface(typeface);

		((TextView) findViewById(R.id.textViewToneText)).setTypeface(typeface);
		((TextView) findViewById(R.id.textViewToneText)).setTypeface(typeface);

		toneLayout = findViewById(R.id.setAlarmToneLayout);
		toneList = (ListView) findViewById(R.id.listViewAlarmTone);

		// The adapter preselects the stored tone name, or "Random" when no alarm was found.
		toneAdapter = new RingtoneAdapter(this, new RingtoneListener() {

		});
		if (alarm != null) {
			toneAdapter.selectTone(alarm.getToneName());

		} else {
			toneAdapter.selectTone("Random");
		}

		toneList.setAdapter(toneAdapter);
		toneList.setOnItemClickListener(this);
		ringtoneManager = new RingtoneManager(this);
		ringtoneCursor = ringtoneManager.getCursor();
		mediaPlayer = new MediaPlayer();

		puzzleLayout = findViewById(R.id.puzzleLayout);
		setupPuzzleLayout();
	}

	private void setupPuzzleLayout() {

		findViewById(R.id.alarmSettingPuzzleLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Without the purchase, the tap opens PuzzlePlayActivity instead of the
						// picker. Opening the picker hides the label keyboard, seeds it with the
						// current puzzleType and replaces the main content.
						if (isPuzzlePurchased()) {
							if (!puzzleEnabled) {
								hideLabelKeyboard();
								puzzleView
										.setInitialViewsValue(puzzleType);
								puzzleLayout.setVisibility(View.VISIBLE);
								alarmContent.setVisibility(View.GONE);
							} else {
								hideLabelKeyboard();
								puzzleView
										.setInitialViewsValue(puzzleType);
								puzzleLayout.setVisibility(View.VISIBLE);
								alarmContent.setVisibility(View.GONE);
							}
						} else {
							Intent intent = new Intent(AlarmSettingActivity.this, PuzzlePlayActivity.class);
							startActivity(intent);
						}

					}
				});

		puzzleView = (PuzzleOptionsView) findViewById(R.id.alarmPuzzleLayout);
		// themeColors is already set because onCreate calls initThemeColors before initViews.
		puzzleView.setColors(themeColors[0], themeColors[1]);
		puzzleView.setPuzzleOptionSelectedListener(this);
	}

	private boolean isPuzzlePurchased() {
		return SkuPreferences.isPuzzleSkuPurchased(this);

	}

	private void initThemeColors() {
		// Colors for page 1; entries 0 and 1 are used for the background and the puzzle picker.
		themeColors = AppUtil.getPageColors(1);
		((CustomBackgroundView) findViewById(R.id.customBackground))
				.setInitialColours(themeColors[0], themeColors[1]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The title and selection are updated for every row, but position 0 is never previewed.
		toneNameText.setText(toneAdapter.getToneTitle(position));
		toneAdapter.setSelectedPosition(position);
		// A built-in tone or "Random" clears a system ringtone picked before; playTone sets it
		// again for a system ringtone.
		toneUri = null;
		if (position == 0) {
			return;
		}

		playTone(
				toneAdapter.getRingtoneUri(position), position);
	}

	private void playTone(Uri ringtoneUri, int position) {
		try {
			// reset throws on a player that stopTonePlayback has released, and the catch swaps in
			// a fresh player, so previews keep working after the tone list is closed and reopened.
			mediaPlayer.reset();
		} catch (Exception e) {
			mediaPlayer = new MediaPlayer();
		}

		mediaPlayer.setVolume(1.0f, 1.0f);

		if (ringtoneUri == null) {

			// With no URI, the tone comes from AlarmToneList. Only a value containing "/" is
			// opened as an asset; any other value returns without a preview.
			String tonePath = AlarmToneList.getTone(position, this);
			if (tonePath.contains("/")) {// asset
				try {
					AssetFileDescriptor descriptor = getAssets().openFd(
							tonePath);
					mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
							descriptor.getStartOffset(), descriptor.getLength());

					// setDataSource has already been given the descriptor's offset and length, so
					// the descriptor is closed right away.
					descriptor.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				return;
			}
		} else { // local
			// toneUri is recorded before setDataSource, so the choice is saved even when the
			// preview fails.
			toneUri = ringtoneUri.toString();
			try {
				mediaPlayer.setDataSource(this, ringtoneUri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// prepare runs synchronously. If setDataSource failed, prepare throws
		// IllegalStateException, which is caught, so a failed preview is silent and does not
		// crash.
		try {

			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Save writes the edits and finishes. Cancel also returns RESULT_OK but writes nothing. The
	 * save id commits the picker's index to puzzleType, while the cancel id leaves puzzleType
	 * unchanged.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alarmTimeRepresentationView:
			timeView.toggle();
			break;
		case R.id.customTextViewAlarmTime:
			openEditAlarm();
			break;
		case R.id.imageViewSaveAlarmSetting:
			saveAlarm(alarm);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.imageViewCancelAlarmSetting:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.alarmToneLayout:
			showToneList();
			break;
		case R.id.editTextEditAlarmLabel:
			labelText.setFocusable(true);
			labelText.setFocusableInTouchMode(true);
			labelText.requestFocus();
			labelText.setCursorVisible(true);
			inputMethodManager.showSoftInput(labelText, 0);
			break;
		case R.id.cancel:

			showMainContent();

			break;
		case R.id.save:
			puzzleType = puzzleView
					.getSelectedIndex();
			updatePuzzleName();
			showMainContent();
			break;
		}

	}

	/**
	 * Request code 18 is not matched by any case in onActivityResult, so its result goes to the
	 * default branch.
	 */
	private void openEditAlarm() {
		Intent intent = new Intent(this, AddEditAlarmActivity.class);
		intent.putExtra("alarm Status", 1);
		intent.putExtra("selected alarm pos", alarmPosition);
		startActivityForResult(intent, 18);

	}

	private void showMainContent() {
		puzzleLayout.setVisibility(View.GONE);
		alarmContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Index 4 shows an empty name; a value outside 0 to 4 leaves the text as it was.
	 */
	private void updatePuzzleName() {
		switch (puzzleType) {
		case 0:
			puzzleNameText.setText("Mathematical");
			break;
		case 1:
			puzzleNameText.setText("Missing Letter");
			break;
		case 2:
			puzzleNameText.setText("Random Pattern");
			break;
		case 3:
			puzzleNameText.setText("Rearrange Letter");
			break;
		case 4:
			puzzleNameText.setText("");
			break;
		}
	}

	private void showToneList() {
		alarmContent.setVisibility(View.GONE);
		toneLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Returns true when it closed the list, so onBackPressed treats the press as consumed.
	 */
	private boolean hideToneList() {
		if (toneLayout.getVisibility() == View.VISIBLE) {
			stopTonePlayback();
			toneLayout.setVisibility(View.GONE);
			alarmContent.setVisibility(View.VISIBLE);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only a playing player is released. The next playTone replaces the released player through
	 * the catch around reset.
	 */
	private void stopTonePlayback() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.release();
			}
		} catch (Exception e) {
		}
	}

	public boolean dismissLabelEditor() {

		// The keyboard counts as open only when the label has focus and the input method is
		// watching its cursor.
		if (labelText.isFocused()
				&& inputMethodManager.isWatchingCursor(labelText)) {
			System.out.println("has focused");
			hideLabelKeyboard();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Making the label non-focusable again means the next tap goes through onClick to reopen the
	 * keyboard.
	 */
	private void hideLabelKeyboard() {
		labelText.setFocusable(false);
		labelText.setFocusableInTouchMode(false);
		inputMethodManager.hideSoftInputFromWindow(labelText.getWindowToken(),
				0);
	}

	private void saveAlarm(Alarm alarm) {
		// When called from onClick, the parameter and this.alarm are the same object.
		this.alarm.setOn(timeView.isOn());
		alarm.setToneName(toneNameText.getText().toString());
		savePuzzleSettings();
		alarm.setLabel(labelText.getText().toString().trim());
		alarm.setRingtone(toneUri);
		// Saves the store and registers the alarm with the system, or cancels it when it is off.
		alarmDatabase.setAlarmEnabled(alarmPosition, alarm, this, alarm.getOn());
	}

	/**
	 * This stores puzzleType, the puzzle the row shows, rather than the picker's current index. Any
	 * index except 4 marks the puzzle as used in AppSettings.
	 */
	private void savePuzzleSettings() {
		int selectedIndex = puzzleType;
		if (selectedIndex != 4) {
			AppSettings.markPuzzleUsed(this);
		}
		alarm.setPuzzleType(selectedIndex);
		// The pattern note is written only for index 2. selectedPattern is the stored pattern until
		// PatternActivity returns a result other than cancelled.
		if (selectedIndex == 2) {
			alarm.setPattern(selectedPattern);
		}
	}

	/**
	 * Only index 2 reacts: PatternActivity starts with status 201 under request code 16, and the
	 * result is handled in onActivityResult.
	 */
	@Override
	public void onValueSelected(int index) {
		switch (index) {
		case 2:
			Intent intent = new Intent(this, PatternActivity.class);
			intent.putExtra("Password Status", 201);
			startActivityForResult(intent, 16);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 16:
			// On cancel the picker is reset to the stored puzzle type, or 4 when no alarm was
			// loaded. puzzleType and selectedPattern are left unchanged.
			if (resultCode == RESULT_CANCELED) {
				if (alarm != null) {
					puzzleView.setInitialViewsValue(alarm
							.getPuzzleType());
				} else {
					puzzleView
							.setInitialViewsValue(4);
				}
				return;
			}
			// A completed pattern commits the picker's index like the save button does, and keeps
			// the returned pattern for savePuzzleSettings.
			puzzleType = puzzleView
					.getSelectedIndex();
			updatePuzzleName();
			showMainContent();
			selectedPattern = data
					.getStringExtra("Selected Pattern");

			break;
		case 20:
			break;

		default:

			// This branch handles request 18 from openEditAlarm. The alarm is reloaded because
			// that screen writes its changes to the store, not to this object.
			if (resultCode == RESULT_OK) {
				alarm = alarmDatabase.getAlarm(alarmPosition);
				updateAlarmTime();
			}

			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tone preview player is released however the screen is left.
		mediaPlayer.release();
	}

	/**
	 * Returns true when the picker was showing, so onBackPressed stops there.
	 */
	private boolean hidePuzzleView() {
		if (puzzleLayout.getVisibility() == View.VISIBLE) {
			puzzleLayout.setVisibility(View.GONE);
			alarmContent.setVisibility(View.VISIBLE);

			return true;
		}

		return false;
	}

}
