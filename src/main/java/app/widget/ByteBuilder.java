package app.widget;

import java.io.ByteArrayOutputStream;

/**
 * A byte array that grows as bytes are added.
 */
public class ByteBuilder {

	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void add(byte b) {
		bytes.write(b);
	}

	public void addAll(byte[] array) {
		bytes.write(array, 0, array.length);
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}
}
