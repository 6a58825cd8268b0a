/*
 * Holds one colour as three ints, set once in the constructor and read through package-private
 * getters.
 */
package app.widget;

/**
 * A red, green, blue triple.
 */
public class PaletteColor {

	private int red;
	private int green;
	private int blue;

	public PaletteColor(int r, int g, int b) {
		red = r;
		green = g;
		blue = b;
	}

	int red() {
		return red;
	}

	int green() {
		return green;
	}

	int blue() {
		return blue;
	}
}
