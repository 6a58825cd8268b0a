package app.widget;

import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * One sheet of a workbook being written.
 */
public class Sheet {

	private WritableSheet sheet;

	Sheet(WritableSheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * Sets the width of a column, in characters.
	 */
	public void setColumnView(int column, int width) {
		sheet.setColumnView(column, width);
	}

	public void addCell(BaseRecord cell) throws WriteException {
		sheet.addCell(cell);
	}

	/**
	 * The size a row has when nothing else is set.
	 */
	public SizeInfo getDefaultRowInfo() {
		return new SizeInfo(0, sheet.getSettings().getDefaultRowHeight());
	}
}
