package app.widget;

/**
 * The unary plus operator.
 */
class UnaryPlus extends Operator {
}
