package app.widget;

/**
 * Thrown when a shape container is asked for by an index past the last one.
 */
class DrawingRangeException extends RuntimeException {
}
