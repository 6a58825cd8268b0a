package app.widget;

/**
 * Sign with symbol "+", reported as an operator with precedence 4.
 */
class FirstMessage extends SignBase {

	public FirstMessage() {
	}

	@Override
	public String getSymbol() {
		return "+";
	}

	@Override
	ThemeKind getKind() {
		return ThemeKind.OPERATOR;
	}

	@Override
	int getPrecedence() {
		return 4;
	}
}
