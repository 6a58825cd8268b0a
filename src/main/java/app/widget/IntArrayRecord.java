/*
 * Encodes an int array as a horizontal page break packet: a 2-byte count, then 6 bytes per value.
 */
package app.widget;

class IntArrayRecord extends BasePacket
{
	private int[] values;
	
	public IntArrayRecord(int[] values)
	{
		super(PacketType.HORIZONTALPAGEBREAKS);
		this.values = values;
	}
	
	@Override
	public byte[] getData()
	{
		// Three values need 6*3+2 = 20 bytes.
		byte[] data = new byte[6 * values.length + 2];
		
		int pos = 0;
		ByteWriter.writeShort(values.length, data, pos);
		
		pos += 2;
		for(int v = 0; v < values.length; ++v)
		{
			ByteWriter.writeShort(values[v], data, pos);
			ByteWriter.writeShort(0xff, data, pos + 4);
			pos += 6;
		}
		
		return data;
	}
}
