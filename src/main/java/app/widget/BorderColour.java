package app.widget;

/**
 * The colour of a cell border.
 */
public enum BorderColour {
	NONE
}
