package app.widget;

/**
 * A rectangular cell range in a formula.
 */
abstract class BaseRange {

	private int columnFirst;
	private int columnLast;
	private int rowFirst;
	private int rowLast;
	private boolean columnFirstRelative;
	private boolean columnLastRelative;
	private boolean rowFirstRelative;
	private boolean rowLastRelative;

	BaseRange() {
	}

	void setRange(int colFirst, int colLast, int rowFirst, int rowLast, boolean colFirstRelative,
			boolean colLastRelative, boolean rowFirstRelative, boolean rowLastRelative) {
		columnFirst = colFirst;
		columnLast = colLast;
		this.rowFirst = rowFirst;
		this.rowLast = rowLast;
		columnFirstRelative = colFirstRelative;
		columnLastRelative = colLastRelative;
		this.rowFirstRelative = rowFirstRelative;
		this.rowLastRelative = rowLastRelative;
	}

	int getStart() {
		return columnFirst;
	}

	int getEnd() {
		return columnLast;
	}

	public abstract void appendTo(StringBuffer buf);
}
