package app.widget;

public interface ColorPickerListener
{
	/**
	 * Receives the colour under the finger and the id the wheel was given with this listener.
	 */
	void onColorChanged(int color, int pickerId);
}
