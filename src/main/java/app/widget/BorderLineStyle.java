package app.widget;

/**
 * The line style of a cell border.
 */
public enum BorderLineStyle {
	NONE
}
