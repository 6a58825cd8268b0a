package app.widget;

/**
 * An operator with two operands.
 */
abstract class SignBase extends Message {

	public abstract String getSymbol();

	abstract ThemeKind getKind();

	abstract int getPrecedence();
}
