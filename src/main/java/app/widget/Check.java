package app.widget;

public final class Check {

	/**
	 * Throws IllegalStateException when the condition does not hold.
	 */
	public static void verify(boolean condition) {
		if (!condition) {
			throw new IllegalStateException("Check failed");
		}
	}
}
