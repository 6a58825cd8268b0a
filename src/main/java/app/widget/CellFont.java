package app.widget;

/**
 * The font of a cell format.
 */
public interface CellFont {
}
