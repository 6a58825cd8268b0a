package app.widget;

public interface ColorPickerListener
{
	/**
	 * Receives the new width and height after a size change.
	 */
	void onSizeChanged(int width, int height);
}
