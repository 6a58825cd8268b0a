/*
 * Parses "start:end" text into a range bounded by 0 and 65535, and writes it back in the same
 * colon form.
 */
package app.widget;

class NumericRange extends BaseRange {

	private static Logger logger = Logger.getLogger(NumericRange.class);
	
	NumericRange(String s) {
		int pos = s.indexOf(":");
		// Text without a colon fails verification. Only the first colon splits, so "1:2:3" leaves
		// "2:3" as the end text.
		Check.verify(pos != -1);
		String d0 = s.substring(0, pos);
		String d1 = s.substring(pos + 1);
		setRange(
				RangeFormatter.parseValue(d0), 
				RangeFormatter.parseValue(d1),
				0, 
				65535, 
				RangeFormatter.parseMode(d0), 
				RangeFormatter.parseMode(d1), false, false);
	}

	NumericRange() {
	}

	@Override
	public void appendTo(StringBuffer sb) {
		RangeFormatter.appendValue(getStart(), sb);
		sb.append(':');
		RangeFormatter.appendValue(getEnd(), sb);
	}
	
}
