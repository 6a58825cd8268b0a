package app.widget;

public final class SizeFormatter
{
	public static String format(int value, int unit)
	{
		return RangeFormatter.toReference(value, unit);
	}
	
	/**
	 * Formats a data source by its index and kind.
	 */
	public static String format(DataSource3 dataSource)
	{
		return format(dataSource.getIndex(), dataSource.getKind());
	}
}
