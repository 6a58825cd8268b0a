/*
 * Base of Escher records. Each record keeps its header, and subclasses supply getData, usually by
 * passing their body to withHeader to get the header and body together.
 */
package app.widget;

abstract class EscherBaseRecord {
    static final int HEADER_LENGTH = 8;

    final DrawingRecordData header;

    EscherBaseRecord(DrawingRecordData header) {
        this.header = header;
    }

    EscherBaseRecord(DrawingRecordType type) {
        this(new DrawingRecordData(type));
    }

    void setVersion(int version) {
        header.setVersion(version);
    }

    DrawingRecordType getType() {
        return header.getType();
    }

    abstract byte[] getData();

    /**
     * Returns the data prefixed with this record's 8-byte header.
     */
    byte[] withHeader(byte[] data) {
        byte[] record = new byte[data.length + HEADER_LENGTH];
        System.arraycopy(data, 0, record, HEADER_LENGTH, data.length);
        // Puts instance above the 4 version bits, so instance 3 with version 0xf gives 0x3f. The
        // length written is the real body size, not the length that was read.
        ByteWriter.writeShort((header.getInstance() << 4) | header.getVersion(), record, 0);
        ByteWriter.writeShort(header.getRecordId(), record, 2);
        ByteWriter.writeFourBytes(data.length, record, 4);
        return record;
    }
}
