/*
 * Robolectric tests of the colour theme screen, reached from the alarm page through its options
 * menu, and of the two-wheel colour picker that opens on a long press of a swatch in My Theme
 * mode. They cover painting by a tapped swatch, turning the ring by dragging and flinging, saving
 * a page's colours, cancelling, and editing a My Theme swatch. openThemeFromAlarmPage fills main,
 * theme, ring, background and themeIntent, which every later step reads.
 */
package com.bridelio.timein;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.widget.AlarmListFragment;
import app.widget.CustomBackgroundView;

@RunWith(RobolectricTestRunner.class)
public class ColorThemesTest {

    /** Ring children: 1 Light, 3 My Theme, 5 Dark buttons; 6 + n is swatch n. */
    private MainActivity main;
    private ColorThemeActivity theme;
    private ViewGroup ring;
    private CustomBackgroundView background;
    private Intent themeIntent;

    /**
     * The theme screen must be started with request code 3 and the extra "change theme" set to 1,
     * the page index whose stored colours the tests later read back.
     */
    private void openThemeFromAlarmPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageViewAlarmPage).performClick();
        main.findViewById(R.id.imageViewOpenOption).performClick();
        main.findViewById(R.id.ChangeTheme).performClick();
        themeIntent = Finger.started(main, ColorThemeActivity.class, 3);
        assertEquals(1, themeIntent.getIntExtra("change theme", -1));
        theme = Robolectric.buildActivity(ColorThemeActivity.class, themeIntent).setup().get();
        ring = theme.findViewById(R.id.colorThemesLayoutViewGroup1);
        background = theme.findViewById(R.id.customBackground1);
    }

    /**
     * Compares the colours as hex strings, so a failure shows both as readable ARGB such as
     * ff00efed.
     */
    private void assertColours(int top, int bottom, int[] colours) {
        assertEquals(Integer.toHexString(top), Integer.toHexString(colours[0]));
        assertEquals(Integer.toHexString(bottom), Integer.toHexString(colours[1]));
    }

    private int[] storedPageColours(int page) {
        // Preferences are reloaded first so that values written by another activity are seen.
        app.widget.AppUtil.loadPreferences(main);
        return app.widget.AppUtil.getPageColors(page);
    }

    /**
     * Finds the attached alarm page through the fragment manager and reads its background colours;
     * if no such page has a view, the test fails with "no alarm page".
     */
    private int[] alarmPageColours() {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof AlarmListFragment && f.getView() != null)
                return ((CustomBackgroundView) f.getView().findViewById(R.id.customBackground)).getColours();
        throw new AssertionError("no alarm page");
    }

    @Test
    public void aTappedSwatchPaintsTheBackgroundAndIsSavedForThePage() {
        openThemeFromAlarmPage();
        assertEquals(18, ring.getChildCount());
        // Child 9 is swatch 3 by the 6 + n rule.
        View swatch = ring.getChildAt(9);
        Finger.tap(theme, swatch);
        assertColours(0xFF00EFED, 0xFF181575, background.getColours());
        // Tapping the Dark button (child 5) changes what the same swatch paints, so a swatch's
        // colours depend on the mode chosen.
        Finger.tap(theme, ring.getChildAt(5));
        Finger.tap(theme, swatch);
        assertColours(0xFF0F3B2E, 0xFF020C08, background.getColours());

        // A drag across the ring's free area turns the swatches with the finger.
        int[] at = new int[2];
        ring.getLocationInWindow(at);
        int top = swatch.getTop();
        // The drag starts 116 px right of and 32 px below the ring's corner and moves 40 px down
        // in 8 steps. The swatch must follow by more than 20 px.
        Finger.gesture(theme, at[0] + 116, at[1] + 32, 0, 40, 0, 8);
        assertTrue(swatch.getTop() - top > 20);
        // A fling down spins it on by itself for a short while, frame by frame.
        float[] c = Finger.centre(swatch);
        // No hold, then 150 px down in 5 steps of 10 ms, 30 px per step. Over the next 40 frames
        // (1.2 s) the ring must move on by more than 20 px, and it must be still by the 10 frames
        // after that.
        Finger.gesture(theme, c[0], c[1], 0, 0, 150, 5);
        top = swatch.getTop();
        Finger.frames(theme, 40);
        int spun = swatch.getTop();
        assertTrue(spun - top > 20);
        Finger.frames(theme, 10);
        assertEquals(spun, swatch.getTop());

        theme.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
        assertColours(0xFF0F3B2E, 0xFF020C08, storedPageColours(1));
        // Only page 1 takes the saved colours; page 0 keeps its own.
        assertColours(0xFFF8FF8F, 0xFF616BE4, storedPageColours(0));
        shadowOf(main).receiveResult(themeIntent, Activity.RESULT_OK, null);
        // Feeding the result back to the main screen repaints its alarm page with the saved
        // colours.
        assertColours(0xFF0F3B2E, 0xFF020C08, alarmPageColours());
    }

    @Test
    public void aFlingUpSpinsTheRingUpPastItsStart() {
        openThemeFromAlarmPage();
        View swatch = ring.getChildAt(9);
        int top = swatch.getTop();
        float[] c = Finger.centre(swatch);
        // The same fling upward, done in a single step, must carry the swatch more than 20 px up.
        Finger.gesture(theme, c[0], c[1], 0, 0, -150, 1);
        Finger.frames(theme, 40);
        assertTrue(top - swatch.getTop() > 20);
    }

    @Test
    public void cancelKeepsThePageAndOnlyMyThemeOpensThePicker() {
        openThemeFromAlarmPage();
        // Swatch 2 is long-pressed outside My Theme mode, and the loop drains every activity
        // started to confirm that none is the picker.
        Finger.longPress(theme, ring.getChildAt(8));
        Intent started;
        while ((started = shadowOf(theme).getNextStartedActivity()) != null)
            assertNotEquals(ColorPickerActivity.class.getName(), started.getComponent().getClassName());
        Finger.tap(theme, ring.getChildAt(8));
        theme.findViewById(R.id.cancel).performClick();
        assertTrue(theme.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(theme).getResultCode());
        assertColours(0xFFF8FF8F, 0xFF616BE4, storedPageColours(1));
    }

    @Test
    public void aMyThemeSwatchIsEditedOnTheTwoWheels() {
        openThemeFromAlarmPage();
        // Child 3 switches to My Theme, and the long press on swatch 2 must send position 2, which
        // also names the stored keys ending in " 2".
        Finger.tap(theme, ring.getChildAt(3));
        Finger.longPress(theme, ring.getChildAt(8));
        Intent pickIntent = Finger.started(theme, ColorPickerActivity.class, 3);
        assertEquals(2, pickIntent.getIntExtra("my theme clk item pos", -1));
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pickIntent).setup().get();
        CustomBackgroundView pickerBackground = picker.findViewById(R.id.customBackground);
        int[] page = storedPageColours(1); // the wheels start from the page's current colours
        assertColours(page[0], page[1], pickerBackground.getColours());

        // Left of the top wheel's centre is half way from blue to magenta, below the bottom one's
        // centre a quarter way from green to cyan.
        pickOnWheel(picker, R.id.colorPreviewModeTop, R.id.colorPickerViewTop, -40, 0);
        pickOnWheel(picker, R.id.colorPreviewModeBottom, R.id.colorPickerViewBottom, 0, 40);
        assertColours(0xFF8000FF, 0xFF00FFBF, pickerBackground.getColours());
        picker.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker writes the edited colours into this preferences file under per-position keys.
        android.content.SharedPreferences prefs = picker.getSharedPreferences("Adroit Timely", 0);
        assertEquals(0xFF8000FF, prefs.getInt("my theme top colour 2", 0));
        assertEquals(0xFF00FFBF, prefs.getInt("my theme bottom colour 2", 0));

        // Once the theme screen gets the picker's result, it shows the new colours. Moving to
        // swatch 3 and back to swatch 2 shows the edit was kept.
        shadowOf(theme).receiveResult(pickIntent, Activity.RESULT_OK, null);
        assertColours(0xFF8000FF, 0xFF00FFBF, background.getColours());
        Finger.tap(theme, ring.getChildAt(9));
        Finger.tap(theme, ring.getChildAt(8));
        assertColours(0xFF8000FF, 0xFF00FFBF, background.getColours());
    }

    /** Opens the wheel from its preview, picks at dx, dy from its centre, and closes it outside. */
    private void pickOnWheel(ColorPickerActivity picker, int previewId, int wheelId, float dx, float dy) {
        View preview = picker.findViewById(previewId);
        View wheel = picker.findViewById(wheelId);
        Finger.tap(picker, preview);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        Finger.frames(picker, 1);
        float[] c = Finger.centre(wheel);
        Finger.gesture(picker, c[0] + dx, c[1] + dy, 0, 0, 0, 0);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        Finger.gesture(picker, at[0] + 2, at[1] + 2, 0, 0, 0, 0);
        Finger.idle(600);
        assertEquals(View.INVISIBLE, wheel.getVisibility());
        assertEquals(View.VISIBLE, preview.getVisibility());
    }

    @Test
    public void backClosesAnOpenWheelBeforeThePickerAndCancelKeepsTheSwatch() {
        openThemeFromAlarmPage();
        Finger.tap(theme, ring.getChildAt(3));
        // Child 10 is swatch 4, so the key that must stay unwritten after cancelling ends in " 4".
        Finger.longPress(theme, ring.getChildAt(10));
        Intent pickIntent = Finger.started(theme, ColorPickerActivity.class, 3);
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pickIntent).setup().get();
        View wheel = picker.findViewById(R.id.colorPickerViewTop);
        Finger.tap(picker, picker.findViewById(R.id.colorPreviewModeTop));
        Finger.frames(picker, 1);
        float[] c = Finger.centre(wheel);
        Finger.gesture(picker, c[0] - 40, c[1], 0, 0, 0, 0);
        // With a wheel open, the first back press only hides the wheel; the picker itself stays
        // open.
        picker.onBackPressed();
        assertEquals(View.INVISIBLE, wheel.getVisibility());
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertFalse(picker.getSharedPreferences("Adroit Timely", 0).contains("my theme top colour 4"));
    }
}
