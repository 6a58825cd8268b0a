package app.widget;

public abstract class BaseRecord2
{
	private int			length;
	private PacketResponse		header;

	/**
	 * The length is fixed from the packet type's size when the record is constructed.
	 */
	protected BaseRecord2(PacketType type)
	{
		this.length = type.size;
	}

	protected PacketResponse getHeader()
	{
		return header;
	}

	protected final int getLength()
	{
		return length;
	}
}
