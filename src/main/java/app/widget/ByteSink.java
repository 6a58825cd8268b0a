/*
 * Byte destination that takes arrays with a given size, reports its own size and copies itself to
 * a stream.
 */
package app.widget;

import java.io.IOException;
import java.io.OutputStream;

interface ByteSink {
	public void write(byte[] bytes) throws IOException;
	public void write(byte[] bytes, int size) throws IOException;
	public int size() throws IOException;
	public void writeTo(OutputStream out) throws IOException;
	public void flush() throws IOException;
}
