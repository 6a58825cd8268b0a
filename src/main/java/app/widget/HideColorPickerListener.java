package app.widget;

/**
 * Told when a tap outside the colour wheel asks to close it.
 */
public interface HideColorPickerListener {
	void hide();
}
