/*
 * Lazily loads one Typeface from the app's font asset and caches it in a static field shared by
 * all three getters. The getters behave identically: whichever runs first creates the typeface and
 * the rest return that same object. isCustomFontEnabled always returns false.
 */
package app.widget;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader
{
    static Typeface typeface;

    public static Typeface getTypeface(Context context)
    {
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "font/all_app_font.ttf");
        }

        return typeface;
    }

    public static Typeface getCachedTypeface(Context context)
    {
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "font/all_app_font.ttf");
        }

        return typeface;
    }

    public static Typeface loadTypeface(Context context)
    {
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "font/all_app_font.ttf");
        }

        return typeface;
    }

    public static boolean isCustomFontEnabled()
    {
        return false;
    }
}
