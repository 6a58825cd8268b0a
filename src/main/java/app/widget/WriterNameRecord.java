/*
 * Builds a fixed 112-byte WRITEACCESS payload once, in the constructor. It holds the given name
 * or, when the name is null, a text built from jxl.Workbook.getVersion(). The padding fills from
 * the text's length to the end, so a 20-character name gets 92 spaces.
 */
package app.widget;

class WriterNameRecord extends BasePacket {
    private byte[] data = new byte[112];

    public WriterNameRecord(String name) {
        super(PacketType.WRITEACCESS);
        String text;
        if (name != null) {
            text = name;
        } else {
            text = "Java Excel API v" + jxl.Workbook.getVersion();
        }
        ByteWriter.writeAscii(text, data, 0);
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
