/*
 * Keeps stopwatch laps in one static instance, loaded from object storage on first use and written
 * back after each change. getInstance must run first, since the other methods read that instance.
 * A failed load starts with an empty store.
 */
package app.widget;

import android.content.Context;

import java.io.Serializable;
import java.util.Vector;

public class LapStore implements Serializable {
	Vector<StopwatchLap> laps;
	static LapStore instance;
	
	public static LapStore getInstance(Context context){
		if(instance == null){
			try {
				instance = (LapStore) ObjectStorage.loadObject(context, "Stop watch Lap Store");
			} catch (Exception e) {
				e.printStackTrace();
				instance = new LapStore();
			}
		}
		
		return instance;
	}
	
	private LapStore(){
		super();
		laps = new Vector<StopwatchLap>();
	}
	
	public void addLap(Context context, StopwatchLap lap){
		instance.laps.add(lap);
		saveLaps(context, lap);
	}
	
	private void saveLaps(Context context, StopwatchLap lap){
		try {
			ObjectStorage.saveObject(context, "Stop watch Lap Store", this);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed save removes the lap just added, so memory matches what was last stored.
			if(lap != null)
				instance.laps.remove(lap);
		}
	}
	
	public StopwatchLap getLap(int index){
		return instance.laps.elementAt(index);
	}
	
	public int getLapCount(){
		return instance.laps.size();
	}
	
	public StopwatchLap getLastLap(){
		try {
			// With no laps the index is -1, and the exception becomes null.
			return instance.laps.elementAt(getLapCount() - 1);
		} catch (Exception e) {
			return null;
		}
	}
	
	public void clearLaps(Context context){
		instance.laps.setSize(0);
		saveLaps(context, null);// null: nothing to roll back if saving fails
	}
}
