package app.widget;

/**
 * Told the hour and minute picked on a TimePickerView.
 */
public interface AlarmValueListener {

	/**
	 * @param hour 1 to 12
	 */
	public void onValue(int hour);

	/**
	 * @param minute 0 to 60, where 60 is the top of the dial
	 */
	public void onMinute(int minute);

}
