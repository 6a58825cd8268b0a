package app.widget;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Process-wide singleton. Methods act on the static instance, not on this.
 */
public class AlarmStore implements Serializable {
	static AlarmStore instance;
	ArrayList<Alarm> alarms = new ArrayList<Alarm>();
	private Alarm pendingAlarm;
	private int pendingIndex;
	private Hashtable<Integer, Alarm> pendingAlarms;

	private AlarmStore() {
		super();
	}
	
	public void save(Context context){
		try {
			// Save failures are printed and swallowed, so in-memory changes stay even when nothing
			// is written.
			ObjectStorage.saveObject(context, "alarm store", instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static AlarmStore getInstance(Context context) {
		if (instance == null) {
			try {
				// Any load failure, such as nothing saved yet, starts an empty store.
				instance = (AlarmStore) ObjectStorage.loadObject(context, "alarm store");
			} catch (Exception e) {
				instance = new AlarmStore();
				e.printStackTrace();
			}
		}
		return instance;
	}
	/* Sends the stop broadcast for the old alarm, stores the update
	 * and sends the start broadcast for the new one.
	 */

	public int updateAlarm(Alarm alarm, int index, Context context) {
		// The list index is the broadcast request code, so an alarm's position must match its
		// scheduled broadcast.
		AppUtil.sendAlarmBroadCast(context, index, 0, alarm.getTime(), alarm.getTimeText() + " " + alarm.getAmPmLabel(), alarm.getRepeating());
		instance.alarms.remove(index);
		instance.alarms.add(index, alarm);
		save(context);
		// Alarm does not override equals, so indexOf finds this exact object.
		int ind = instance.alarms.indexOf(alarm);
		AppUtil.sendAlarmBroadCast(context, ind, 1, alarm.getTime(), alarm.getTimeText() + " " + alarm.getAmPmLabel(), alarm.getRepeating());
		return ind;
	}
	/**
	 * Adds the alarm to the list, saves the store and sends
	 * the start broadcast.
	 */
	public int addAlarm(Alarm alarm, Context context) {
		instance.alarms.add(alarm);
		save(context);
		int ind = instance.alarms.indexOf(alarm);
		AppUtil.sendAlarmBroadCast(context, ind, 1, alarm.getTime(), alarm.getTimeText() + " " + alarm.getAmPmLabel(), alarm.getRepeating());
		return ind;
	}

	public void restorePending(Context context) {
		Set<Integer> keySet = new TreeSet<Integer>(pendingAlarms.keySet());
		Iterator<Integer> iterate = keySet.iterator();
		while (iterate.hasNext()) {
			Integer key = iterate.next();
			Alarm a = pendingAlarms.get(key);
			try {
				// add throws IndexOutOfBoundsException when key exceeds the current size. The
				// alarm is then appended. Keys are taken lowest first, so each alarm goes back to
				// its old position; every position is registered again below.
				instance.alarms.add(key, a);
				AppUtil.sendAlarmBroadCast(context, key, 1, a.getTime(), a.getTimeText() + " " + a.getAmPmLabel(), a.getRepeating());
			} catch (Exception e) {
				instance.alarms.add(a);
				AppUtil.sendAlarmBroadCast(context, getCount() - 1, 1, a.getTime(), a.getTimeText() + " " + a.getAmPmLabel(), a.getRepeating());
			}
		}
		registerFrom(0, getCount(), context);
		pendingAlarms = null;
		save(context);
	}

	public void insertPending(Context context) {
		if (pendingAlarms != null) {
			this.restorePending(context);
		} else {
			// Restores the alarm saved by removeAt at its old index.
			instance.alarms.add(pendingIndex, pendingAlarm);
			AppUtil.sendAlarmBroadCast(context, pendingIndex, 1, pendingAlarm.getTime(), pendingAlarm.getTimeText() + " " + pendingAlarm.getAmPmLabel(), pendingAlarm.getRepeating());
			registerFrom(pendingIndex, getCount(), context);
			save(context);
		}

	}

	public void setAlarmEnabled(int index, Alarm alarm, Context context, boolean enable) {
		
		if(enable == true){
			AppUtil.sendAlarmBroadCast(context, index, 1, alarm.getTime(), alarm.getTimeText() + " " + alarm.getAmPmLabel(), alarm.getRepeating());
		}else{
			AppUtil.sendAlarmBroadCast(context, index, 0, alarm.getTime(), alarm.getTimeText() + " " + alarm.getAmPmLabel(), alarm.getRepeating());
		}
		save(context);
	}

	public void removeAt(int index, Context context) {
		pendingAlarm = instance.alarms.get(index);
		pendingIndex = index;
		AppUtil.sendAlarmBroadCast(context, pendingIndex, 0, pendingAlarm.getTime(), pendingAlarm.getTimeText() + " " + pendingAlarm.getAmPmLabel(), pendingAlarm.getRepeating());
		instance.alarms.remove(pendingAlarm);
		registerFrom(index, getCount() + 1, context);
		// Clearing the batch makes a later insertPending restore only this alarm.
		clearPending();
		save(context);
	}

	public void removeChecked(boolean[] checked, Context context) {
		// checked[i] matches alarm i. Alarms are collected first and then removed by object, so
		// indexes do not shift during collection.
		pendingAlarms = new Hashtable<Integer, Alarm>();

		for (int i = 0; i < checked.length; i++) {
			if (checked[i] == true) {
				Alarm a = instance.alarms.get(i);
				pendingAlarms.put(i, a);
			}
		}
		Set<Integer> keySet = pendingAlarms.keySet();
		Iterator<Integer> iterate = keySet.iterator();

		while (iterate.hasNext()) {
			Integer key = iterate.next();
			Alarm o = pendingAlarms.get(key);
			instance.alarms.remove(o);
			System.out.println("key " + key + " object = " + o);
			System.out.println("size = " + instance.alarms.size());
		}

		registerFrom(0, getCount() + pendingAlarms.size(), context);
		save(context);
	}

	/* Positions from..to-1 have shifted: the code of each now registers the alarm at that
	 * position if it is on, and is cancelled otherwise (or when no alarm is left there).
	 */
	private void registerFrom(int from, int to, Context context) {
		for (int i = from; i < to; i++) {
			Alarm a = i < getCount() ? getAlarm(i) : null;
			if (a != null && a.getOn()) {
				AppUtil.sendAlarmBroadCast(context, i, 1, a.getTime(), a.getTimeText() + " " + a.getAmPmLabel(), a.getRepeating());
			} else {
				AppUtil.sendAlarmBroadCast(context, i, 0, 0, "", false);
			}
		}
	}

	public Alarm getAlarm(int index) {
		return instance.alarms.get(index);
	}

	public int getCount() {
		return instance.alarms.size();
	}

	public void clearPending() {
		pendingAlarms = null;
	}
	
	/**
	 * The id is the trigger time. When two alarms share a time, the first in list order is
	 * returned.
	 */
	public Alarm findAlarmById(long id){
		for(Alarm alarm: instance.alarms){
			if(alarm.getTime() == id){
				return alarm;
			}
		}
		return null;
	}

}
