/*
 * One recorded lap: its time, that time formatted by AppUtil, and a display text that falls back
 * to the formatted time when no text is given.
 */
package app.widget;

import java.io.Serializable;

public class StopwatchLap implements Serializable {
	long time;
	String displayText = "";
	String timeText = "";
	
	public StopwatchLap(String text, long lapTime){
		time = lapTime;
		timeText = AppUtil.formatTime(time);
		displayText = (text == null) ? timeText : text;
	}

	public String getDisplayText(){
		return displayText;
	}
	
	public String getTimeText(){
		return timeText;
	}
	
	public long getTime(){
		return time;
	}
	
}
