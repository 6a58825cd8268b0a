/*
 * Abstract BasePacket subtype whose constructor hands its record type to BasePacket.
 */
package app.widget;

public abstract class TitleBlock extends BasePacket {

	protected TitleBlock(PacketType type) {
		super(type);
	}
}
