/*
 * Builds a PROTECT record whose two-byte payload holds 1 when the flag is set and 0 otherwise.
 */
package app.widget;

class BooleanPacket extends BasePacket {

	private boolean flag;
	private byte[] payload;
	
	public BooleanPacket(boolean b) {
		super(PacketType.PROTECT);
		
		this.flag = b;
		
		// false leaves both bytes zero; true writes 1.
		payload = new byte[2];
		
		if ( flag ) {
			ByteWriter.writeShort(1, payload, 0);
		}
	}

	@Override
	public byte[] getData() {		
		return payload;
	}
}
