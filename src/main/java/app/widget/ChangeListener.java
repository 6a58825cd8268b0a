/*
 * Callback that receives an int progress value when a change is reported.
 */
package app.widget;

public interface ChangeListener {

	public void onChanged(int progress);
}
