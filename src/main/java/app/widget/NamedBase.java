package app.widget;

/**
 * Passes the name to ObjectBase and adds nothing of its own.
 */
public abstract class NamedBase extends ObjectBase {
    protected NamedBase(String name0) {
        super(name0);
    }
}
