package app.widget;

import jxl.CellType;

/**
 * A cell that can be placed in a sheet: its position (height is the row, width the column), kind,
 * text, format and features.
 */
public interface Versioned {

	int getHeight();

	int getWidth();

	CellType getType();

	String getText();

	RequestOptions getFormula();

	void setFormula(RequestOptions formula);

	Style getStyle();

	Format getFormat();

	void setFormat(Format format);
}
