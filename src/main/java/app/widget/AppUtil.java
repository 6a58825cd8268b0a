/*
 * Keeps the app's settings and stopwatch and timer state in one private SharedPreferences file,
 * and mirrors most of them in static fields so their getters need no Context. loadPreferences must
 * run first; until then those getters return zero, false or the default page colours. Each caching
 * setter commits to the file before updating its field. The vacation, ringing and last-fired-alarm
 * flags skip the cache and read or write the file on every call. The class also formats times,
 * sizes dial views and sends explicit broadcasts to the alarm and timer receivers.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.bridelio.timein.appdata.RegisterAlarmBroadCastReceiver;
import com.bridelio.timein.appdata.RegisterTimerBroadCastReceiver;

import java.util.Calendar;
import java.util.Locale;

/**
 * App-wide settings and helpers. Values read without a Context come from a cache that
 * loadPreferences fills and every setter keeps current.
 */
public class AppUtil {
	private static final String PREFS_NAME = "Adroit Timely";

	private static final int DEFAULT_TOP_COLOUR = 0xFFF8FF8F;
	private static final int DEFAULT_BOTTOM_COLOUR = 0xFF616BE4;

	/**
	 * Built at class load, so getPageColors already returns the default pair for each of the four
	 * pages before loadPreferences has run.
	 */
	private static int[][] pageColors = defaultPageColors();
	private static int clockStyle;
	private static boolean helpScreenShown;
	private static int timerStatus;
	private static int stopwatchStatus;
	private static long stopwatchStartTime;
	private static long stopwatchPauseTime;
	private static long stopwatchPauseDiff;
	private static long stopwatchTotalTime;

	/**
	 * Each page gets its own array, so writing one page's colours never changes another page's
	 * colours.
	 */
	private static int[][] defaultPageColors() {
		int[][] colors = new int[4][];
		for (int page = 0; page < colors.length; page++) {
			colors[page] = new int[] { DEFAULT_TOP_COLOUR, DEFAULT_BOTTOM_COLOUR };
		}
		return colors;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void loadPreferences(Context context) {
		SharedPreferences pref = prefs(context);
		// Keys follow the pattern "page 2 top colour". The loop bound is the array length, so only
		// pages 0 to 3 are ever read.
		for (int page = 0; page < pageColors.length; page++) {
			pageColors[page][0] = pref.getInt("page " + page + " top colour", DEFAULT_TOP_COLOUR);
			pageColors[page][1] = pref.getInt("page " + page + " bottom colour", DEFAULT_BOTTOM_COLOUR);
		}
		clockStyle = pref.getInt("clock style", 0);
		helpScreenShown = pref.getBoolean("help screen shown", false);
		timerStatus = pref.getInt("timer status", 0);
		stopwatchStatus = pref.getInt("stopwatch status", 0);
		stopwatchStartTime = pref.getLong("stopwatch start time", 0);
		stopwatchPauseTime = pref.getLong("stopwatch pause time", 0);
		stopwatchPauseDiff = pref.getLong("stopwatch pause diff", 0);
		stopwatchTotalTime = pref.getLong("stopwatch total time", 0);
		// Custom theme colours load here too, so one call prepares every cached value.
		ThemeColors.loadCustomColors(context);
	}

	/**
	 * @return a copy of {top, bottom} of page 0 clock, 1 alarm, 2 timer or 3 stopwatch
	 */
	public static int[] getPageColors(int page) {
		// Returning a clone keeps callers from changing the cache. A page outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		return pageColors[page].clone();
	}

	public static void setPageColors(Context context, int top, int bottom, int page) {
		prefs(context).edit().putInt("page " + page + " top colour", top)
				.putInt("page " + page + " bottom colour", bottom).commit();
		pageColors[page][0] = top;
		pageColors[page][1] = bottom;
	}

	public static int getClockStyle() {
		return clockStyle;
	}

	public static void setClockStyle(Context context, int style) {
		prefs(context).edit().putInt("clock style", style).commit();
		clockStyle = style;
	}

	public static boolean isHelpScreenShown() {
		return helpScreenShown;
	}

	public static void setHelpScreenStatus(Context context, boolean shown) {
		prefs(context).edit().putBoolean("help screen shown", shown).commit();
		helpScreenShown = shown;
	}

	/**
	 * @return whether vacation mode is on
	 */
	public static boolean isAlarmDisabled(Context context) {
		return prefs(context).getBoolean("alarm disabled", false);
	}

	public static void toggleAlarmDisabled(Context context) {
		// Reads the stored value and writes its negation in a single call. Nothing is cached, so
		// isAlarmDisabled sees the change at once.
		prefs(context).edit().putBoolean("alarm disabled", !isAlarmDisabled(context)).commit();
	}

	public static int getTimerStatus() {
		return timerStatus;
	}

	public static void setTimerStatus(Context context, int status) {
		prefs(context).edit().putInt("timer status", status).commit();
		timerStatus = status;
	}

	/**
	 * @return 0 reset, 1 running, 2 stopped
	 */
	public static int getStopwatchStatus() {
		return stopwatchStatus;
	}

	public static void setStopwatchStatus(Context context, int status) {
		prefs(context).edit().putInt("stopwatch status", status).commit();
		stopwatchStatus = status;
	}

	public static long getStopwatchStartTime() {
		return stopwatchStartTime;
	}

	public static void setStopwatchStartTime(Context context, long time) {
		prefs(context).edit().putLong("stopwatch start time", time).commit();
		stopwatchStartTime = time;
	}

	/**
	 * @return the total time spent paused, so elapsed = now - start - this
	 */
	public static long getStopwatchPauseResumeDiff() {
		return stopwatchPauseDiff;
	}

	public static void resumeStopwatch(Context context) {
		// Adds the pause that is ending to the earlier pauses. For example, a stored diff of 2000
		// with a pause at 10000 and a resume at 15000 gives 7000. This depends on
		// setStopwatchPauseTime having recorded the moment of the pause.
		long diff = stopwatchPauseDiff + Calendar.getInstance().getTimeInMillis() - stopwatchPauseTime;
		prefs(context).edit().putLong("stopwatch pause diff", diff).commit();
		stopwatchPauseDiff = diff;
	}

	public static long getStopwatchPauseTime() {
		return stopwatchPauseTime;
	}

	public static void setStopwatchPauseTime(Context context, long time) {
		prefs(context).edit().putLong("stopwatch pause time", time).commit();
		stopwatchPauseTime = time;
	}

	public static long getStopwatchTotalTime() {
		return stopwatchTotalTime;
	}

	public static void setStopwatchTotalTime(Context context, long time) {
		prefs(context).edit().putLong("stopwatch total time", time).commit();
		stopwatchTotalTime = time;
	}

	public static void clearStopwatchTimes(Context context) {
		// One edit resets all four keys together, so the file never holds a mix of old and cleared
		// times.
		prefs(context).edit().putLong("stopwatch start time", 0).putLong("stopwatch pause time", 0)
				.putLong("stopwatch pause diff", 0).putLong("stopwatch total time", 0).commit();
		stopwatchStartTime = 0;
		stopwatchPauseTime = 0;
		stopwatchPauseDiff = 0;
		stopwatchTotalTime = 0;
	}

	/**
	 * Formats milliseconds as hours:minutes:seconds.millis, e.g. 7500 gives "00:00:07.500".
	 */
	public static String formatTime(long millis) {
		// Hours do not wrap at 24. For example, 3723456 gives "01:02:03.456", and 90000000 gives
		// "25:00:00.000".
		long hours = millis / 3600000;
		long minutes = (millis / 60000) % 60;
		long seconds = (millis / 1000) % 60;
		return String.format(Locale.US, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis % 1000);
	}

	public static boolean isPhoneRinging(Context context) {
		return prefs(context).getBoolean("phone ringing", false);
	}

	public static void setPhoneRinging(Context context, boolean ringing) {
		prefs(context).edit().putBoolean("phone ringing", ringing).commit();
	}

	public static boolean isAlarmRinging(Context context) {
		return prefs(context).getBoolean("alarm ringing", false);
	}

	public static void setAlarmRinging(Context context, boolean ringing) {
		prefs(context).edit().putBoolean("alarm ringing", ringing).commit();
	}

	/**
	 * @return the position of the alarm that fired last, -1 for none
	 */
	public static int getPrevFireAlarmPosition(Context context) {
		// Returns -1 when no position has been stored yet.
		return prefs(context).getInt("prev fire alarm position", -1);
	}

	public static void setPrevFireAlarmPosition(Context context, int position) {
		prefs(context).edit().putInt("prev fire alarm position", position).commit();
	}

	public static String getAppVersion(Context context, String packageName) {
		try {
			// Returns the versionName of the given package, or "" when that package is not
			// installed.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Side of the square a view occupies inside maxWidth x maxHeight. Mode 1 is the digit block
	 * inside the inner disc of a gradient dial, mode 2 the whole circle.
	 */
	public static float computeLayoutDimension(int maxWidth, int maxHeight, int mode) {
		// For example, a 300 by 400 area in mode 1 uses side 300: 150 - 64 = 86, times 1.75 gives
		// 150.5. Any mode other than 1 returns the full side.
		float side = Math.min(maxWidth, maxHeight);
		if (mode == 1) {
			return 1.75f * (side / 2 - 6.4f * side / 30);
		}
		return side;
	}

	/**
	 * Registers (status 1) or cancels (status 0) the alarm at position.
	 */
	public static void sendAlarmBroadCast(Context context, int position, int status, long time,
			String timeText, boolean repeating) {
		// An explicit intent, so the broadcast goes only to this receiver class. The extra keys
		// here are the only link between sender and receiver.
		Intent intent = new Intent(context, RegisterAlarmBroadCastReceiver.class);
		intent.putExtra("Fire Alarm Position", position);
		intent.putExtra("alarm Status", status);
		intent.putExtra("Alarm Time", time);
		intent.putExtra("Alarm Time value", timeText);
		intent.putExtra("alarm has repeatition", repeating);
		context.sendBroadcast(intent);
	}

	/**
	 * Sets (status 0) or cancels (any other status) the timer at position, firing at timerValue.
	 */
	public static void sendTimerBroadCast(Context context, int position, int status, long timerValue) {
		Intent intent = new Intent(context, RegisterTimerBroadCastReceiver.class);
		intent.putExtra("Fire Timer Position", position);
		intent.putExtra("Timer Status", status);
		intent.putExtra("Timer value", timerValue);
		context.sendBroadcast(intent);
	}

	/**
	 * Shows how long from the start of the current minute until the alarm time.
	 */
	public static void showAlarmTimeToast(long time, Context context) {
		// Worked case: an alarm 90 minutes ahead gives days 0, hours 1 and minutes 30, so the
		// toast reads "Alarm is set for 1 hours 30 minutes from now".
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long difference = time - calendar.getTimeInMillis();
		// A time already past fires the next day, as RegisterAlarmBroadCastReceiver sets it.
		if (difference <= 0) {
			difference += 86400000;
		}
		// Integer division truncates each unit. 1000 * 86400 still fits in an int.
		int days = (int) (difference / (1000 * 86400));
		int hours = (int) (difference / (1000 * 3600)) % 24;
		int minutes = (int) (difference / (1000 * 60)) % 60;

		String text = "";
		if (days > 0) {
			text = days + (days == 1 ? " day " : " days ");
		}
		if (hours > 0) {
			text += hours + " hours ";
		}
		// When days and hours are both zero, minutes are still shown, so an alarm less than a
		// minute away reads "0 minutes".
		if (minutes > 0 || text.length() == 0) {
			text += minutes + " minutes ";
		}
		Toast.makeText(context, "Alarm is set for " + text + "from now", Toast.LENGTH_LONG).show();
	}
}
