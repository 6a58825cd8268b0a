package app.widget;

import jxl.CellType;
import jxl.format.CellFormat;
import jxl.biff.XFRecord;
import jxl.write.WritableCellFeatures;

/**
 * A cell record: its place in the sheet, its format and its value.
 */
public abstract class BaseRequest extends BasePacket {

	/**
	 * The format index Excel gives a cell that has no format of its own.
	 */
	private static final int DEFAULT_XF_INDEX = 15;

	private int column;
	private int row;
	private CellFormat format;
	private WritableCellFeatures features;

	protected BaseRequest(PacketType type, int column, int row) {
		super(type);
		this.column = column;
		this.row = row;
	}

	protected BaseRequest(PacketType type, int column, int row, CellFormat format) {
		this(type, column, row);
		this.format = format;
	}

	public abstract CellType getType();

	public abstract String getValue();

	public int getColumnIndex() {
		return column;
	}

	public int getRowIndex() {
		return row;
	}

	public WritableCellFeatures getWritableCellFeatures() {
		return features;
	}

	int getXfIndex() {
		if (format instanceof XFRecord) {
			return ((XFRecord) format).getXFIndex();
		}
		return DEFAULT_XF_INDEX;
	}
}
