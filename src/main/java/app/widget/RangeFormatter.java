package app.widget;

/**
 * Converts between column letters ("A", "AA", "$B") and 0-based column indexes.
 */
public final class RangeFormatter {

	/**
	 * The 0-based column of a reference: "A" is 0, "$B" is 1, "AA" is 26.
	 */
	public static int parseValue(String ref) {
		int column = 0;
		for (int i = 0; i < ref.length(); i++) {
			char c = Character.toUpperCase(ref.charAt(i));
			if (c == '$') {
				continue;
			}
			if (c < 'A' || c > 'Z') {
				break;
			}
			column = column * 26 + (c - 'A' + 1);
		}
		return column - 1;
	}

	/**
	 * True when the reference is relative, that is, not marked with '$'.
	 */
	public static boolean parseMode(String ref) {
		return ref.indexOf('$') == -1;
	}

	public static void appendValue(int column, StringBuffer buf) {
		StringBuffer letters = new StringBuffer();
		int n = column + 1;
		while (n > 0) {
			letters.append((char) ('A' + (n - 1) % 26));
			n = (n - 1) / 26;
		}
		buf.append(letters.reverse());
	}

	/**
	 * The "A1"-style reference of a cell: column 1, row 0 gives "B1".
	 */
	public static String toReference(int column, int row) {
		StringBuffer buf = new StringBuffer();
		appendValue(column, buf);
		buf.append(row + 1);
		return buf.toString();
	}
}
