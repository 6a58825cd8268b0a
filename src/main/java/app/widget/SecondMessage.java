package app.widget;

/**
 * The unary plus operator.
 */
class SecondMessage extends Message {
}
