package app.widget;

/**
 * The sender of a result handed to a ResultCallback.
 */
public interface ResultSource {
}
