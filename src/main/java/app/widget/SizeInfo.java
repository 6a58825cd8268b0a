package app.widget;

/**
 * Only width and height carry data. The other Versioned members return fixed defaults (DEFAULT
 * status, empty text, null formula, style and format), and the setters ignore their input.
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
    public Status getStatus() {
        return Status.DEFAULT;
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
