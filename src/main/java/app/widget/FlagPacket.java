/*
 * PROTECT packet whose two-byte payload holds 0x01, written as a short, when the flag is true, and
 * otherwise stays all zero.
 */
package app.widget;

/**
 * boolean
 * One value field : 0x01
 */
class FlagPacket extends BasePacket {
	private boolean flag;
	private byte[] data;
	
	public FlagPacket(boolean flag) {
		super(PacketType.PROTECT);
		this.flag = flag;
		data = new byte[2];
		if (this.flag)
			ByteWriter.writeShort(0x01, data, 0);		
	}

	@Override
	public byte[] getData() {
		return data;
	}
}
