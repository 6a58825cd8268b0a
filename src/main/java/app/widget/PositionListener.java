/*
 * Callbacks for a changing horizontal position and a selected position.
 */
package app.widget;

public interface PositionListener {

	public void onPositionChanged(int x);
	
	public void onPositionSelected(int position);
	 
}
