package app.widget;

/**
 * A record with a fixed length of 6 bytes.
 */
class NameRecord extends BaseStringRecord {
    public NameRecord() {

    }

    /**
     * The arguments are ignored, which is why toBytes can pass null.
     */
    public int getLength(byte[] buf, int start) {
        return 6;
    }

    @Override
    byte[] toBytes() {
        // Returns 6 zeroed bytes.
        return new byte[getLength(null, 0)];
    }

    @Override
    public void appendTo(StringBuffer buf) {
        buf.append("[Name record not implemented]");
    }
}
