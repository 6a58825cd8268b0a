package app.widget;

/**
 * A cell holding a number.
 */
public interface NumericCell {

	double getNumber();

	RequestOptions getFormula();
}
