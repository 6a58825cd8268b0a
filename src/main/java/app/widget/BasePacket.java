package app.widget;

/**
 * A record that is written out as a 2-byte type code, a 2-byte payload length and the payload.
 */
public abstract class BasePacket {

	private PacketType type;
	private PacketResponse payload;

	protected BasePacket(PacketType type) {
		this.type = type;
	}

	/**
	 * The payload of this record, without the 4-byte header.
	 */
	protected abstract byte[] getData();

	public int getSize() {
		return getData().length;
	}

	/**
	 * The record this one was read from, or null for a record built in code.
	 */
	protected PacketResponse getPayload() {
		return payload;
	}

	public final byte[] getBytes() {
		byte[] data = getData();
		byte[] bytes = new byte[data.length + 4];
		ByteWriter.writeShort(type.code, bytes, 0);
		ByteWriter.writeShort(data.length, bytes, 2);
		System.arraycopy(data, 0, bytes, 4, data.length);
		return bytes;
	}
}
