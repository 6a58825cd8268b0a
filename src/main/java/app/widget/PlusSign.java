package app.widget;

class PlusSign extends AmbiguousOperator {

	/**
	 * Each call returns a new operator instance.
	 */
	public PlusSign() {
	}

	@Override
	Operator getBinaryOperator() {		
		return new AddToken();
	}

	@Override
	Operator getUnaryOperator() {
		return new UnaryPlus();
	}
}
