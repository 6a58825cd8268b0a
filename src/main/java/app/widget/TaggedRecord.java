package app.widget;

/**
 * Adds no state or behavior. All constructor arguments pass unchanged to BaseRecord.
 */
public class TaggedRecord extends BaseRecord implements Labeled, Versioned {

	public TaggedRecord(int column, int row, String contents,
			RequestOptions options) {
		super(column, row, contents, options);
	}

}
