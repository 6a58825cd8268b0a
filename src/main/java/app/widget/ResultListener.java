/*
 * Callbacks that deliver a loaded AlarmListAdapter, or a message instead.
 */
package app.widget;

public interface ResultListener {

	public void onData(AlarmListAdapter adapter);
	
	public void onMessage(String error);
    
}
