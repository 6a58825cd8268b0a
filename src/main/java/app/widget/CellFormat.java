package app.widget;

import jxl.write.WritableFont;
import jxl.write.WriteException;

/**
 * A font for cell text.
 */
public class CellFormat extends WritableFont {

	/**
	 * The weight of bold text.
	 */
	public static final int BOLD = 0x2bc;

	public CellFormat(FontName face, int size) {
		super(face, size);
	}

	public CellFormat(FontName face, int size, int weight) throws WriteException {
		super(face, size);
		setBoldStyle(weight);
	}
}
