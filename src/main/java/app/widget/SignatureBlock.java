/*
 * Abstract BasePacket subtype whose constructor hands its record type to BasePacket.
 */
package app.widget;

public abstract class SignatureBlock extends BasePacket {

	protected SignatureBlock(PacketType type) {
		super(type);
	}
}
