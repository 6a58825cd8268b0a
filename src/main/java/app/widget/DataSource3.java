package app.widget;

import jxl.CellType;

/**
 * Read access to a source's kind, owner, format, label, status and index.
 */
public interface DataSource3 {

    public int getKind();
    public RequestOptions getOwner();

    public Style getFormat();

    public String getLabel();

    public CellType getType();

    public int getIndex();
}
