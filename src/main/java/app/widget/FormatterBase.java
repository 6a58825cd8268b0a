package app.widget;

/**
 * A display format given by its pattern.
 */
public class FormatterBase {

	private String pattern;

	protected FormatterBase(String pattern) {
		this.pattern = pattern;
	}
}
