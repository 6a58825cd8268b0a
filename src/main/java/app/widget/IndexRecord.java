/*
 * Builds an INDEX record whose block positions are stored as offsets from basePosition. The
 * 16-byte header holds the row count at offset 8 and the data start at offset 12. addBlockPosition
 * fills 4-byte slots from offset 16 in call order, with room for blockCount of them. For example,
 * basePosition 1000 and position 1240 store 240.
 */
package app.widget;

class IndexRecord extends BasePacket {
    private int basePosition;
    private int rowCount;
    private int blockCount;
    private byte[] data;
    private int writePosition;

    public IndexRecord(int basePosition, int rowCount, int blockCount) {
        super(PacketType.INDEX);
        this.basePosition = basePosition;
        this.rowCount = rowCount;
        this.blockCount = blockCount;
        data = new byte[this.blockCount * 4 + 16];
        writePosition = 16;
    }

    @Override
    protected byte[] getData() {
        ByteWriter.writeFourBytes(rowCount, data, 8);
        return data;
    }

    void addBlockPosition(int position) {
        ByteWriter.writeFourBytes(position - basePosition, data, writePosition);
        writePosition += 4;
    }

    void setDataStartPosition(int position) {
        ByteWriter.writeFourBytes(position - basePosition, data, 12);
    }
}
