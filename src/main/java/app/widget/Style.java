package app.widget;

import jxl.CellFeatures;

/**
 * The comment and data validation of a cell, read only.
 */
public class Style extends CellFeatures {
}
