package app.widget;

/**
 * Gestures a LabelView passes on to the ring that holds it.
 */
public interface CyclicListener {
	/** A tap on the label showing data item index in ring sector sector. */
	void onTap(int index, int sector);

	/** A drag, with the finger at the raw screen point x, y. */
	void onDrag(float x, float y);

	void onSwipeRight();

	void onSwipeLeft();

	void onSwipeDown();

	void onSwipeUp();
}
