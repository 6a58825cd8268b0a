/*
 * An empty interface with no methods, usable as a marker type.
 */
package app.widget;

public interface Marker {}
