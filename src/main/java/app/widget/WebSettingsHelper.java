/*
 * getUserAgent returns the platform's default WebView user agent. configure applies the
 * WebViewUtils settings first and then allows media playback without a user gesture.
 */
package app.widget;

import android.content.Context;
import android.webkit.WebSettings;

public final class WebSettingsHelper {

    public static String getUserAgent(Context c) {
        return WebSettings.getDefaultUserAgent(c);
    }


    public static void configure(Context context, WebSettings ws) {
        WebViewUtils.configureWebSettings(context, ws);
        ws.setMediaPlaybackRequiresUserGesture(false);
    }
}
