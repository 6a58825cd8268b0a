package app.widget;

/**
 * Passes the message to AppException and adds nothing of its own.
 */
public abstract class NamedBase extends AppException {
    protected NamedBase(String message) {
        super(message);
    }
}
