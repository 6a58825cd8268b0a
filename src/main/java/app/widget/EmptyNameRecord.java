/*
 * Builds the byte payload of a NAME record carrying options, an index and a table index, and
 * caches it after the first getData call.
 */
package app.widget;

public class EmptyNameRecord extends BasePacket {
    private static Logger logger = Logger.getLogger(EmptyNameRecord.class);
    private byte[] data;
    private int options;
    private int index;
    private int tableIndex;

    public EmptyNameRecord(int index, int options, int tableIndex) {
        super(PacketType.NAME);
        this.options = options;
        this.index = index;
        this.tableIndex = tableIndex;
    }

    @Override
    public byte[] getData() {
        if (data != null) {
            return data;
        }
        // Options go at offset 0, the index at 2, the table index at 6 and the name length at 8;
        // bytes 4 and 5 stay zero.
        data = new byte["".length() + 8 + 4];
        ByteWriter.writeShort(options, data, 0);
        ByteWriter.writeShort(index, data, 2);
        ByteWriter.writeShort(tableIndex, data, 6);
        ByteWriter.writeShort("".length(), data, 8);
        return data;
    }
}
