/*
 * Builds the payload of a SUPBOOK record in one of three layouts, chosen by type: internal,
 * external or predefined. The type constants are separate instances of a class with a private
 * constructor, so comparing them with == identifies them. getData rebuilds data from the current
 * fields on every call. That is why setNumberOfSheets and getSheetIndex can still change the
 * output after construction.
 */
package app.widget;

class SupbookRecord extends BasePacket {
    private static Logger logger = Logger.getLogger(SupbookRecord.class);
    public static final SupbookType INTERNAL = new SupbookType();
    public static final SupbookType EXTERNAL = new SupbookType();
    public static final SupbookType PREDEFINED = new SupbookType();
    public static final SupbookType LINKED = new SupbookType();
    public static final SupbookType UNSPECIFIED = new SupbookType();
    private byte[] data;
    private SupbookType type;
    private int numberOfSheets;
    private WorkbookSettings settings;
    private String fileName;
    private String[] sheetNames;

    public SupbookRecord() {
        super(PacketType.SUPBOOK);
        type = PREDEFINED;
    }

    public SupbookRecord(int sheets, WorkbookSettings settings) {
        super(PacketType.SUPBOOK);
        numberOfSheets = sheets;
        type = INTERNAL;
        this.settings = settings;
    }

    public SupbookRecord(String name, WorkbookSettings settings) {
        super(PacketType.SUPBOOK);
        fileName = name;
        numberOfSheets = 1;
        sheetNames = new String[0];
        this.settings = settings;
        type = EXTERNAL;
    }

    /**
     * Writes the sheet count at offset 0, followed by two fixed bytes, four bytes in all.
     */
    private void initInternal() {
        data = new byte[4];
        ByteWriter.writeShort(numberOfSheets, data, 0);
        data[2] = 1;
        data[3] = 4;
        type = INTERNAL;
    }

    void setNumberOfSheets(int sheets) {
        Check.verify(type == INTERNAL);
        numberOfSheets = sheets;
        initInternal();
    }

    /**
     * Sums the lengths of the first numberOfSheets names, so sheetNames must hold at least that
     * many. With a 10-byte encoded file name and one sheet "Data", the buffer is 10 + 6 + 3 + 8 =
     * 27 bytes. It holds the count at 0, the value 11 at 2, bytes 4 and 5, and the file name from
     * 6 to 15. Then come the length 4 at 16, a flag byte at 18, and the sheet name from 19 with
     * two bytes per character reserved.
     */
    private void initExternal() {
        int totalNameLength = 0;
        for (int i = 0; i < numberOfSheets; i++) {
            totalNameLength += sheetNames[i].length();
        }
        byte[] fileNameBytes = UnicodeStringWriter.encode(fileName, settings);
        data = new byte[fileNameBytes.length + 6 + numberOfSheets * 3 + totalNameLength * 2];
        ByteWriter.writeShort(numberOfSheets, data, 0);
        ByteWriter.writeShort(fileNameBytes.length + 1, data, 2);
        data[4] = 0;
        data[5] = 1;
        System.arraycopy(fileNameBytes, 0, data, 6, fileNameBytes.length);
        int pos = fileNameBytes.length + 4 + 2;
        for (int i = 0; i < sheetNames.length; i++) {
            ByteWriter.writeShort(sheetNames[i].length(), data, pos);
            data[pos + 2] = 1;
            ByteWriter.writeString(sheetNames[i], data, pos + 3);
            // Each sheet entry takes a 3-byte prefix plus two bytes per character, which matches
            // the size computed above.
            pos += sheetNames[i].length() * 2 + 3;
        }
    }

    private void initPredefined() {
        data = new byte[]{1, 0, 1, 58};
    }

    @Override
    public byte[] getData() {
        if (type == INTERNAL) {
            initInternal();
        } else if (type == EXTERNAL) {
            initExternal();
        } else if (type == PREDEFINED) {
            initPredefined();
        } else {
            // LINKED, UNSPECIFIED and any other value fall back to the internal layout after a
            // warning.
            logger.warn("unsupported supbook type - defaulting to internal");
            initInternal();
        }
        return data;
    }

    public SupbookType getType() {
        return type;
    }

    public int getNumberOfSheets() {
        return numberOfSheets;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Any name already present returns its position. A new name is appended and its index
     * returned, and numberOfSheets counts it.
     */
    public int getSheetIndex(String name) {
        boolean found = false;
        int index = 0;
        for (int i = 0; i < sheetNames.length && !found; i++) {
            if (sheetNames[i].equals(name)) {
                found = true;
                index = i;
            }
        }
        if (found) {
            return index;
        }
        // The array grows by one copy each time. For example, {"A"} asked for "B" becomes {"A",
        // "B"}, and the call returns 1.
        String[] names = new String[sheetNames.length + 1];
        System.arraycopy(sheetNames, 0, names, 0, sheetNames.length);
        names[sheetNames.length] = name;
        sheetNames = names;
        numberOfSheets = sheetNames.length;
        return sheetNames.length - 1;
    }

    public String getSheetName(int index) {
        return sheetNames[index];
    }

    static class SupbookType {
        private SupbookType() {}
    }
}
