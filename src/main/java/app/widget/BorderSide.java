package app.widget;

/**
 * The sides of a cell a border applies to.
 */
public enum BorderSide {
	ALL, NONE, TOP, BOTTOM, LEFT, RIGHT
}
