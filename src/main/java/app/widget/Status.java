package app.widget;

/**
 * The kind of content a cell holds.
 */
public enum Status {
	DEFAULT, LABEL, NUMBER, FORMULA
}
