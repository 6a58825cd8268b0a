package app.widget;

/**
 * Receives app events by name, with their optional info text.
 */
public interface EventSink {
    void onAppEvent(String name, String info);
}
