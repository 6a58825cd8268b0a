package app.widget;

/**
 * The colour of a cell border.
 */
public enum LineStyle {
	NONE
}
