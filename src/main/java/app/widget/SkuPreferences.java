/*
 * Keeps two purchase flags in the SharedPreferences file "Time In" opened with mode 0, the private
 * mode. Each mark method writes true with a synchronous commit, each check reads false until its
 * mark has run, and nothing here sets a flag back to false.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class SkuPreferences
{
        public static void markOtherSkuPurchased(Context context)
        {
                SharedPreferences preferences = context.getSharedPreferences("Time In", 0);
                preferences.edit().putBoolean("timein_sku_other", true).commit();
        }

        public static boolean isOtherSkuPurchased(Context context)
        {
                SharedPreferences preferences = context.getSharedPreferences("Time In", 0);
                return preferences.getBoolean("timein_sku_other", false);
        }

        public static void markPuzzleSkuPurchased(Context context)
        {
                SharedPreferences preferences = context.getSharedPreferences("Time In", 0);
                preferences.edit().putBoolean("timein_sku_puzzle", true).commit();
        }

        public static boolean isPuzzleSkuPurchased(Context context)
        {
                SharedPreferences preferences = context.getSharedPreferences("Time In", 0);
                return preferences.getBoolean("timein_sku_puzzle", false);
        }

}
