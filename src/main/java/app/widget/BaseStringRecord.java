package app.widget;

/**
 * An operand in a formula.
 */
abstract class BaseStringRecord {

	abstract byte[] toBytes();

	public abstract void appendTo(StringBuffer buf);
}
