/*
 * Packet of type INTERFACEHDR whose payload is always the same two bytes.
 */
package app.widget;

class KeyBytesSource extends BasePacket {

    public KeyBytesSource() {
        super(PacketType.INTERFACEHDR);
    }
    
    @Override
    public byte[] getData() {
        return new byte[]{(byte) 0xb0,0x4};
    }
    
}
