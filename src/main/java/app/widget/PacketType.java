/*
 * Defines a fixed set of PacketType constants, each holding one integer record code in the public
 * code field, such as BLANK.code being 0x201. Because the constructor is private, no other class
 * can create instances, so these constants are the only values and can be compared with ==.
 */
package app.widget;

/**
 * The record types, each with its record code.
 */
public final class PacketType {

	public static final PacketType BLANK = new PacketType(0x201);
	public static final PacketType PROTECT = new PacketType(0x12);
	public static final PacketType MSODRAWING = new PacketType(0xec);
	public static final PacketType GUTS = new PacketType(0x80);
	public static final PacketType WINDOWPROTECT = new PacketType(0x19);
	public static final PacketType USESELFS = new PacketType(0x160);
	public static final PacketType HORIZONTALPAGEBREAKS = new PacketType(0x1b);
	public static final PacketType SCL = new PacketType(0xa0);
	public static final PacketType INTERFACEHDR = new PacketType(0xe1);
	public static final PacketType PALETTE = new PacketType(0x92);
	public static final PacketType ROW = new PacketType(0x208);
	public static final PacketType PROT4REVPASS = new PacketType(0x1bc);
	public static final PacketType SST = new PacketType(0xfc);
	public static final PacketType PASSWORD = new PacketType(0x13);
	public static final PacketType OBJPROTECT = new PacketType(0x63);
	public static final PacketType DOUBLE_SETTING = new PacketType(0x28);
	public static final PacketType NAME = new PacketType(0x18);
	public static final PacketType INDEX = new PacketType(0x20b);
	public static final PacketType SUPBOOK = new PacketType(0x1ae);
	public static final PacketType WRITEACCESS = new PacketType(0x5c);
	public static final PacketType STRING = new PacketType(0x207);
	public static final PacketType MULRK = new PacketType(0xbd);

	/**
	 * The record code.
	 */
	public final int code;

	/**
	 * Private, so callers must use the constants above rather than build a type from a raw code.
	 */
	private PacketType(int code) {
		this.code = code;
	}
}
