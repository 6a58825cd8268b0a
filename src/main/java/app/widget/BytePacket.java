/*
 * Wraps a caller-supplied byte array as an MSODRAWING packet. getData returns that same array
 * object, not a copy, so later changes to it show through.
 */
package app.widget;

public class BytePacket extends BasePacket {

	private static Logger log = Logger.getLogger(BytePacket.class);
	private byte[] data;
	private boolean flagged;

	public BytePacket(byte[] values) {
		super(PacketType.MSODRAWING);
		data = values;
		flagged = false;
	}

	@Override
	public byte[] getData() {
		return data;
	}
	
	@Override
	public PacketResponse getPayload() {
		return super.getPayload();
	}
	
	public boolean isFlagged() {
		return flagged;
	}

}
