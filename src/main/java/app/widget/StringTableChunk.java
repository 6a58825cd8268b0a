/*
 * Packs strings into one SST packet of at most 8216 payload bytes and splits any string that
 * overflows. Each string costs 3 header bytes plus 2 per character. getData writes the two counts,
 * then each string's recorded length, an option byte of 1 and its characters.
 */
package app.widget;

import java.util.ArrayList;

class StringTableChunk extends BasePacket
{
    private static int MAX_CHUNK_SIZE = 8216;
    private ArrayList strings;
    private int totalCount;
    private int uniqueCount;
    private byte[] data;
    private int byteCount;
    private ArrayList charCounts;
    
    public StringTableChunk(final int totalCount, final int uniqueCount) {
        super(PacketType.SST);
        this.totalCount = totalCount;
        this.uniqueCount = uniqueCount;
        this.byteCount = 0;
        this.strings = new ArrayList(50);
        this.charCounts = new ArrayList(50);
    }
    
    // Returns the number of characters that did not fit into this chunk
    public int addString(final String s) {
        final int cost = s.length() * 2 + 3;
        // With fewer than 5 bytes left, nothing is added; an empty string then returns -1 instead
        // of 0.
        if (this.byteCount >= StringTableChunk.MAX_CHUNK_SIZE - 5) {
            return (s.length() > 0) ? s.length() : -1;
        }
        // The full length is recorded even when only part of s fits.
        this.charCounts.add(s.length());
        if (this.byteCount + cost < StringTableChunk.MAX_CHUNK_SIZE) {
            this.strings.add(s);
            this.byteCount += cost;
            return 0;
        }
        // For byteCount 8200, space is 13, so 6 characters fit, byteCount becomes 8215, and
        // s.length() - 6 is returned.
        final int space = StringTableChunk.MAX_CHUNK_SIZE - 3 - this.byteCount;
        int fitting;
        if (space % 2 == 0) {
            fitting = space / 2;
        }
        else {
            fitting = (space - 1) / 2;
        }
        this.strings.add(s.substring(0, fitting));
        this.byteCount += fitting * 2 + 3;
        return s.length() - fitting;
    }
    
    @Override
    public int getSize() {
        // The 8 bytes hold the two four-byte counts written ahead of the strings.
        return this.byteCount + 8;
    }
    
    @Override
    public byte[] getData() {
        this.data = new byte[this.byteCount + 8];
        ByteWriter.writeFourBytes(this.totalCount, this.data, 0);
        ByteWriter.writeFourBytes(this.uniqueCount, this.data, 4);
        int pos = 8;
        int index = 0;
        for (final String s : (ArrayList<String>) this.strings) {
            ByteWriter.writeShort((int)this.charCounts.get(index), this.data, pos);
            this.data[pos + 2] = 1;
            ByteWriter.writeString(s, this.data, pos + 3);
            pos += s.length() * 2 + 3;
            ++index;
        }
        return this.data;
    }
}
