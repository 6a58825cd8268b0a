package app.widget;

import jxl.format.CellFormat;
import jxl.write.Label;

/**
 * A text cell at a column and row.
 */
public abstract class BaseRecord extends Label implements SheetCell {

	public BaseRecord(int column, int row, String text, CellFormat format) {
		super(column, row, text, format);
	}
}
