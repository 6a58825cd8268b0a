package app.widget;

import jxl.CellFeatures;
import jxl.write.Label;
import jxl.write.WritableCellFeatures;

/**
 * A text cell at a column and row.
 */
public abstract class BaseRecord extends Label implements Versioned {

	public BaseRecord(int column, int row, String text, RequestOptions format) {
		super(column, row, text, format);
	}

	@Override
	public int getHeight() {
		return getRow();
	}

	@Override
	public int getWidth() {
		return getColumn();
	}

	@Override
	public String getText() {
		return getContents();
	}

	@Override
	public RequestOptions getFormula() {
		jxl.format.CellFormat format = getCellFormat();
		return format instanceof RequestOptions ? (RequestOptions) format : null;
	}

	@Override
	public void setFormula(RequestOptions formula) {
		setCellFormat(formula);
	}

	@Override
	public Style getStyle() {
		CellFeatures features = getCellFeatures();
		return features instanceof Style ? (Style) features : null;
	}

	@Override
	public Format getFormat() {
		WritableCellFeatures features = getWritableCellFeatures();
		return features instanceof Format ? (Format) features : null;
	}

	@Override
	public void setFormat(Format format) {
		setCellFeatures(format);
	}
}
