package app.widget;

/**
 * A cell that holds text.
 */
public interface Labeled {
}
