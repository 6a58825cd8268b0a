package app.widget;

import jxl.CellFeatures;
import jxl.CellType;
import jxl.format.CellFormat;
import jxl.write.WritableCellFeatures;

/**
 * A cell that can be placed in a sheet: its position, kind, contents, format and features.
 */
public interface SheetCell {

	int getRow();

	int getColumn();

	CellType getType();

	String getContents();

	CellFormat getCellFormat();

	void setCellFormat(CellFormat format);

	CellFeatures getCellFeatures();

	WritableCellFeatures getWritableCellFeatures();

	void setCellFeatures(WritableCellFeatures features);
}
