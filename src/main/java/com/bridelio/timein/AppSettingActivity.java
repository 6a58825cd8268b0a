/*
 * Runs the settings screen. It loads the saved vibration flag, volume and tone name into the
 * views, lets the user change them, and writes all three back through AppSettings in onPause.
 * Volume is previewed by a looping player on the first bundled tone: onResume builds it, onPause
 * releases it, and its level follows the seek bar while the bar is touched. Picking the timer
 * sound swaps the scroll view for a tone list panel, and clicking a row there plays a preview
 * through a second player. The back key closes that panel before it leaves the screen, and the
 * remaining rows open other screens or hand off to AppLinks.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import app.widget.AppLinks;
import app.widget.AppSettings;
import app.widget.AppUtil;
import app.widget.CustomBackgroundView;
import app.widget.FontLoader;
import app.widget.AlarmToneList;
import app.widget.RingtoneAdapter;
import app.widget.RingtoneListener;

public class AppSettingActivity extends Activity implements AdapterView.OnItemClickListener {

	// Bundled asset tones are stored as paths inside the assets folder
	private static final String SEPARATOR = "/";
	private SeekBar volumeSeekBar;
	private View scrollView, alarmToneLayout;
	private ImageView vibrateButton;
	private boolean vibrateOn;
	private ListView alarmToneList;
	private TextView selectedToneText;
	private RingtoneManager ringtoneManager;
	private RingtoneAdapter toneAdapter;
	private Cursor toneCursor;
	/**
	 * Plays the tone clicked in the list. It is reset before each click, released by stopPreview
	 * when it is playing as the list closes, and released in onPause.
	 */
	private MediaPlayer previewPlayer;
	/**
	 * Holds the string form of the last device ringtone URI previewed; asset tones leave it
	 * unchanged.
	 */
	private String toneUri;
	/**
	 * Looping player used only while the volume seek bar is dragged. It is created in onResume and
	 * released in onPause, so it is rebuilt each time the screen returns.
	 */
	private MediaPlayer volumePlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_settings);
		initBackground();
		// bindViews must run before loadSettings, which writes into the seek bar, tone text and
		// vibrate icon that bindViews looks up.
		bindViews();
		loadSettings();
		applyTypeface();
		}

	private void applyTypeface() {
		// Gives every label in the layout the same typeface from FontLoader.
		Typeface tf = FontLoader.getTypeface(this);
		TextView tv = (TextView) findViewById(R.id.textViewSettingText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewGeneralSettingText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewVibrateText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewVolumeText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewVolumeSubText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewTimerToneText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewTimerToneSubText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewSelectedTimerToneText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewOthersSettingText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewShareAppText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewRateUsText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewMoreAppText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewFeedBackText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewAboutUsText);
		tv.setTypeface(tf);
		tv = (TextView) findViewById(R.id.textViewhelpAppText);
		tv.setTypeface(tf);
		}

	private void loadSettings() {
		vibrateOn = AppSettings.getVibration(this);
		updateVibrateIcon();
		// The progress is set before the listener below is attached, so this call fires no
		// callback while volumePlayer is still null; the player is only built in onResume.
		volumeSeekBar.setProgress(AppSettings.getVolume(this));
		// The tone is shown by its saved name, the same name bindViews uses to mark the matching
		// list row.
		selectedToneText.setText(AppSettings.getDefaultToneName(this));
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
				// The sample plays only while a finger is on the bar: it starts on touch and
				// pauses on release, keeping its position for the next drag.
				volumePlayer.pause();
		    }

		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		        volumePlayer.start();
		    }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				System.out.println("on Seekbar progress changes = " + progress);
				// Each step changes the loudness of the sample that is playing, so the user hears
				// the level being picked.
				float volume = progressToVolume(progress);
				try {
					// Any failure from setVolume is ignored; the bar's progress is still saved in
					// onPause.
					volumePlayer.setVolume(volume, volume);
				} catch (Exception e) {
					}

			}
		});

		}

	// Maps the linear seek bar progress onto a logarithmic volume curve
	protected float progressToVolume(int progress) {
		// Progress 0 gives 1 - log 100 / log 100 = 0, progress 50 gives about 0.15, progress 90
		// gives 1 - log 10 / log 100 = 0.5, and progress 99 gives 1. Most of the loudness change
		// therefore sits near the top of the bar.
		return (float) (1 - Math.log(100 - progress) / Math.log(100));
		}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt here because onPause releases the previous player.
		prepareVolumePlayer();
		}

	private void prepareVolumePlayer() {
		volumePlayer = new MediaPlayer();
		volumePlayer.setLooping(true);
		// The sample is always the tone at index 0 of AlarmToneList, opened as an asset path; the
		// saved tone choice does not change it.
		String tone = AlarmToneList.getTone(0, this);
		try {
			AssetFileDescriptor afd = getAssets().openFd(tone);
			volumePlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			// The descriptor can be closed once setDataSource has returned, because the player has
			// taken the offset and length by then.
			afd.close();
			// The starting level matches the bar, so the first touch plays at the saved volume.
			float volume = progressToVolume(volumeSeekBar.getProgress());
			volumePlayer.setVolume(volume, volume);
			volumePlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			}
		}

	@Override
	protected void onPause() {
		super.onPause();
		// The tone is saved by its displayed title, not by URI or list position.
		AppSettings.saveSettings(this, vibrateOn, volumeSeekBar.getProgress(),
				selectedToneText.getText().toString());
		volumePlayer.release();
		// Wrapped so that a failure while releasing the preview player cannot stop onPause.
		try {
			previewPlayer.release();
		} catch (Exception e) {
		}
		}

	@Override
	public void onBackPressed() {
		// While the tone list panel is open, back only closes the panel and stops the preview; a
		// second press leaves the screen.
		if (closeToneListIfOpen()) {
			return;
		}
		super.onBackPressed();
		}

	private void bindViews() {
		scrollView = findViewById(R.id.scrollViewAppSetting);
		vibrateButton = (ImageView) findViewById(R.id.imageViewVibrationButton);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolumeAdjustment);
		selectedToneText = (TextView) findViewById(R.id.textViewSelectedTimerToneText);
		alarmToneLayout = findViewById(R.id.setAlarmToneLayout);
		alarmToneList = (ListView) findViewById(R.id.listViewAlarmTone);
		toneAdapter = new RingtoneAdapter(this, new RingtoneListener() {
		});
		// The row whose title matches the saved tone name is marked before the adapter is attached
		// to the list.
		toneAdapter.selectTone(AppSettings.getDefaultToneName(this));
		alarmToneList.setAdapter(toneAdapter);
		alarmToneList.setOnItemClickListener(this);
		ringtoneManager = new RingtoneManager(this);
		toneCursor = ringtoneManager.getCursor();
		// The preview player exists from the start, so the first click can reset it without a null
		// check.
		previewPlayer = new MediaPlayer();
		TextView tv = (TextView) findViewById(R.id.textViewalarmToneListTitle);
		tv.setText("Select Timer Sound");
		}

	private void initBackground() {
		Intent intent = getIntent();
		// Page index comes from the launching intent and defaults to 0 when the extra is absent;
		// the two colours for that index go to the background view.
		int pagePosition = intent.getIntExtra("Current Page", 0);
		int[] colors = AppUtil.getPageColors(pagePosition);
		CustomBackgroundView bg = (CustomBackgroundView) findViewById(R.id.customBackground1);
		bg.setInitialColours(colors[0], colors[1]);
		}

	private void updateVibrateIcon() {
		if (vibrateOn) {
			vibrateButton.setImageResource(R.drawable.vibration_on_icon);
		} else {
			vibrateButton.setImageResource(R.drawable.vibration_off_icon);
			}

		}

	/**
	 * Dispatches on the clicked view's id; ids not listed do nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.appSettingBack:
			// Routed through onBackPressed so the header back button also closes the tone list
			// first.
			onBackPressed();
			break;
		case R.id.alarmVibrateLayout:
			// Only the field and the icon change here; the flag reaches storage in onPause.
			vibrateOn = !vibrateOn;
			updateVibrateIcon();
			break;
		case R.id.TimerSoundLayout:
			showAlarmToneList();
			break;
		case R.id.layoutShareApp:
			startActivity(new Intent(this, ShareAppActivity.class));
			break;
		case R.id.layoutRateUs:
			AppLinks.rateApp(this);
			break;
		case R.id.layoutMoreApp:
			AppLinks.openMoreApps(this, "Example Publisher");
			break;
		case R.id.layoutFeedBack:
			// The feedback subject is "Time In : " followed by the app version looked up for this
			// package.
			AppLinks.sendFeedback(this, "feedback@publisher.example",
					"Time In : "
							+ AppUtil.getAppVersion(this, getPackageName()));
			break;
		case R.id.layouthelpApp:
			startActivity(new Intent(this, HelpScreenActivity.class));
			break;
		default:
			break;
			}
		}

	private void showAlarmToneList() {
		// The settings scroll view and the tone panel are shown one at a time; closeToneListIfOpen
		// reverses this swap.
		scrollView.setVisibility(View.GONE);
		alarmToneLayout.setVisibility(View.VISIBLE);
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Title and highlight update for every row, including row 0, so row 0 can be chosen as the
		// tone but plays no preview.
		selectedToneText.setText(toneAdapter.getToneTitle(position));
		toneAdapter.setSelectedPosition(position);
		if (position == 0) {
			return;
		}
		// A null URI marks a bundled asset tone rather than a device ringtone.
		Uri uri = toneAdapter.getRingtoneUri(position);
		playTone(uri, position);
	}

	private void playTone(Uri uri, int position) {
		try {
			// If reset throws, as may happen once stopPreview has released the player, a new
			// player takes its place.
			previewPlayer.reset();
		} catch (Exception e) {
			previewPlayer = new MediaPlayer();
			}

		// The preview always plays at full level, regardless of the volume bar.
		previewPlayer.setVolume(1, 1);
		String tone = null;
		if (uri == null) {
			tone = AlarmToneList.getTone(position, this);
			// A tone name with no separator is not an asset path, so nothing is played for it.
			if (!tone.contains(SEPARATOR)) {
				return;
				}

			try {
				AssetFileDescriptor afd = getAssets().openFd(tone);
				previewPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
				}

		} else {
			// Stored as a string even when setDataSource fails below.
			toneUri = uri.toString();
			try {
				previewPlayer.setDataSource(this, uri);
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

		// prepare runs synchronously before start. If no data source was set above, the failure
		// lands here and is only printed, so the click stays silent instead of crashing.
		try {
			previewPlayer.prepare();
			previewPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			}

		}

	private boolean closeToneListIfOpen() {
		// Returns true when the back action was used up by hiding the panel.
		if (alarmToneLayout.getVisibility() == View.VISIBLE) {
			stopPreview();
			alarmToneLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			return true;
			}

		return false;
		}

	private void stopPreview() {
		try {
			// Only a playing preview is released; a finished one is left for playTone to reset on
			// the next click.
			if (previewPlayer.isPlaying()) {
				previewPlayer.release();
				}

		} catch (Exception e) {
		}

		}
	}
