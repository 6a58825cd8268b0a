package app.widget;

/**
 * A format for showing a cell's value.
 */
public interface DisplayFormat {
}
