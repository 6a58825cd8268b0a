package app.widget;

import jxl.write.WritableCellFormat;

/**
 * A cell format using the given font.
 */
public class CellStyle extends WritableCellFormat implements RequestOptions {

	public CellStyle(CellFormat font) {
		super(font);
	}
}
