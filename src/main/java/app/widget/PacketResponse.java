package app.widget;

/**
 * The payload of a record as it was read.
 */
public final class PacketResponse {

	private byte[] data;

	public byte[] toBytes() {
		return data;
	}
}
