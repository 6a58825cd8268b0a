/*
 * Holds one alarm's settings and turns a 12-hour clock time plus AM/PM into the next absolute
 * firing time in milliseconds. setData does the work: it stores hour, minute, on state and AM/PM,
 * builds a Calendar for today, moves it forward by whole days when the time has passed or a later
 * weekday is due, then refreshes timeText, the stored time and the snooze state. setData reads the
 * repeating flag and days, so setDays must come first for repeat days to count. Alarms sort by the
 * stored time.
 */
package app.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Serializable;
import java.util.Calendar;

public class Alarm implements Serializable, Comparable {

	int hour;
	int minute;
	String timeText = "";
	private String ringtone;
	private String toneName = "Random";
	/**
	 * Absolute firing time in epoch milliseconds, written by setData and used as the sort key.
	 */
	private long time;
	/**
	 * Index 0 is read as the every-day flag; indexes 1 to 7 follow Calendar.DAY_OF_WEEK, Sunday 1
	 * to Saturday 7.
	 */
	private boolean[] days = new boolean[8];
	private String label = "";
	private boolean vibrate;
	private int volume = 50;
	private int snoozeMinutes = 4;
	private int duration = 15;
	private String note = "";
	private int snoozeState;
	private int amPm;
    boolean on;
	 private boolean repeating;

	public Alarm() {
		super();
	}

	public Alarm(int hour, int minute, boolean on, int amPm) {
		this();
		setData(hour, minute, on, amPm);
		System.out.println("hr " + hour + "min " + minute + "amPm " + amPm + " on/off " + on);
	}

	/**
	 * Pads both parts to two digits, so hour 7 and minute 5 give "07:05"; the hour stays the
	 * 12-hour value given.
	 */
	private void formatTime() {
		String hr = hour + "";
		String min = minute + "";
		String dHr = (hour < 10) ? "0" + hr : hr;
		String dMin = (minute < 10) ? "0" + min : min;
		timeText = dHr + ":" + dMin;
	}

	public String getLabel() {
		return label;
	}

	public String getToneName() {
		return toneName;
	}

	/**
	 * Any value other than Calendar.AM yields "pm".
	 */
	public String getAmPmLabel() {
		if (amPm == Calendar.AM) {
			return "am";
		} else {
			return "pm";
		}
	}
	
	public int getAmPm(){
		return amPm;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public boolean getOn() {
		return on;
	}
	public String getOnOffLabel(){
		if (on == true) {
			return "ON";
		} else {
			return "OFF";
		}
	}

	public boolean[] getDays() {
		return days;
	}

	/**
	 * Reads the duration field, which setSnoozeMinutes writes; the snoozeMinutes field backs
	 * getPuzzleType instead.
	 */
	public int getSnoozeMinutes() {
		return duration;
	}

	public long getTime() {
		return time;
	}

	public String getTimeText() {
		return timeText;
	}

	public boolean getVibrate() {
		return vibrate;
	}

	public int getVolume() {
		return volume;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setToneName(String toneName) {
		this.toneName = toneName;
	}

	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}

	public void setData(int hour, int minute, boolean on, int amPm) {
		this.hour = hour;
		this.minute = minute;
		this.on = on;
		this.amPm = amPm;

		Calendar c = Calendar.getInstance();// Make calander point to now.
		c.set(Calendar.SECOND, 0); //make sure seconds are reset
		c.set(Calendar.MILLISECOND, 0);//ditto for milliseconds
		// currentTime is now cut to the minute, so an alarm set for the current minute counts as
		// past and moves forward.
		long currentTime = c.getTimeInMillis();

		// Only hour, minute and AM/PM change, so the date is still today until the day shift
		// below.
		c.set(Calendar.HOUR, this.hour);
		c.set(Calendar.MINUTE, this.minute);
		
		// Calendar.HOUR runs from 0 to 11, so hour 12 rolls into the
		// other half of the day: 12 am is hour 0, and 12 pm swaps to am to compensate
		if (hour == 12) {
			if (amPm == Calendar.AM) {
				c.set(Calendar.HOUR, 0);
			} else {
				amPm = Calendar.AM;
			}
		}
		c.set(Calendar.AM_PM, amPm);
		System.out.println("Alarm.setData() am pm--> " + getAmPm());

		long alarmTime = c.getTimeInMillis();
		final long ONE_DAY = 24 * 60 * 60 * 1000L;// one day in millis
		
		/*
		 * If the time is in the past, move it forward to the next
		 * matching day.
		 */
		
		if(repeating){
			if(!days[0]){ /* repeating but not every day. Find next */
				// The next set weekday from today, today included while its time is still ahead.
				// Example: today is Wednesday (4) before 06:15 and Monday to Friday are set, so
				// dayDiff is 0; after 06:15 it is 1, Thursday.
				int currentDay = c.get(Calendar.DAY_OF_WEEK);
				int dayDiff = 0;
				// The index wraps Saturday to Sunday: with currentDay 7 and dayDiff 1, (7 - 1 + 1)
				// % 7 + 1 gives 1.
				while(!days[(currentDay - 1 + dayDiff) % 7 + 1] || (dayDiff == 0 && alarmTime <= currentTime)){
					dayDiff++;
				}
				System.out.println("day diff "  + dayDiff);
				c.setTimeInMillis(alarmTime + ONE_DAY*dayDiff);
			}else{ /*Everyday is set*/
				if (alarmTime <= currentTime) {
					c.setTimeInMillis(alarmTime + ONE_DAY);		 
				}
			}
		}else{
			// A non-repeating alarm moves forward by at most one day.
			if (alarmTime <= currentTime) {
				c.setTimeInMillis(alarmTime + ONE_DAY);
			}
		}

		formatTime();

		setTime(c.getTimeInMillis());
		// Any rescheduling through setData drops an ongoing snooze state.
		setSnoozeState(0);
		
	}

	public void toggleOn() {
		on = !on;
	}
	
	public void setOn(boolean on){
		this.on = on;
	}

	public void setDays(boolean[] days) {
		// Stores the caller's array itself, so later changes to it show through getDays; repeating
		// becomes true when any flag, index 0 included, is set.
		this.days = days;
		setRepeating(hasAnyDay());
	}
	
	private boolean hasAnyDay(){
		for(int i = 0; i < days.length; i++){
			if(days[i]){
				return true;
			}
		}
		return false;
	}

	public void setSnoozeMinutes(int snoozeMinutes) {
		this.duration = snoozeMinutes;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void toggleVibrate() {
		vibrate = !vibrate;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public String resolveRingtone(Context context) {
		// The null check runs first, so ringtoneExists is only reached with a non-null ringtone;
		// the ringtone is returned either way.
		if(ringtone == null || !ringtoneExists(context)){
			System.out.println("Alarm.getAlarmRingToneUri()" + ringtone);
		}
		return ringtone;
	}
	
	/**
	 * Counts the ringtone as present when the query for its DATA column returns at least one row;
	 * a null cursor counts as absent, and the cursor is closed after the check.
	 */
	private boolean ringtoneExists(Context context){
		boolean exists = false;
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(Uri.parse(ringtone),
                new String[] { MediaStore.Audio.Media.DATA },
                null, null, null);
        
        if (cur != null) {
        	exists = cur.moveToFirst();
        	cur.close();
        }
        
        return exists;
	}

	public int getPuzzleType() {
		return snoozeMinutes;
	}

	public void setPuzzleType(int puzzleType) {
		// Changing this setting also resets snoozeState to 0.
		this.snoozeMinutes = puzzleType;
		setSnoozeState(0);
	}

	public String getPattern() {
		return note;
	}

	public void setPattern(String pattern) {
		this.note = pattern;
	}
	
	/**
	 * The cast is unchecked, so comparing with a non-Alarm throws ClassCastException.
	 */
	public int compareTo(Object otherAlarm){
		return compareByTime((Alarm)otherAlarm);
	}
	
	public int compareByTime(Alarm other){
		long thisTime = this.getTime();
		long otherTime = other.getTime();
		
		// Explicit comparisons avoid the overflow that casting a long difference to int could
		// cause.
		if(thisTime > otherTime){
			return 1;
		}else if(thisTime < otherTime){
			return -1;
		}else{
			return 0;
		}
		
	}

	public int getSnoozeState() {
		return snoozeState;
	}

	public void setSnoozeState(int snoozeState) {
		this.snoozeState = snoozeState;
	}
	
	public boolean getRepeating(){
		return repeating;
	}
	
	public void setRepeating(boolean repeating){
		// setData only reads this flag, so it must be set before setData to change the schedule.
		this.repeating = repeating;
	}
	

}
