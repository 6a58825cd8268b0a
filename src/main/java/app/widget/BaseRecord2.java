package app.widget;

public abstract class BaseRecord2
{
	private int			code;
	private PacketResponse		header;

	/**
	 * The code is fixed from the packet type when the record is constructed.
	 */
	protected BaseRecord2(PacketType type)
	{
		this.code = type.code;
	}

	protected PacketResponse getHeader()
	{
		return header;
	}

	protected final int getCode()
	{
		return code;
	}
}
