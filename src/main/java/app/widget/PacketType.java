package app.widget;

/**
 * The record types, each with its record code.
 */
public final class PacketType {

	public static final PacketType BLANK = new PacketType(0x201);
	public static final PacketType FLAG = new PacketType(0x12);
	public static final PacketType BYTES = new PacketType(0xec);
	public static final PacketType CHANNEL_CONFIG = new PacketType(0x80);
	public static final PacketType ENABLED = new PacketType(0x19);
	public static final PacketType FIXED_FLAG = new PacketType(0x160);
	public static final PacketType INT_ARRAY = new PacketType(0x1b);
	public static final PacketType INT_VALUE = new PacketType(0xa0);
	public static final PacketType KEY_BYTES = new PacketType(0xe1);
	public static final PacketType PALETTE = new PacketType(0x92);
	public static final PacketType ROW = new PacketType(0x208);
	public static final PacketType SHORT = new PacketType(0x1bc);
	public static final PacketType STRING_TABLE = new PacketType(0xfc);
	public static final PacketType TEXT_CHECKSUM = new PacketType(0x13);
	public static final PacketType TOGGLED = new PacketType(0x63);
	public static final PacketType DOUBLE_SETTING = new PacketType(0x28);
	public static final PacketType EMPTY_NAME = new PacketType(0x18);
	public static final PacketType INDEX = new PacketType(0x20b);
	public static final PacketType SUPBOOK = new PacketType(0x1ae);
	public static final PacketType WRITER_NAME = new PacketType(0x5c);
	public static final PacketType STRING = new PacketType(0x207);
	public static final PacketType MULRK = new PacketType(0xbd);

	/**
	 * The record code.
	 */
	public final int size;

	private PacketType(int size) {
		this.size = size;
	}
}
