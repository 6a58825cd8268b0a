package app.widget;

/**
 * An operator written with one symbol that reads as binary or unary depending on where it stands.
 */
abstract class AmbiguousOperator {

	abstract Operator getBinaryOperator();

	abstract Operator getUnaryOperator();
}
