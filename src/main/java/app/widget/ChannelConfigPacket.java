package app.widget;

class ChannelConfigPacket extends BasePacket {

	private int valueA;
	private int valueB;
	private int valueC;
	private int valueD;

	private byte[] payload;
	
	public ChannelConfigPacket() {
		super(PacketType.CHANNEL_CONFIG);
	}

	@Override
	public byte[] toBytes() {
		
		// Four shorts in the order A, B, C, D at offsets 0, 2, 4, 6.
		payload = new byte[8];
		
		ByteUtils.putShort(valueA, payload, 0);
		ByteUtils.putShort(valueB, payload, 2);
		ByteUtils.putShort(valueC, payload, 4);
		ByteUtils.putShort(valueD, payload, 6);
		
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
