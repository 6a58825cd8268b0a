/*
 * A checked exception that carries only an integer error code in a public final field.
 */
package app.widget;

public final class ErrorCodeException extends java.lang.Exception {
    public final int code;

    public ErrorCodeException(int code) {
        this.code = code;
    }
}
