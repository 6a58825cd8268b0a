/*
 * Forwards the result map's "name" and "info" entries to the event sink as an app event. A map
 * without "name" is logged as a warning and dropped.
 */
package app.widget;

import java.util.Map;

public final class AppEventHandler implements ResultCallback
{
    private final EventSink listener;
    
    public AppEventHandler(final EventSink listener) {
        this.listener = listener;
    }
    
    @Override
    public void onResult(final ResultSource source, final Map<String, String> map) {
        final String name = map.get("name");
        if (name == null) {
            Logger.getLogger(AppEventHandler.class).warn("App event with no name parameter.");
            return;
        }
        this.listener.onAppEvent(name, map.get("info"));
    }
}
