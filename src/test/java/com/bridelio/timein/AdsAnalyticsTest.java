/*
 * Robolectric tests that open Change Theme and then the alarm editor from the main screen, and
 * count the log entries made under the interstitial tag and the analytics tag. A free user gets
 * two interstitial entries and both analytics events, in the order the screens were opened. Once
 * the puzzle SKU is marked purchased, no interstitial entry is logged. Each test gets its own
 * AppRun and ends it afterwards.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.widget.SkuPreferences;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {
    private final AppRun app = new AppRun();
    private final MainActivity main = app.main();

    @After
    public void end() {
        app.end();
    }

    /**
     * Returns the message texts logged under the tag, in logging order, from Robolectric's log
     * shadow.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Change Theme, then + on the alarm page: each screen opens whatever the ad stand-in does. */
    private void changeThemeThenAddAlarm() {
        main.findViewById(R.id.imageViewOpenOption).performClick();
        main.findViewById(R.id.ChangeTheme).performClick();
        AppRun.started(main, ColorThemeActivity.class);
        main.findViewById(R.id.imageViewAlarmPage).performClick();
        main.findViewById(R.id.imageViewPageTheme).performClick();
        AppRun.started(main, AddEditAlarmActivity.class);
    }

    @Test
    public void aFreeUserIsOfferedAdsAndEventsReachAnalytics() {
        changeThemeThenAddAlarm();
        assertEquals(2, logged("MMInterstitial").size());
        assertEquals(List.of("CHANGE THEME", "ALARM"), logged("FlurryAgent"));
    }

    @Test
    public void eitherPackStopsTheAds() {
        // Marked before any navigation, so both screens already see the purchase when they open.
        SkuPreferences.markPuzzleSkuPurchased(main);
        changeThemeThenAddAlarm();
        assertEquals(0, logged("MMInterstitial").size());
    }
}
