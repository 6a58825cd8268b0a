/*
 * Runs the app's main screen: a four-page swipe pager (clock, alarm, timer, stopwatch) under a tab
 * bar, with an add button, an options menu, an undo bar and an in-app purchase popup. Page changes
 * update the tab icons, can stop the timer and stopwatch, and undo or close the alarm selection
 * mode that bindControllers starts and showHeaderFooter ends. A deletion shows the undo bar, which
 * a five-second Timer closes on the UI thread unless Undo puts the item back first. Exports chain
 * from requestPurchase through ExcelExporter, a MediaScannerConnection scan and a share intent.
 * Billing results and purchase events pass through BillingService into SkuPreferences.
 */
package com.bridelio.timein;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import app.widget.Event;
import app.widget.SkuPreferences;
import app.widget.AlarmListAdapter;
import app.widget.TimerListAdapter;
import app.widget.AlarmStore;
import app.widget.TimerStore;
import app.widget.AppUtil;
import app.widget.Analytics;
import app.widget.FontLoader;
import app.widget.ExcelExporter;
import app.widget.ExportListener;
import app.widget.Stopwatch;
import app.widget.AlarmListFragment;
import app.widget.ResultListener;
import app.widget.SwipePager;
import app.widget.ActionListener;
import app.widget.MainPagerAdapter;
import app.widget.BillingService;
import app.widget.PromptDialog;
import app.widget.TimerController;

/**
 * Serves as its own callback for the rate prompt (onDismissed), the alarm list (onData,
 * onMessage), pager paging, the media scanner and the Excel export, so each of those reports back
 * into the fields below.
 */
public class MainActivity extends FragmentActivity implements PromptDialog.Callback, View.OnTouchListener,
		ResultListener, SwipePager.OnPageChangeListener, MediaScannerConnection.MediaScannerConnectionClient,
		ExportListener {

	private ImageView pageThemeIcon;
	private ImageView clockIcon;
	private ImageView alarmIcon;
	private ImageView timerIcon;
	private ImageView stopWatchIcon;
	private SwipePager viewPager;
	private MainPagerAdapter pagerAdapter;

	/**
	 * Index of the selected page, 0 to 3, kept by onPageSelected; refreshPager restores it after
	 * resetting the adapter, Undo uses it to pick a store, and it is sent to the theme and
	 * settings screens.
	 */
	private int currentPage;

	private View footerLayout;
	private View headerLayout;

	/**
	 * True from bindControllers until showHeaderFooter; while it is set, onPageSelected ends the
	 * alarm selection instead of taking its usual path.
	 */
	private boolean editing;
	private View undoLayout;

	private AlarmListFragment alarmController;

	private AlarmListAdapter alarmAdapter;
	private TimerListAdapter timerAdapter;

	/**
	 * Alarm position sent to AlarmSettingActivity; openAlarmEdit sets it, and so does the result
	 * of request 18 when that result carries an intent.
	 */
	private int selectedAlarmPos;
	private int screenWidth;
	/**
	 * Holds the undo-bar countdown; scheduleRefresh replaces it and cancelRefresh cancels it.
	 */
	private Timer timer;
	private AlarmStore alarmStore;
	private TimerStore timerStore;
	private View optionsLayout;
	private TextView deletedLabel;
	private Typeface typeface;

	private BillingService purchaseHelper;

	private View inAppPopup;

	private Dialog dialog;
	private ImageView vacationIcon;

	/**
	 * Kept between onExportSucceeded and the scanner callbacks; onDestroy disconnects it if it is
	 * still set.
	 */
	private MediaScannerConnection scanner;
	private String filePath;

	// Stops the timer and the stopwatch depending on their stored status.
	private void stopTimerAndStopwatch() {
		// The timer is stopped only when its stored status is 0 and the stopwatch only when its
		// status is 1; any other value leaves that one running.
		if (AppUtil.getTimerStatus() == 0) {
			TimerController.getInstance().stop();
		}
		if (AppUtil.getStopwatchStatus() == 1) {
			Stopwatch.getInstance().stop();
		}
	}

	/**
	 * Returns true only when it closed the menu, so onBackPressed and onClick can treat the event
	 * as used up.
	 */
	public boolean hideOptionsLayout() {
		if (optionsLayout.getVisibility() == View.VISIBLE) {
			optionsLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	private void handleAddAction()

	{
		// Page 3, the stopwatch, has no case, so the add button does nothing there, which matches
		// its blank image in updateTabIcons.
		switch (viewPager.getCurrentItem()) {
		case 0:
			Analytics.logEvent("CLOCK");
			openClockStyles();
			break;
		case 1:
			openAddAlarm();
			break;
		case 2:
			Analytics.logEvent("TIMER");
			// Only premium users may add more than one timer.
			if (TimerStore.getInstance(this).getCount() > 0) {
				if (isPremium()) {
					openTimerEdit(-1);
				} else {
					openPurchaseDialog();
				}
			} else {
				openTimerEdit(-1);
			}
			break;
		}
	}

	/**
	 * The listener shows the interstitial only once its request completes; a failed request shows
	 * nothing.
	 */
	private void showAd() {
		MMSDK.initialize(this);
		final MMInterstitial interstitial = new MMInterstitial(this);
		final MMRequest request = new MMRequest();
		interstitial.setMMRequest(request);
		interstitial.setApid("YOUR_MM_APID");
		interstitial.fetch();
		interstitial.setListener(new RequestListener() {
			@Override
			public void requestFailed(MMAd ad, MMException e) {
			}

			@Override
			public void requestCompleted(MMAd ad) {
				interstitial.display();
			}

			@Override
			public void onSingleTap(MMAd ad) {
			}

			@Override
			public void MMAdRequestIsCaching(MMAd ad) {
			}

			@Override
			public void MMAdOverlayLaunched(MMAd ad) {
			}

			@Override
			public void MMAdOverlayClosed(MMAd ad) {
			}
		});

	}

	private void openPurchaseDialog() {

		// Opens the purchase screen with PURCHASE_VIEW set to 0.
		Intent intent = new Intent(this, InAppDialogActivity.class);
		intent.putExtra("PURCHASE_VIEW", 0);
		startActivity(intent);
	}

	/**
	 * Only the "other" SKU counts as premium here; the puzzle SKU alone still turns off ads in
	 * onClick and openAddAlarm.
	 */
	private boolean isPremium() {
		return SkuPreferences.isOtherSkuPurchased(this);
	}

	private void openThemePicker() {
		Intent intent = new Intent(this, ColorThemeActivity.class);
		intent.putExtra("change theme", currentPage);
		// No case in onActivityResult matches request 3, so this result only refreshes the pager
		// and goes to billing.
		startActivityForResult(intent, 3);
	}

	private void refreshPager() {
		try {
			// Setting the adapter again rebuilds the pages from current store data, and
			// currentPage is then selected again.
			this.viewPager.setAdapter(this.pagerAdapter);
			viewPager.setCurrentItem(currentPage);
		} catch (Exception e) {
		}
	}

	/**
	 * Gives the chosen tab its focus image and the others their selector images, sets the add
	 * button's image for the page and shows the vacation icon only on the alarm page; other values
	 * change nothing.
	 */
	private void updateTabIcons(int page) {
		switch (page) {
		case 0:
			pageThemeIcon.setImageResource(R.drawable.clk_add_bottm);
			vacationIcon.setVisibility(View.INVISIBLE);
			clockIcon.setImageResource(R.drawable.clk_icon_focus);
			alarmIcon.setImageResource(R.drawable.alarm_icon_selector);
			timerIcon.setImageResource(R.drawable.timer_icon_selector);
			stopWatchIcon.setImageResource(R.drawable.stopwatch_icon_selector);
			// Only the clock and alarm pages call stopTimerAndStopwatch. Selecting the timer or
			// stopwatch page leaves them running.
			stopTimerAndStopwatch();
			break;
		case 1:
			vacationIcon.setVisibility(View.VISIBLE);
			pageThemeIcon.setImageResource(R.drawable.alarm_add_bottm);
			alarmIcon.setImageResource(R.drawable.alarm_icon_focus);
			clockIcon.setImageResource(R.drawable.clk_icon_selector);
			timerIcon.setImageResource(R.drawable.timer_icon_selector);
			stopWatchIcon.setImageResource(R.drawable.stopwatch_icon_selector);
			stopTimerAndStopwatch();
			break;
		case 2:
			vacationIcon.setVisibility(View.INVISIBLE);
			pageThemeIcon.setImageResource(R.drawable.timer_add_bottm);
			clockIcon.setImageResource(R.drawable.clk_icon_selector);
			alarmIcon.setImageResource(R.drawable.alarm_icon_selector);
			stopWatchIcon.setImageResource(R.drawable.stopwatch_icon_selector);
			timerIcon.setImageResource(R.drawable.timer_icon_focus);
			break;
		case 3:
			vacationIcon.setVisibility(View.INVISIBLE);
			// The stopwatch page has no add action, so the button image is cleared.
			pageThemeIcon.setImageBitmap(null);
			clockIcon.setImageResource(R.drawable.clk_icon_selector);
			alarmIcon.setImageResource(R.drawable.alarm_icon_selector);
			timerIcon.setImageResource(R.drawable.timer_icon_selector);
			stopWatchIcon.setImageResource(R.drawable.stop_watch_icon_focus);
			break;
		default:
			break;
		}

	}

	private void openClockStyles() {
		Intent intent = new Intent(this, ClockStylesActivity.class);
		// Request 19 has no case in onActivityResult, so returning from it only refreshes the
		// pager.
		startActivityForResult(intent, 19);

	}

	// Hides the undo bar and reloads the pages after five seconds.
	private void scheduleRefresh() {
		// Cancelling the earlier timer means a second deletion within five seconds restarts the
		// full wait and does not leave two tasks pending.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so the view changes are posted to the
				// UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideUndoLayout();
						refreshPager();
					}
				});
			}
		};
		timer.schedule(task, 5000);
	}

	public void enableEditing() {
		this.editing = true;
	}

	public void disableEditing() {
		this.editing = false;
	}

	/**
	 * The alarm list calls this when selection starts; the stored fragment and adapter are what
	 * onBackPressed and onPageSelected later reset, and the header, footer and undo bar are hidden
	 * only if the header is showing.
	 */
	public void bindControllers(AlarmListFragment fragment,
			AlarmListAdapter adapter) {
		this.alarmController = fragment;
		this.alarmAdapter = adapter;
		enableEditing();
		if (headerLayout.getVisibility() == View.VISIBLE) {
			undoLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only while the undo bar is visible; an emptied alarm store forces a pager refresh, and
	 * showHeaderFooter then also clears editing.
	 */
	protected void hideUndoLayout() {
		if (undoLayout.getVisibility() == View.VISIBLE) {
			undoLayout.setVisibility(View.GONE);

			if (alarmStore.getCount() == 0) {
				refreshPager();
			}
			showHeaderFooter();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The refresh and the billing hand-off run for every result, cancelled ones included,
		// before the RESULT_OK check.
		refreshPager();
		purchaseHelper.handleActivityResult(requestCode, resultCode, intent);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// After the add or edit alarm screen returns OK, the alarm settings screen opens next for
		// the returned position, which is 0 when the extra is missing.
		case 18:

			if (intent != null) {
				this.selectedAlarmPos = intent.getIntExtra(
						"selected alarm pos", 0);
			}
			openAlarmSettings();

			break;

		default:
			break;
		}

	}

	private void openAlarmSettings() {
		Intent intent = new Intent(this, AlarmSettingActivity.class);
		intent.putExtra("selected alarm pos", selectedAlarmPos);
		startActivityForResult(intent, 15);

	}

	@Override
	public void onBackPressed() {

		// A hidden header means alarm selection mode. Back leaves that mode instead of the
		// activity. This relies on bindControllers having set alarmController and alarmAdapter.
		if (headerLayout.getVisibility() != View.VISIBLE) {
			this.alarmController.resetSelection();
			this.alarmAdapter.resetSelection();
			showHeaderFooter();
			return;
		}
		if (hideOptionsLayout()) {
			return;
		}
		if (inAppPopup.getVisibility() == View.VISIBLE) {
			hideInAppPopup();
			return;
		}
		// Stops the timer and stopwatch before the rate prompt or the exit.
		stopTimerAndStopwatch();
		// When the prompt is shown, back is used up here, and onDismissed later finishes the
		// activity.
		boolean shouldShow = PromptDialog.shouldPrompt(this, 3, true);
		if (shouldShow) {
			dialog = PromptDialog.createPrompt(this, this);
			dialog.show();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * If the options menu was open, the tap only closes it, unless it hit Change Theme or Setting,
	 * which go on; while the in-app popup shows, every tap is ignored.
	 */
	public void onClick(View v) {
		if (hideOptionsLayout()) {
			if (v.getId() != R.id.ChangeTheme && v.getId() != R.id.Setting)
				return;
		}
		if (inAppPopup.getVisibility() == View.VISIBLE) {
			return;
		}
		
		// Tab taps only move the pager, smoothly; icons and state change in onPageSelected.
		switch (v.getId()) {
		case R.id.imageViewClockPage:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.imageViewAlarmPage:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.imageViewTimerPage:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.imageViewStopWatchPage:
			viewPager.setCurrentItem(3, true);
			break;
		// These views use up the tap without an action.
		case R.id.mainPageFooterLayout:
		case R.id.undoLayout:
		case R.id.textViewUndo:
		case R.id.imageViewUndo:
		case R.id.none:
		case R.id.LayoutOptions:
			break;

		case R.id.imageViewOpenOption:
			optionsLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.imageViewPageTheme:
			handleAddAction();

			break;
		// Puts the pending deleted item back into the store for the current page, 1 for alarms and
		// 2 for timers, then hides the bar and refreshes at once.
		case R.id.UndoButton:
			switch (currentPage) {
			case 1:
				this.alarmStore.insertPending(this);
				break;
			case 2:
				this.timerStore.insertPending(this);
				break;
			default:
				break;
			}
			hideUndoLayout();
			refreshPager();
			break;
		case R.id.ChangeTheme:
			Analytics.logEvent("CHANGE THEME");
			// The ad is skipped when either SKU has been bought.
			if (!SkuPreferences.isOtherSkuPurchased(this)
					&& !SkuPreferences.isPuzzleSkuPurchased(this))
				showAd();
			openThemePicker();
			break;
		case R.id.Setting:
			Intent intent = new Intent(this, AppSettingActivity.class);
			intent.putExtra("Current Page", currentPage);
			startActivity(intent);
			break;
		case R.id.imageViewAlarmVaccation:
			toggleVacationMode();
			break;
		}
	}

	/**
	 * Flips the stored vacation flag, updates the icon with a toast, then installs a new adapter
	 * so the refresh builds fresh pages that reflect the flag.
	 */
	private void toggleVacationMode() {
		AppUtil.toggleAlarmDisabled(this);
		updateVacationIcon(true);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		refreshPager();

	}

	/**
	 * Called with false from onCreate so the icon matches the saved flag without a toast.
	 */
	private void updateVacationIcon(boolean message) {
		if (AppUtil.isAlarmDisabled(this)) {
			this.vacationIcon.setImageResource(R.drawable.alrm_vaccation_focus);
			if (message) {
				onMessage("Vacation mode enable, all alarms goes off for today Enjoy...");
			}
		} else {
			this.vacationIcon
					.setImageResource(R.drawable.alrm_vaccation_normal);
			if (message) {
				onMessage("Vacation mode disable.");
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Analytics.init(this);
		// Purchase events carry a SKU name, and each matching name sets its own flag in
		// SkuPreferences.
		purchaseHelper = BillingService.getInstance(this, new ActionListener() {

			@Override
			public void perform() {

			}

			@Override
			public void performEvent(Event event) {
				if (event.matchesName("timein_sku_other")) {
					SkuPreferences.markOtherSkuPurchased(MainActivity.this);
				}
				if (event.matchesName("timein_sku_puzzle")) {
					SkuPreferences.markPuzzleSkuPurchased(MainActivity.this);
				}

			}

			@Override
			public void performNamed(String arg) {

			}
		});

		// Preferences load before the later AppUtil reads in this method.
		AppUtil.loadPreferences(this);
		this.viewPager = (SwipePager) this
				.findViewById(R.id.viewPAger);
		this.pagerAdapter = new MainPagerAdapter(
				this.getSupportFragmentManager());
		this.viewPager.setAdapter(pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		undoLayout = findViewById(R.id.undoLayout);
		deletedLabel = (TextView) findViewById(R.id.textViewDeletedLabel);
		typeface = FontLoader.loadTypeface(this);
		// typeface has to be loaded before any applyTypeface call, because that method reads the
		// field.
		applyTypeface(deletedLabel);

		alarmStore = AlarmStore.getInstance(this);
		timerStore = TimerStore.getInstance(this);

		headerLayout = findViewById(R.id.mainPageHeaderLayout);
		footerLayout = findViewById(R.id.mainPageFooterLayout);
		pageThemeIcon = (ImageView) findViewById(R.id.imageViewPageTheme);
		optionsLayout = findViewById(R.id.LayoutOptions);
		clockIcon = (ImageView) findViewById(R.id.imageViewClockPage);
		// The screen opens on the clock page with its tab focused.
		clockIcon.setImageResource(R.drawable.clk_icon_focus);
		viewPager.setCurrentItem(0);
		alarmIcon = (ImageView) findViewById(R.id.imageViewAlarmPage);
		timerIcon = (ImageView) findViewById(R.id.imageViewTimerPage);
		stopWatchIcon = (ImageView) findViewById(R.id.imageViewStopWatchPage);
		vacationIcon = (ImageView) findViewById(R.id.imageViewAlarmVaccation);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		viewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("MainActivity.onCreate(...).new OnClickListener() {...}.onClick()");

			}
		});
		updateVacationIcon(false);
		applyTypeface((TextView) findViewById(R.id.Setting));
		applyTypeface((TextView) findViewById(R.id.ChangeTheme));
		applyTypeface((TextView) findViewById(R.id.textViewUndo));
		// The help screen opens over this one until AppUtil reports that it has been shown.
		showHelpIfFirstRun();
		setupInAppPopup();
		SkuPreferences.isOtherSkuPurchased(this);

	}

	private void setupInAppPopup() {
		inAppPopup = findViewById(R.id.inAppPopUP);
		View upgrade = findViewById(R.id.inAppDialog_Upgrade_buttonId);
		upgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	private void hideInAppPopup() {
		inAppPopup.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		// Releases billing and any scanner connection still open.
		super.onDestroy();
		Analytics.end();
		if (purchaseHelper != null) {
			purchaseHelper.dispose();
		}
		if(scanner!=null){
			scanner.disconnect();
		}
	}

	private void showHelpIfFirstRun() {
		if (!AppUtil.isHelpScreenShown()) {
			Intent intent = new Intent(this, HelpScreenActivity.class);
			startActivity(intent);
		}
	}

	private void applyTypeface(TextView textview) {
		textview.setTypeface(this.typeface);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes so changes made in child screens appear on return.
		refreshPager();

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Any scrolling closes the options menu.
		if (optionsLayout.getVisibility() == View.VISIBLE) {
			optionsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (optionsLayout.getVisibility() == View.VISIBLE) {
			optionsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageSelected(int page) {
		// A page change during alarm selection ends it: showHeaderFooter clears editing, the pager
		// is rebuilt and both saved selections are reset, which needs bindControllers to have run.
		if (editing) {
			showHeaderFooter();
			currentPage = page;
			refreshPager();
			updateTabIcons(page);
			this.alarmController.resetSelection();
			this.alarmAdapter.resetSelection();
			return;
		}
		if (optionsLayout.getVisibility() == View.VISIBLE) {
			optionsLayout.setVisibility(View.GONE);
		}
		// Otherwise any pending countdown is cancelled and the undo bar is hidden right away, so
		// undo is lost on leaving the page.
		cancelRefresh();
		hideUndoLayout();
		currentPage = page;
		updateTabIcons(page);
	}

	private void cancelRefresh() {
		if (timer != null) {
			timer.cancel();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the activity stops the timer and stopwatch under the same status rules as a page
		// change.
		stopTimerAndStopwatch();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("MainActivity.onTouch()");
		return true;
	}

	public void openAddAlarm() {
		Analytics.logEvent("ALARM");
		if (!SkuPreferences.isOtherSkuPurchased(this)
				&& !SkuPreferences.isPuzzleSkuPurchased(this))
			showAd();
		Intent intent = new Intent(this, AddEditAlarmActivity.class);
		// openAlarmEdit sends 1 with a position; this sends 0 and no position, under the same
		// request code 18.
		intent.putExtra("alarm Status", 0);
		startActivityForResult(intent, 18);

	}

	public void openTimerEdit(int editPosition) {

		Intent intent = new Intent(this, AddEditTimerActivity.class);
		// A position of -1 sends Timer Status 0; any other value sends 1, and the position goes
		// along unchanged, so openTimerEdit(2) sends status 1 and position 2.
		switch (editPosition) {
		case -1:
			intent.putExtra("Timer Status", 0);
			break;

		default:
			intent.putExtra("Timer Status", 1);
			break;
		}
		intent.putExtra("Timer Edit Position", editPosition);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onData(AlarmListAdapter deleted) {
		// The alarm list calls this after a deletion; it shows the undo bar with the alarm label
		// and starts the five-second countdown.
		this.alarmAdapter = deleted;
		showHeaderFooter();
		deletedLabel.setText("Alarm Deleted");
		undoLayout.setVisibility(View.VISIBLE);
		scheduleRefresh();

	}

	public void showTimerDeleted(TimerListAdapter deleted) {
		// Does the same as onData for a deleted timer.
		this.timerAdapter = deleted;
		showHeaderFooter();
		deletedLabel.setText("Timer Deleted");
		undoLayout.setVisibility(View.VISIBLE);
		scheduleRefresh();

	}

	@Override
	public void onMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void openAlarmEdit(int position) {
		this.selectedAlarmPos = position;
		Intent intent = new Intent(this, AddEditAlarmActivity.class);
		intent.putExtra("alarm Status", 1);
		intent.putExtra("selected alarm pos", position);
		startActivityForResult(intent, 18);

	}

	public void showHeaderFooter() {
		// Clears editing even when the header is already showing.
		disableEditing();
		if (headerLayout.getVisibility() == View.GONE) {
			headerLayout.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.VISIBLE);
		}
	}

	// Exports to an Excel file for premium users, otherwise offers the upgrade.
	public void requestPurchase() {
		// The export runs only with the premium flag; otherwise the purchase screen opens.
		if (isPremium()) {
			ExcelExporter exporter = new ExcelExporter(this, this);
			exporter.execute();
		} else {
			openPurchaseDialog();
		}
	}

	@Override
	public void onExportSucceeded(String file) {
		// The path is stored before connecting because onMediaScannerConnected reads it.
		this.filePath = file;
		scanner = new MediaScannerConnection(this,this);
		scanner.connect();
	}

	@Override
	public void onExportFailed() {
		onMessage("File can't write to the sd card");

	}

	@Override
	public void onDismissed() {
		// Any failure to dismiss the prompt is printed, and finish still runs.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public void onMediaScannerConnected() {
		// Scans the exported file as an Excel MIME type so the media store lists it before it is
		// shared.
		scanner.scanFile(filePath, "application/vnd.ms-excel");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Shares the scanned file by its path with the Excel MIME type and an email extra holding
		// one empty address, then closes the scanner connection.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		sendIntent.setType("application/vnd.ms-excel");
		sendIntent.putExtra(Intent.EXTRA_EMAIL,new String[] {""});
		startActivity(sendIntent);
		if (scanner != null) {
			scanner.disconnect();
		}
	}
}
