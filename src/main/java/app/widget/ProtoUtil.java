package app.widget;

import java.util.Arrays;

/**
 * Helpers of the generated messages. A null array and an empty array count as equal and both
 * hash to 0.
 */
final class ProtoUtil {

	static final Object LOCK = new Object();

	static boolean arrayEquals(Object[] a, Object[] b) {
		if ((a == null || a.length == 0) && (b == null || b.length == 0)) {
			return true;
		}
		return Arrays.equals(a, b);
	}

	static boolean intArrayEquals(int[] a, int[] b) {
		if ((a == null || a.length == 0) && (b == null || b.length == 0)) {
			return true;
		}
		return Arrays.equals(a, b);
	}

	static int arrayHashCode(Object[] array) {
		return (array == null || array.length == 0) ? 0 : Arrays.hashCode(array);
	}

	static int intArrayHashCode(int[] array) {
		return (array == null || array.length == 0) ? 0 : Arrays.hashCode(array);
	}
}
