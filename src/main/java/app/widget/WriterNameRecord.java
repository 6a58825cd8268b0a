package app.widget;

class WriterNameRecord extends WritableRecord {
    /**
     * A fixed 112-byte field.
     */
    private byte[] data = new byte[112];

    public WriterNameRecord(String name) {
        super(RecordType.WRITER_NAME);
        String text;
        if (name != null) {
            text = name;
        } else {
            text = "Java Excel API v" + VersionInfo.getVersion();
        }
        TextBytes.writeAscii(text, data, 0);
        // Pad the remainder with spaces
        for (int i = text.length(); i < data.length; i++) {
            data[i] = 32;
        }
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
