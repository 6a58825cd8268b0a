package app.widget;

/**
 * The 8-byte header of one Escher record: version (low 4 bits) and instance (high 12 bits),
 * record id, and the length of the data that follows the header.
 */
final class DrawingRecordData {
    private DataSource stream;
    private int pos;
    private int version;
    private int instance;
    private int recordId;
    private int length;

    DrawingRecordData(DataSource stream, int pos) {
        this.stream = stream;
        this.pos = pos;
        byte[] data = stream.getData();
        int value = ByteWriter.readShort(data[pos], data[pos + 1]);
        instance = (value & 0xfff0) >> 4;
        version = value & 0xf;
        recordId = ByteWriter.readShort(data[pos + 2], data[pos + 3]);
        length = ByteWriter.readShort(data[pos + 4], data[pos + 5])
                | (ByteWriter.readShort(data[pos + 6], data[pos + 7]) << 16);
    }

    DrawingRecordData(DrawingRecordType type) {
        recordId = type.value;
    }

    /**
     * Containers carry version 0xf.
     */
    boolean isContainer() {
        return version == 0xf;
    }

    DrawingRecordType getType() {
        return DrawingRecordType.forValue(recordId);
    }

    DataSource getStream() {
        return stream;
    }

    int getPos() {
        return pos;
    }

    int getLength() {
        return length;
    }

    int getVersion() {
        return version;
    }

    void setVersion(int version) {
        this.version = version;
    }

    int getInstance() {
        return instance;
    }

    int getRecordId() {
        return recordId;
    }

    /**
     * The record's data without its header.
     */
    byte[] getBytes() {
        byte[] bytes = new byte[length];
        System.arraycopy(stream.getData(), pos + EscherBaseRecord.HEADER_LENGTH, bytes, 0, length);
        return bytes;
    }
}
