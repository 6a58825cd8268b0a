package app.widget;

/**
 * Formula tokens, each with its token code.
 */
public enum Token {
	ADD(0x03), MULTIPLY(0x05), STRING(0x17);

	private byte code;

	private Token(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}
}
