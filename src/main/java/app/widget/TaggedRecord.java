package app.widget;

/**
 * Adds no state or behavior. All constructor arguments pass unchanged to BaseRecord.
 */
public class TaggedRecord extends BaseRecord implements Labeled, Versioned {

	public TaggedRecord(int code, int budget, String name,
			RequestOptions options) {
		super(code, budget, name, options);
	}

}
