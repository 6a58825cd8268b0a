package app.widget;

class ChannelConfigPacket extends BasePacket {

	private int rowGutter;
	private int columnGutter;
	private int maxRowOutline;
	private int maxColumnOutline;

	private byte[] payload;
	
	public ChannelConfigPacket() {
		super(PacketType.GUTS);
	}

	@Override
	public byte[] getData() {
		
		// The two gutter sizes, then the two outline levels, rows before columns.
		payload = new byte[8];
		
		ByteWriter.writeShort(rowGutter, payload, 0);
		ByteWriter.writeShort(columnGutter, payload, 2);
		ByteWriter.writeShort(maxRowOutline, payload, 4);
		ByteWriter.writeShort(maxColumnOutline, payload, 6);
		
		return payload;
	}

	public void setRowOutlineLevel(int level) {
		maxRowOutline = level;
		// The gutter also follows from the level: level 2 gives 2 * 14 + 1 = 29.
		rowGutter = level * 14 + 1;
	}
	
	public void setColumnOutlineLevel(int level) {
		maxColumnOutline = level;
		columnGutter = level * 14 + 1;
	}
}
