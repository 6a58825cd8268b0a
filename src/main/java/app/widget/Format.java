package app.widget;

import java.util.ArrayList;
import java.util.List;

import jxl.Range;
import jxl.write.WritableCellFeatures;

/**
 * The comment and data validation of a cell.
 */
public class Format extends WritableCellFeatures {

	/**
	 * Drops the comment.
	 */
	public void reset() {
		removeComment();
	}

	/**
	 * The range the data validation is shared over; empty when there is none.
	 */
	public List getRange() {
		List range = new ArrayList();
		Range shared = getSharedDataValidationRange();
		if (shared != null) {
			range.add(shared);
		}
		return range;
	}

	/**
	 * Removes the data validation from every cell of its range.
	 */
	public void release() {
		removeSharedDataValidation();
	}
}
