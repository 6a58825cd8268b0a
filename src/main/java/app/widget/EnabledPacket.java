/*
 * Builds a two-byte WINDOWPROTECT payload: ByteWriter.writeShort stores 1 at offset 0 when
 * enabled, otherwise both bytes stay zero.
 */
package app.widget;

class EnabledPacket extends BasePacket {

	private boolean enabled;
	private byte[] data;

	public EnabledPacket(boolean enabled) {
		super(PacketType.WINDOWPROTECT);
		this.enabled = enabled;

		data = new byte[2];
		if (this.enabled) {
			ByteWriter.writeShort(1, data, 0);
		}
	}

	@Override
	public byte[] getData() {
		return data;
	}

}
