package app.widget;

/**
 * Settings of a workbook: the encoding of its one-byte strings.
 */
public class WorkbookSettings {

	private String encoding = "ISO-8859-1";

	public String getEncoding() {
		return encoding;
	}
}
