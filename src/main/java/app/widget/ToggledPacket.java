/*
 * Builds a two-byte OBJPROTECT payload whose first byte is 1 when enabled, otherwise both bytes
 * stay zero.
 */
package app.widget;

class ToggledPacket extends BasePacket {
	
	private boolean enabled;
	private byte[] data;
	
	public ToggledPacket(boolean enabled) {
		super(PacketType.OBJPROTECT);
		this.enabled = enabled;
		
		data = new byte[2];
		if (this.enabled) {
			data[0] = 1;
		}
	}

	@Override
	public byte[] getData() {
		return data;
	}

}
