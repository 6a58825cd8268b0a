/*
 * Robolectric tests that open the clock style chooser from the main screen, move through its three
 * pages by swiping, and check what saving and cancelling leave behind: the activity result, the
 * stored clock style and the layout shown on the main screen. Every test starts with
 * openStylesFromClockPage, which fills the fields main, styles, pager and stylesIntent.
 * swipeToNextPage and title read those fields, so they work only after it has run.
 */
package com.bridelio.timein;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.widget.AnalogClockView;
import app.widget.AppUtil;
import app.widget.LabelView;

@RunWith(RobolectricTestRunner.class)
public class ClockStylesTest {

    private MainActivity main;
    private ClockStylesActivity styles;
    private ViewPager pager;
    private Intent stylesIntent;

    /**
     * Builds the main screen and taps its theme icon. It takes the intent that was started for the
     * chooser, checking request code 19, and builds the chooser from that same intent so it sees
     * the same extras. Two frames then let the first draw happen.
     */
    private void openStylesFromClockPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Finger.tap(main, main.findViewById(R.id.imageViewPageTheme));
        stylesIntent = Finger.started(main, ClockStylesActivity.class, 19);
        styles = Robolectric.buildActivity(ClockStylesActivity.class, stylesIntent).setup().get();
        pager = styles.findViewById(R.id.clkThemeViewPAger);
        Finger.frames(styles, 2);
    }

    /** Swipes the pager one page to the left and lets it settle. */
    private void swipeToNextPage() {
        // The drag starts 120 px right of the pager's centre and moves 240 px left in 8 steps of
        // 30 px, ending 120 px left of centre. The 30 frames that follow, about 900 ms, let the
        // page settle.
        float[] c = Finger.centre(pager);
        Finger.gesture(styles, c[0] + 120, c[1], 0, -240, 0, 8);
        Finger.frames(styles, 30);
    }

    /**
     * Reads the text of the title strip's second child, the one the tests compare with the name of
     * the current page.
     */
    private String title() {
        return ((TextView) ((ViewGroup) styles.findViewById(R.id.pager_title_strip)).getChildAt(1)).getText().toString();
    }

    private static String now(String pattern) {
        // Upper-cased in the US locale so it can be compared directly with the clock labels' text.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date()).toUpperCase(Locale.US);
    }

    @Test
    public void theSavedStyleShowsOnTheClockPage() {
        // The expected text is taken both before and after the chooser is built, and either value
        // passes, so the test still holds if the minute or the day turns over meanwhile.
        String[] dates = { now("EEE d MMM"), null };
        openStylesFromClockPage();
        dates[1] = now("EEE d MMM");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("ANALOG", title());
        LabelView date = (LabelView) Finger.find(pager, AnalogClockView.class).getChildAt(0);
        assertTrue(Arrays.asList(dates).contains(date.getText()));

        String[] times = { now("hh:mm"), null };
        swipeToNextPage();
        times[1] = now("hh:mm");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("DIGITAL", title());
        View digital = styles.findViewById(R.id.digitalclkLayout);
        assertTrue(Arrays.asList(times).contains(((LabelView) ((ViewGroup) digital.findViewById(R.id.clk12hrLayout))
                .getChildAt(0)).getText()));

        swipeToNextPage();
        assertEquals("CUSTOM", title());
        View custom = styles.findViewById(R.id.customclkLayout);
        View face12 = custom.findViewById(R.id.clk12hrLayout);
        View face24 = custom.findViewById(R.id.clk24hrLayout);
        assertEquals(View.VISIBLE, face12.getVisibility());
        // The flip control toggles between the 12-hour and 24-hour faces; the second tap returns
        // to the 12-hour one.
        Finger.tap(styles, custom.findViewById(R.id.clkFlipLayout));
        Finger.frames(styles, 20);
        assertEquals(View.GONE, face12.getVisibility());
        assertEquals(View.VISIBLE, face24.getVisibility());
        Finger.tap(styles, custom.findViewById(R.id.clkFlipLayout));
        Finger.frames(styles, 20);
        assertEquals(View.VISIBLE, face12.getVisibility());

        styles.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(styles).getResultCode());
        AppUtil.loadPreferences(main);
        // Style 2 is the index of the third page, counting ANALOG 0, DIGITAL 1, CUSTOM 2.
        assertEquals(2, AppUtil.getClockStyle());
        // Feeding the chooser's result back to the main screen makes it rebuild with the custom
        // layout.
        shadowOf(main).receiveResult(stylesIntent, Activity.RESULT_OK, null);
        assertNotNull(main.findViewById(R.id.customclkLayout));
    }

    @Test
    public void cancelKeepsTheAnalogClock() {
        openStylesFromClockPage();
        swipeToNextPage();
        styles.findViewById(R.id.cancel).performClick();
        assertTrue(styles.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(styles).getResultCode());
        shadowOf(main).receiveResult(stylesIntent, Activity.RESULT_CANCELED, null);
        AppUtil.loadPreferences(main);
        // After cancelling on the DIGITAL page, the stored style is still 0 and neither of the
        // other two layouts exists on the main screen.
        assertEquals(0, AppUtil.getClockStyle());
        assertNull(main.findViewById(R.id.digitalclkLayout));
        assertNull(main.findViewById(R.id.customclkLayout));
    }
}
