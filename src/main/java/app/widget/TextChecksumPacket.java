/*
 * A PASSWORD packet with a 2-byte payload. It holds either a given value or a checksum of the
 * text, and null text gives 0.
 */
package app.widget;

class TextChecksumPacket extends BasePacket {

	private byte[] payload;
	private String text;

	public TextChecksumPacket(String password) {
		super(PacketType.PASSWORD);

		this.text = password;
		
		if ( text == null ) {
			payload = new byte[2];
			ByteWriter.writeShort(0, payload, 0);
			return;
		}
		
		// getBytes uses the platform default charset, so the checksum of non-ASCII text depends on
		// it.
		byte[] bytes = text.getBytes();
	
		int checksum = 0;
		for (int i = 0; i < bytes.length; i++) {		
			// Bytes are signed, so values of 0x80 and above come in negative; mixChecksum keeps
			// only their low 15 bits.
			int v = bytes[i];
			v = mixChecksum(v, i+1);
			checksum ^= v;
		}

		// The byte count and a fixed constant are XORed into the result, so texts of different
		// lengths are less likely to collide.
		int value = checksum ^ bytes.length ^ 0xce4b;

		payload = new byte[2];
		ByteWriter.writeShort(value, payload, 0);
	}

	// rotates the low 15 bits left by the given number of steps
	private int mixChecksum(int v, int step) {
		// For example, v = 0x4001 with step 1 gives 0x0003: bit 14 moves around to bit 0.
		int c = v & 0x7fff;
		while (step > 0) {
			if ((c & 0x4000) != 0) {
				c = ((c << 1) & 0x7fff) + 1;
			}
			else {
				c = (c << 1) & 0x7fff;
			}
			step--;
		}
		return c;
	}

	public TextChecksumPacket(int value) {
		super(PacketType.PASSWORD);
		
		payload = new byte[2];
		ByteWriter.writeShort(value, payload, 0);
	}

	@Override
	public byte[] getData() {	
		return payload;
	}
}
