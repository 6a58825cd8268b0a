package app.widget;

/**
 * The format of a cell: font, alignment, borders and background.
 */
public interface RequestOptions extends jxl.format.CellFormat {
}
