/*
 * Holds a shared zero-length int array for use as an empty default.
 */
package app.widget;

final class ProtoDefaults {

	static final int[] EMPTY_INT_ARRAY = new int[0];
}
