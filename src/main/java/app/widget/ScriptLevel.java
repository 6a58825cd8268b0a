/*
 * Fixed set of script levels, each registering itself in VALUES on construction so fromValue can
 * find one by its number, falling back to NORMAL.
 */
package app.widget;

/**
 * An enum-like class for script types.
 */
public final class ScriptLevel {
	
	/**
	 * Must stay declared before the constants: static fields initialize in order, and the
	 * constructor reads this array.
	 */
	private static ScriptLevel[] VALUES = new ScriptLevel[0];
	
	public static final ScriptLevel NORMAL = new ScriptLevel(0, "normal");
	public static final ScriptLevel SUPER = new ScriptLevel(1, "super");
	public static final ScriptLevel SUB = new ScriptLevel(2, "sub");
	
	
	private int value;
	
	private String label;
	
	protected ScriptLevel(int value, String label) {
		this.value = value;
		this.label = label;
		ScriptLevel[] array = new ScriptLevel[VALUES.length + 1];
		System.arraycopy(VALUES, 0, array, 0, VALUES.length);
		array[array.length-1] = this;
		VALUES = array;
	}
	
	public int getValue() {
		return value;
	}

	public static ScriptLevel fromValue(int value) {
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].getValue() == value) {
				return VALUES[i];
			}
		}
		return NORMAL; // default
	}
}
