package app.widget;

/**
 * A record holding one double, written as 8 bytes little-endian.
 */
class DoubleValueRecord extends BasePacket {

	private double value;

	DoubleValueRecord(PacketType type, double value) {
		super(type);
		this.value = value;
	}

	@Override
	public byte[] getData() {
		byte[] data = new byte[8];
		long bits = Double.doubleToLongBits(value);
		ByteWriter.writeFourBytes((int) bits, data, 0);
		ByteWriter.writeFourBytes((int) (bits >>> 32), data, 4);
		return data;
	}
}
