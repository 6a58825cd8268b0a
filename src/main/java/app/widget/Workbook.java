package app.widget;

import java.io.IOException;

import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * A spreadsheet file being written.
 */
public class Workbook {

	private WritableWorkbook workbook;

	Workbook(WritableWorkbook workbook) {
		this.workbook = workbook;
	}

	/**
	 * Adds a new sheet with the given name at the given position.
	 */
	public Sheet getSheet(String name, int index) {
		return new Sheet(workbook.createSheet(name, index));
	}

	public void write() throws IOException {
		workbook.write();
	}

	public void close() throws IOException, WriteException {
		workbook.close();
	}
}
