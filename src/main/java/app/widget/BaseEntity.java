package app.widget;

/**
 * A base entity with an index
 */
public abstract class BaseEntity
{
	/**
	 * The index
	 */
	protected int index;

	/**
	 * Constructor
	 */
	public BaseEntity()
	{
		// The index stays -1 until a real index is assigned.
		index = -1;
	}

	/**
	 * Converts this object into a string
	 */
	@Override
	public String toString()
	{
		return ObjectDumper.dump(this);
	}	
}
