package app.widget;

class ProtocolFactory extends BaseFactory {

	/**
	 * Each call returns a new message instance.
	 */
	public ProtocolFactory() {
	}

	@Override
	Message createFirstMessage() {		
		return new FirstMessage();
	}

	@Override
	Message createSecondMessage() {
		return new SecondMessage();
	}
}
