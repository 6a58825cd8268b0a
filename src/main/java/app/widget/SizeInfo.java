package app.widget;

import jxl.CellFeatures;
import jxl.CellType;
import jxl.format.CellFormat;
import jxl.write.WritableCellFeatures;

/**
 * Only the row and column carry data. The other SheetCell members return fixed defaults (EMPTY
 * type, empty contents, null format and features), and the setters ignore their input.
 */
public class SizeInfo implements SheetCell
{
    private int row;
    private int column;
    
    public SizeInfo(final int column, final int row) {
        this.row = row;
        this.column = column;
    }
    
    @Override
    public int getRow() {
        return this.row;
    }
    
    @Override
    public int getColumn() {
        return this.column;
    }
    
    @Override
    public CellType getType() {
        return CellType.EMPTY;
    }
    
    @Override
    public String getContents() {
        return "";
    }
    
    @Override
    public CellFormat getCellFormat() {
        return null;
    }
    
    @Override
    public void setCellFormat(final CellFormat format) {
    }
    
    @Override
    public CellFeatures getCellFeatures() {
        return null;
    }
    
    @Override
    public WritableCellFeatures getWritableCellFeatures() {
        return null;
    }
    
    @Override
    public void setCellFeatures(final WritableCellFeatures features) {
    }
}
