// Stand-in for the Flurry analytics SDK: sessions are accepted and recorded nowhere; each event is
// only written to the log (tag "FlurryAgent"), so a run can see that the app's events arrive.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventName) {
        Log.i("FlurryAgent", eventName);
    }
}
