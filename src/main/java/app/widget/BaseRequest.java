package app.widget;

import jxl.CellType;
import jxl.biff.XFRecord;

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
	private RequestOptions options;
	private Format sharedFormula;

	protected BaseRequest(PacketType type, int column, int row) {
		super(type);
		this.column = column;
		this.row = row;
	}

	protected BaseRequest(PacketType type, int column, int row, RequestOptions options) {
		this(type, column, row);
		this.options = options;
	}

	public abstract CellType getType();

	public abstract String getValue();

	public int getColumnIndex() {
		return column;
	}

	public int getRowIndex() {
		return row;
	}

	public Format getSharedFormula() {
		return sharedFormula;
	}

	int getXfIndex() {
		if (options instanceof XFRecord) {
			return ((XFRecord) options).getXFIndex();
		}
		return DEFAULT_XF_INDEX;
	}
}
