package app.widget;

/**
 * Formula token kinds, each with its token code.
 */
public enum ThemeKind {
	OPERATOR(0x03), DEFAULT(0x05), STRING(0x17);

	private byte code;

	private ThemeKind(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}
}
