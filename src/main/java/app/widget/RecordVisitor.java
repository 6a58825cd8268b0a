package app.widget;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes records, header and payload, to a stream in the order they are visited.
 */
public class RecordVisitor {

	private OutputStream out;

	public void visit(BasePacket record) throws IOException {
		out.write(record.getBytes());
	}
}
