package app.widget;

/**
 * An operator in a formula.
 */
abstract class Operator {
}
