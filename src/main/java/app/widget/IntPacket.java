/*
 * A packet of type SCL. Its 4-byte payload, rebuilt on each getData call, holds the value as a
 * short at offset 0 and the constant 100 at offset 2.
 */
package app.widget;

class IntPacket extends BasePacket {

	private int value;

	public IntPacket(int i) {
		super(PacketType.SCL);
		this.value = i;
	}

	@Override
	public byte[] getData() {
		byte[] payload = new byte[4];
		ByteWriter.writeShort(value, payload, 0);
		ByteWriter.writeShort(100,
				payload, 2);
		return payload;
	}

}
