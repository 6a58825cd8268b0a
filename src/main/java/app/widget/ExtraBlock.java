/*
 * Abstract BasePacket subclass whose only member passes the PacketType to its parent.
 */
package app.widget;

public abstract class ExtraBlock extends BasePacket {

	protected ExtraBlock(PacketType type) {
		super(type);
	}
}
