package app.widget;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class TimerStore implements Serializable {

	ArrayList<Timer2> timers = new ArrayList<Timer2>();
	static TimerStore instance;
	private Timer2 pendingTimer;
	private int pendingIndex;

	private TimerStore() {
		super();
	}

	public void save(Context context) {
		try {
			ObjectStorage.saveObject(context, "timer store",
					instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static TimerStore getInstance(Context context) {
		if (instance == null) {
			try {
				instance = (TimerStore) ObjectStorage.loadObject(context,
						"timer store");
			} catch (Exception e) {
				instance = new TimerStore();
				e.printStackTrace();
			}
		}
		return instance;
	}

	public int addTimer(Timer2 timer, Context context) {
		instance.timers.add(timer);
		save(context);
		// The timer was appended, so getCount() - 1 is its index and is sent as its position; the
		// broadcast request code is its time in minutes.
		broadcastTimer(context, timer, getCount() - 1 , 0);
		return instance.timers.indexOf(timer);
	}

	/**
	 * An out-of-range index returns null instead of throwing, so callers must check the result.
	 */
	public Timer2 getTimer(int index) {
		try {
			return instance.timers.get(index);
		} catch (Exception e) {
			return null;
		}
	}

	public int getCount() {
		return instance.timers.size();
	}

	
	public void removeAt(int index, Context context) {
		// The last removed timer and its index are kept for insertPending. Status 2 is broadcast
		// after the save.
		pendingIndex = index;
		pendingTimer = instance.timers.get(index);
		instance.timers.remove(index);
		save(context);
		broadcastTimer(context, pendingTimer, index, 2);
	}

	public int insertTimer(Timer2 timer, Context context, int index) {
		instance.timers.add(index, timer);
		save(context);
		broadcastTimer(context, timer, index, 0);
		return instance.timers.indexOf(timer);
	}
	
	// sends the timer broadcast with the given status
	private void broadcastTimer(Context context, Timer2 timer, int position, int status){
		// The list position is sent as the timer's position. The timer id travels separately, and
		// its time in minutes becomes the request code.
		AppUtil.sendTimerBroadCast(context, position, status, timer.getTimerId());
	}

	public void insertPending(Context context) {
		// Puts the timer from the last removeAt back at its old index and schedules it again.
		instance.timers.add(pendingIndex, pendingTimer);
		save(context);
		broadcastTimer(context, pendingTimer, pendingIndex, 0);
	}
	
	public boolean hasTimer(long id){
		for(Timer2 timer: instance.timers){
			if(timer.getTimerId() == id){
				return true;
			}
		}
		return false;
	}
	
	public Timer2 findTimerById(long id){
		for(Timer2 timer: instance.timers){
			if(timer.getTimerId() == id){
				return timer;
			}
		}
		return null;
	}
	
	/**
	 * Removes the timer and saves the store.
	 */
	public void removeTimer(Timer2 timer, Context context) {
		// Unlike removeAt, this sends no broadcast and keeps no pending copy.
		instance.timers.remove(timer);
		save(context);
	}

}
