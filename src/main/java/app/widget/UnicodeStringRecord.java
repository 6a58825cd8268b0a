package app.widget;

class UnicodeStringRecord extends BaseStringRecord
{
    private static final Logger LOG;
    private String text;
    private WorkbookSettings workbook;
    
    public UnicodeStringRecord(final WorkbookSettings workbook) {
        this.workbook = workbook;
    }
    
    public UnicodeStringRecord(final String text) {
        this.text = text;
    }
    
    /**
     * Reads a length byte at pos and an option byte at pos+1, whose bit 0 selects one- or two-byte
     * characters. Returns the bytes consumed: 2 header bytes plus the characters, so 5 two-byte
     * characters give 12.
     */
    public int readFrom(final byte[] array, final int pos) {
        final int charCount = array[pos] & 0xFF;
        int headerLength;
        int length;
        if ((array[pos + 1] & 0x1) == 0x0) {
            this.text = ByteWriter.readString(array, charCount, pos + 2, this.workbook);
            headerLength = 2;
            length = charCount;
        }
        else {
            this.text = ByteWriter.readString(array, charCount, pos + 2);
            headerLength = 2;
            length = charCount * 2;
        }
        return headerLength + length;
    }
    
    @Override
    byte[] toBytes() {
        // Layout is the token code, a one-byte character count, option 1 for two-byte characters,
        // then the text. "ab" takes 2*2+3 = 7 bytes.
        final byte[] array = new byte[this.text.length() * 2 + 3];
        array[0] = Token.STRING.getCode();
        array[1] = (byte)this.text.length();
        array[2] = 1;
        ByteWriter.writeString(this.text, array, 3);
        return array;
    }
    
    @Override
    public void appendTo(final StringBuffer sb) {
        sb.append("\"");
        sb.append(this.text);
        sb.append("\"");
    }
    
    static {
        LOG = Logger.getLogger(UnicodeStringRecord.class);
    }
}
