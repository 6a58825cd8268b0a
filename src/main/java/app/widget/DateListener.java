package app.widget;

/**
 * Told the month picked on the month ring, or the index and day number picked on the day ring.
 */
public interface DateListener
{
    void onMonthSelected(final int month);
    
    void onDaySelected(final int index, final int day);
}
