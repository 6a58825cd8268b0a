package app.widget;

/**
 * The text result of a formula cell.
 */
class StringValueRecord extends BasePacket {

	private String value;

	StringValueRecord(String value) {
		super(PacketType.STRING);
		this.value = value;
	}

	@Override
	public byte[] getData() {
		// Character count, option 1 for two-byte characters, then the text.
		byte[] data = new byte[value.length() * 2 + 3];
		ByteWriter.writeShort(value.length(), data, 0);
		data[2] = 1;
		ByteWriter.writeString(value, data, 3);
		return data;
	}
}
