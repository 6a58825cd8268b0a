package app.widget;

import java.io.File;
import java.io.IOException;

public final class Version {

	/**
	 * Starts a new, empty spreadsheet that is written to the given file.
	 */
	public static Workbook open(File file) throws IOException {
		return new Workbook(jxl.Workbook.createWorkbook(file));
	}
}
