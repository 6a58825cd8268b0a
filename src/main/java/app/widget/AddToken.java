/*
 * Supplies the plus symbol, the ADD token and precedence 4 for a binary operator.
 */
package app.widget;

class AddToken extends BinaryOperator {

	public AddToken() {
	}

	@Override
	public String getSymbol() {
		return "+";
	}

	@Override
	Token getToken() {
		return Token.ADD;
	}

	@Override
	int getPrecedence() {
		return 4;
	}
}
