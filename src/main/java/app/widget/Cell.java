package app.widget;

import jxl.CellFeatures;
import jxl.CellType;
import jxl.format.CellFormat;

/**
 * Read access to a cell's row, format, features, contents, kind and column.
 */
public interface Cell {

    public int getRow();
    public CellFormat getCellFormat();

    public CellFeatures getCellFeatures();

    public String getContents();

    public CellType getType();

    public int getColumn();
}
