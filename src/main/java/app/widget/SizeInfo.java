package app.widget;

import jxl.CellType;

/**
 * Only width and height carry data. The other Versioned members return fixed defaults (EMPTY
 * type, empty text, null formula, style and format), and the setters ignore their input.
 */
public class SizeInfo implements Versioned
{
    private int height;
    private int width;
    
    public SizeInfo(final int width, final int height) {
        this.height = height;
        this.width = width;
    }
    
    @Override
    public int getHeight() {
        return this.height;
    }
    
    @Override
    public int getWidth() {
        return this.width;
    }
    
    @Override
    public CellType getType() {
        return CellType.EMPTY;
    }
    
    @Override
    public String getText() {
        return "";
    }
    
    @Override
    public RequestOptions getFormula() {
        return null;
    }
    
    @Override
    public void setFormula(final RequestOptions formula) {
    }
    
    @Override
    public Style getStyle() {
        return null;
    }
    
    @Override
    public Format getFormat() {
        return null;
    }
    
    @Override
    public void setFormat(final Format format) {
    }
}
