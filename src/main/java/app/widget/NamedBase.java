package app.widget;

/**
 * Passes the name to AppException and adds nothing of its own.
 */
public abstract class NamedBase extends AppException {
    protected NamedBase(String name0) {
        super(name0);
    }
}
