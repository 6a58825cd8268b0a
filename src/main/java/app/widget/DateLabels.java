package app.widget;

import java.util.Calendar;

/**
 * Texts of the digital clock faces and the analog clock's date line, built from the current time.
 */
public class DateLabels {

	private static final String[] MONTH_NAMES = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
			"AUG", "SEP", "OCT", "NOV", "DEC" };
	/** Index 0 is unused, so Calendar.DAY_OF_WEEK (SUNDAY = 1) indexes it directly. */
	private static final String[] DAY_NAMES = { "ALL", "SUN", "MON", "TUE", "WED", "THU", "FRI",
			"SAT" };

	/**
	 * @return [0] "AM" or "PM", [1] the time "hh:mm" on a 12 hour clock, [2] the date such as
	 *         "28 OCT 2015", [3] the weekday such as "WED"
	 */
	public static String[] getLabels() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR);
		if (hour == 0) {
			hour = 12;
		}
		String amPm = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
		String time = twoDigits(hour) + ":" + twoDigits(calendar.get(Calendar.MINUTE));
		String date = calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ MONTH_NAMES[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR);
		String weekday = DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK)];
		return new String[] { amPm, time, date, weekday };
	}

	/**
	 * @return the weekday, day of month and month, such as "WED 5 MAR"
	 */
	public static String formatDate(Calendar calendar) {
		return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK)] + " "
				+ calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ MONTH_NAMES[calendar.get(Calendar.MONTH)];
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : "" + value;
	}
}
