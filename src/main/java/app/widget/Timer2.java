/*
 * Serializable timer record with label, time text, id, duration and note, ordered by its id.
 */
package app.widget;

import java.io.Serializable;

public class Timer2 implements Serializable, Comparable {

	private String label;
	private String timeText;
	private long timerId;
	private long duration;
	private String note = "";
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getTimeText() {
		return timeText;
	}
	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}
	public long getTimerId() {
		return timerId;
	}
	public void setTimerId(long timerId) {
		this.timerId = timerId;
	}
	/**
	 * Duration is stored here but nothing in this class reads it.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public int compareTo(Object otherTimer){
		return compareById((Timer2)otherTimer);
	}
	
	public int compareById(Timer2 other){
		long thisId = this.getTimerId();
		long otherId = other.getTimerId();
		
		// Explicit comparisons avoid the overflow a long difference cast to int could cause.
		if(thisId > otherId){
			return 1;
		}else if(thisId < otherId){
			return -1;
		}else{
			return 0;
		}
		
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	
}
