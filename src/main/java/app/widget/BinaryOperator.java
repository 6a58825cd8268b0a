package app.widget;

/**
 * An operator with two operands.
 */
abstract class BinaryOperator extends Operator {

	public abstract String getSymbol();

	abstract Token getToken();

	abstract int getPrecedence();
}
