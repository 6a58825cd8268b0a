/*
 * Keeps a 56-colour RGB palette packet, filled at construction with each PaletteSlot's default
 * colour and changed through setColor. getData returns the original payload bytes when the packet
 * is pending and unchanged; otherwise it serialises the slots afresh.
 */
package app.widget;

public class PaletteData extends BasePacket {

    private PaletteColor [] slots = new PaletteColor[56];
    private boolean loaded, modified, pending;

    public PaletteData() {
        super(PacketType.PALETTE);
        loaded = true;
        modified = false;
        pending = false;
        PaletteSlot[] psa = PaletteSlot.values();
        for (int i = 0; i < psa.length; i++) {
            setColor(psa[i], psa[i].defaultColor().red(), psa[i].defaultColor().green(), psa[i].defaultColor().blue());
        }
    }

    @Override
    public byte[] getData() {
        if (pending && !modified) {
            return this.getPayload().toBytes();
        }

        // 226 bytes is a 2-byte count plus 4 bytes per colour; only red, green and blue are
        // written, so the fourth byte of each entry stays zero.
        byte[] b = new byte[226];
        ByteWriter.writeShort(56,b, 0);
        for (int i = 0; i < 56; i++) {
            b[2 + (i*4)] = (byte)slots[i].red();
            b[3 + (i*4)] = (byte)slots[i].green();
            b[4 + (i*4)] = (byte)slots[i].blue();
        }
        return b;
    }

    private void loadSlots() {

        byte[] b = this.getPayload().toBytes();
        int cntSlots = ByteWriter.readShort(b[0], b[1]);

        for (int i = 0; i < cntSlots; i++) {
            int r = ByteWriter.readShort(b[2 + (i*4)], (byte)0);
            int g = ByteWriter.readShort(b[3 + (i*4)], (byte)0);
            int blue = ByteWriter.readShort(b[4 + (i*4)], (byte)0);

            slots[i] = new PaletteColor(r, g, blue);
        }
        loaded = true;
    }

    public void setColor(PaletteSlot x, int r, int g, int b) {
        // Slot indices are offset by 8: index 8 maps to entry 0 and index 63 to entry 55, and any
        // other index is silently ignored. Components are clamped, so 300 becomes 255 and -5
        // becomes 0.
        int ix = x.index() - 8;
        if (ix < 0 || ix >= 56) {
            return;
        }
        if (!loaded) {
            loadSlots();
        }
        int rr = clamp(r, 0, 255);
        int rg = clamp(g, 0, 255);
        int rb = clamp(b, 0, 255);
        slots[ix] = new PaletteColor(rr, rg, rb);
        modified = true;
    }

    private int clamp(int x, int min, int max) {
        return Math.min(Math.max(x, min), max);
    }
}
