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
     * Reads a length byte at n and an option byte at n+1, whose bit 0 selects one- or two-byte
     * characters. Returns the bytes consumed: 2 header bytes plus the characters, so 5 two-byte
     * characters give 12.
     */
    public int readFrom(final byte[] array, final int n) {
        final int n2 = array[n] & 0xFF;
        int n3;
        int length;
        if ((array[n + 1] & 0x1) == 0x0) {
            this.text = ByteWriter.readString(array, n2, n + 2, this.workbook);
            n3 = 2;
            length = n2;
        }
        else {
            this.text = ByteWriter.readString(array, n2, n + 2);
            n3 = 2;
            length = n2 * 2;
        }
        return n3 + length;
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
