/*
 * Wraps a Flurry analytics session in a lazily created, process-wide instance. init starts the
 * session once with the API key from resources, logEvent forwards events, and end closes the
 * session. Before init, both logEvent and end do nothing. A second init is ignored, even after
 * end, so a session is never restarted through it.
 */
package app.widget;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.bridelio.timein.R;

public class Analytics
{
    private static Analytics instance;

    private Context context;

    private Analytics(Context context)
    {
        this.context = context;
        startSession(context);
    }

    private void startSession(Context context)
    {
        String flurryKey = context.getResources().getString(
                R.string.flurry_product_api_key);
        FlurryAgent.onStartSession(context, flurryKey);
    }

    private void endSession()
    {
        FlurryAgent.onEndSession(context);
    }

    private void sendEvent(String eventName)
    {
        FlurryAgent.logEvent(eventName);
    }

    public static void init(Context context)
    {
        if (instance == null)
        {
            instance = new Analytics(context);
        }
    }

    public static void end()
    {
        if (instance != null)
        {
            instance.endSession();
        }
    }

    public static void logEvent(String eventName)
    {
        if (instance != null)
        {
            instance.sendEvent(eventName);
        }
    }
}
