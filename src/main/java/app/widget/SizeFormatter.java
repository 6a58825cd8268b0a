package app.widget;

public final class SizeFormatter
{
	public static String format(int column, int row)
	{
		return RangeFormatter.toReference(column, row);
	}
	
	/**
	 * Formats a cell by its column and row.
	 */
	public static String format(Cell cell)
	{
		return format(cell.getColumn(), cell.getRow());
	}
}
