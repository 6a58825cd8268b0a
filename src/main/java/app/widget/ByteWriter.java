package app.widget;

import java.nio.charset.Charset;

/**
 * Little-endian numbers and strings in byte arrays.
 */
public final class ByteWriter {

	private static final Charset UTF_16LE = Charset.forName("UTF-16LE");

	public static void writeShort(int value, byte[] data, int pos) {
		data[pos] = (byte) (value & 0xff);
		data[pos + 1] = (byte) ((value >> 8) & 0xff);
	}

	public static void writeFourBytes(int value, byte[] data, int pos) {
		writeShort(value & 0xffff, data, pos);
		writeShort((value >> 16) & 0xffff, data, pos + 2);
	}

	public static int readShort(byte lo, byte hi) {
		return (lo & 0xff) | ((hi & 0xff) << 8);
	}

	/**
	 * Writes two bytes per character, low byte first.
	 */
	public static void writeString(String text, byte[] data, int pos) {
		byte[] bytes = text.getBytes(UTF_16LE);
		System.arraycopy(bytes, 0, data, pos, bytes.length);
	}

	/**
	 * Writes one byte per character.
	 */
	public static void writeAscii(String text, byte[] data, int pos) {
		for (int i = 0; i < text.length(); i++) {
			data[pos + i] = (byte) text.charAt(i);
		}
	}

	/**
	 * Reads length two-byte characters starting at pos.
	 */
	public static String readString(byte[] data, int length, int pos) {
		return new String(data, pos, length * 2, UTF_16LE);
	}

	/**
	 * Reads length one-byte characters starting at pos, in the workbook's encoding.
	 */
	public static String readString(byte[] data, int length, int pos, WorkbookSettings settings) {
		return new String(data, pos, length, Charset.forName(settings.getEncoding()));
	}

	public static byte[] toBytes(String text, WorkbookSettings settings) {
		return text.getBytes(Charset.forName(settings.getEncoding()));
	}
}
