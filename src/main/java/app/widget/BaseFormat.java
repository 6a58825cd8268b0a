package app.widget;

import java.util.EnumMap;

/**
 * A cell format: its font, display format, kind and the border of each side.
 */
public class BaseFormat {

	/**
	 * The kind of a format that belongs to cells, as opposed to a named style.
	 */
	static final int FORMAT_OPTION = 0;

	private CellFont font;
	private DisplayFormat format;
	private int kind;
	private int parentIndex;
	private boolean inUse;
	private EnumMap<BorderSide, BorderLineStyle> borders = new EnumMap<BorderSide, BorderLineStyle>(BorderSide.class);
	private EnumMap<BorderSide, BorderColour> borderColours = new EnumMap<BorderSide, BorderColour>(BorderSide.class);

	protected BaseFormat(CellFont font, DisplayFormat format) {
		this.font = font;
		this.format = format;
	}

	/**
	 * Copies the settings of another format; the copy is not in use yet.
	 */
	protected BaseFormat(BaseFormat other) {
		font = other.font;
		format = other.format;
		kind = other.kind;
		parentIndex = other.parentIndex;
		borders.putAll(other.borders);
		borderColours.putAll(other.borderColours);
	}

	void setOption(int kind, int parentIndex) {
		this.kind = kind;
		this.parentIndex = parentIndex;
	}

	/**
	 * True once the format is in use and may no longer change.
	 */
	boolean isProtected() {
		return inUse;
	}

	void applyBorder(BorderSide side, BorderLineStyle lineStyle, BorderColour colour) {
		borders.put(side, lineStyle);
		borderColours.put(side, colour);
	}
}
