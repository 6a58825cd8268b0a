package app.widget;

/**
 * Told when a colour preview is tapped; id is the one given with the listener.
 */
public interface OnShowColorPickerListener {
	void onShow(int id);
}
