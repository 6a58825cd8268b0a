/*
 * A packet of type PROT4REVPASS whose payload is a fixed 2-byte array, returned as the same array
 * on every call.
 */
package app.widget;

class ShortPacket extends BasePacket {

	private byte[] payload;

	public ShortPacket() {
		super(PacketType.PROT4REVPASS);
		payload = new byte[2];
	}
	
	@Override
	public byte[] getData() {
		return payload;
	}
}
