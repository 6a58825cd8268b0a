package app.widget;

class ChannelConfigPacket extends BasePacket {

	private int valueA;
	private int valueB;
	private int valueC;
	private int valueD;

	private byte[] payload;
	
	public ChannelConfigPacket() {
		super(PacketType.GUTS);
	}

	@Override
	public byte[] getData() {
		
		// Four shorts in the order A, B, C, D at offsets 0, 2, 4, 6.
		payload = new byte[8];
		
		ByteWriter.writeShort(valueA, payload, 0);
		ByteWriter.writeShort(valueB, payload, 2);
		ByteWriter.writeShort(valueC, payload, 4);
		ByteWriter.writeShort(valueD, payload, 6);
		
		return payload;
	}

	public void setChannelC(int channelId) {
		valueC = channelId;
		// Also derives A from the id: id 2 gives 2 * 14 + 1 = 29.
		valueA = channelId * 14 + 1;
	}
	
	public void setChannelB(int channelId) {
		valueD = channelId;
		valueB = channelId * 14 + 1;
	}
}
