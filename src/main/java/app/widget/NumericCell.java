package app.widget;

import jxl.format.CellFormat;

/**
 * A cell holding a number.
 */
public interface NumericCell {

	double getNumber();

	CellFormat getCellFormat();
}
