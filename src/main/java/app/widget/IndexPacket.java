/*
 * Serialises an index as a fixed 14-byte head followed by one 8-byte record per entry, with each
 * field written as a short through ByteWriter.
 */
package app.widget;

public class IndexPacket extends BasePacket
{
	private static Logger	logger	= Logger.getLogger(IndexPacket.class);

	private Entry			header;
	private Entry[]			entries;

	private boolean			cached;
	private byte[]			cachedBytes;

	private int				flags;

	@Override
	public byte[] getData()
	{
		// When cached is false, the stored bytes are returned unchanged; otherwise a new array is
		// built that reuses only their first four bytes.
		if(!cached)
			return cachedBytes;

		// Four copied bytes, four header shorts and the flags short make 14; three entries give 14
		// + 24 = 38 bytes.
		int len = 14 + entries.length * 8;
		byte[] bytes = new byte[len];
		System.arraycopy(cachedBytes, 0, bytes, 0, 4);
		ByteWriter.writeShort(header.key, bytes, 4);
		ByteWriter.writeShort(header.length, bytes, 6);
		ByteWriter.writeShort(header.count, bytes, 8);
		ByteWriter.writeShort(header.checksum, bytes, 10);

		ByteWriter.writeShort(flags, bytes, 12);
		int addr = 14;
		for(int a = 0; a < entries.length; a++)
		{
			ByteWriter.writeShort(entries[a].key, bytes, addr + 0);
			ByteWriter.writeShort(entries[a].length, bytes, addr + 2);

			ByteWriter.writeShort(entries[a].count, bytes, addr + 4);
			ByteWriter.writeShort(entries[a].checksum, bytes, addr + 6);

			addr += 2;
			addr += 2;
			addr += 2;
			addr += 2;
		}

		return bytes;
	}

	static class Entry
	{
		public int	key;
		public int	length;
		public int	count;
		public int	checksum;
		public boolean used = false;

		public Entry()
		{
		}
	}

	protected IndexPacket()
	{
		super(null);
	}

}
