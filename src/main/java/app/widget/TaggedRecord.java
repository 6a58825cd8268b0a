/*
 * Cell record with column, row, text and jxl format, all handled by its base class.
 */
package app.widget;

import jxl.format.CellFormat;

public class TaggedRecord extends BaseRecord implements Labeled, SheetCell {

	public TaggedRecord(int column, int row, String contents,
			CellFormat format) {
		super(column, row, contents, format);
	}

}
