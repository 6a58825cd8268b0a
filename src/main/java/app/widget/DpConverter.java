package app.widget;

import android.content.Context;
import android.util.TypedValue;

public class DpConverter {

    /**
     * Converts a size in dp to pixels for the screen of the given context.
     */
    public static int toPixels(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
