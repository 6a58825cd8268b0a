package app.widget;

/**
 * A point of a drawn pattern, in the coordinates of the pattern views.
 */
public class PatternPoint {

	private float x;
	private float y;

	public PatternPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
