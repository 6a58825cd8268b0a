package app.widget;

import jxl.CellType;
import jxl.format.CellFormat;

/**
 * Base class for blank cells. Every instance is created with PacketType.BLANK.
 */
public abstract class AbstractCommand extends BaseRequest {

    private static Logger logger = Logger.getLogger(AbstractCommand.class);

    protected AbstractCommand(final int column, final int row) {
        super(PacketType.BLANK, column, row);
    }

    protected AbstractCommand(final int column, final int row,
                              final CellFormat format) {
        super(PacketType.BLANK, column, row, format);
    }

    @Override
    public CellType getType() {
        // A blank cell always reports EMPTY.
        return CellType.EMPTY;
    }

    @Override
    public String getValue() {
        return "";
    }

}
