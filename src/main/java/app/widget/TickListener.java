/*
 * Callback interface with one no-argument method, onTick, for tick notifications.
 */
package app.widget;

public interface TickListener {
	public void onTick();
}
