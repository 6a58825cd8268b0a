package app.widget;

/**
 * A rectangular cell range in a formula.
 */
abstract class BaseRange {

	private int columnFirst;
	private int columnLast;

	/**
	 * Only the columns are kept; the rows and the relative flags are not read.
	 */
	void setRange(int colFirst, int colLast, int rowFirst, int rowLast, boolean colFirstRelative,
			boolean colLastRelative, boolean rowFirstRelative, boolean rowLastRelative) {
		columnFirst = colFirst;
		columnLast = colLast;
	}

	int getStart() {
		return columnFirst;
	}

	int getEnd() {
		return columnLast;
	}

	public abstract void appendTo(StringBuffer buf);
}
