/*
 * Receives results as string key-value pairs, together with their source.
 */
package app.widget;

import java.util.Map;

public interface ResultCallback {
    void onResult(ResultSource source, Map<String, String> values);
}
