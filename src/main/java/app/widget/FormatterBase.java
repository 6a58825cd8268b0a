package app.widget;

/**
 * A display format given by its pattern.
 */
public class FormatterBase {

	protected FormatterBase(String pattern) {
	}
}
