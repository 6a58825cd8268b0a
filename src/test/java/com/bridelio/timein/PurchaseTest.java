/*
 * Robolectric tests for the in-app purchase dialog, InAppDialogActivity, which pages between two
 * packs with a ViewPager and a tab button for each. dialog() opens the activity on the page passed
 * in the PURCHASE_VIEW extra. lit() reads a tab's highlight from its background type, and page()
 * fetches the fragment behind the pager's current item. One test switches tabs and taps each
 * page's buy button, then checks that nothing was recorded as bought. The other marks one SKU
 * bought before opening and checks that the pager drops to a single page.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.widget.PackFragment;
import app.widget.PurchaseFragment;
import app.widget.SkuPreferences;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * AppRun is ended in end() after each test.
     */
    private final AppRun app = new AppRun();

    @After
    public void end() {
        app.end();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and pager are
     * ready when this returns; the extra picks the page the pager opens on.
     */
    private static ActivityController<InAppDialogActivity> dialog(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppDialogActivity.class)
                .putExtra("PURCHASE_VIEW", page);
        return Robolectric.buildActivity(InAppDialogActivity.class, intent).setup();
    }

    /**
     * A tab counts as lit when its background is anything other than a plain ColorDrawable, for
     * example a drawable image rather than a flat colour.
     */
    private static boolean lit(Activity dialog, int tab) {
        return !(dialog.findViewById(tab).getBackground() instanceof ColorDrawable);
    }

    private static Fragment page(FragmentActivity dialog) {
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager);
        // Asks the adapter for the item at the pager's current position, so the result follows
        // whichever tab was last chosen.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void tabsSwitchPagesAndEachBuyStaysUnpaid() {
        InAppDialogActivity dialog = dialog(1).get();
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager);
        // Opened on page 1 of two, only the second tab should be lit before any click.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(lit(dialog, R.id.packtwo_button) && !lit(dialog, R.id.packone_button));
        page(dialog).getView().findViewById(R.id.purchase_button).performClick();

        // Tapping the first tab must move the pager to item 0 and swap the highlight between the
        // two tabs.
        dialog.findViewById(R.id.packone_button).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(lit(dialog, R.id.packone_button) && !lit(dialog, R.id.packtwo_button));
        assertTrue(page(dialog) instanceof PackFragment);
        page(dialog).getView().findViewById(R.id.purchase_button).performClick();

        // Both requests went through BillingService, which saves its keys after each answer.
        assertTrue(new File(dialog.getFilesDir(), "unmanagedkeys").exists());
        // Neither buy tap may mark a SKU as purchased in SkuPreferences.
        assertFalse(SkuPreferences.isOtherSkuPurchased(dialog));
        assertFalse(SkuPreferences.isPuzzleSkuPurchased(dialog));
    }

    @Test
    public void aBoughtPackLeavesOnlyTheOtherPageLit() {
        // Marking the other SKU bought before the dialog opens leaves the adapter with one page, a
        // PurchaseFragment, with the second tab lit even though page 0 was asked for.
        SkuPreferences.markOtherSkuPurchased(app.main());
        InAppDialogActivity dialog = dialog(0).get();
        assertEquals(1, ((ViewPager) dialog.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(page(dialog) instanceof PurchaseFragment);
        assertTrue(lit(dialog, R.id.packtwo_button) && !lit(dialog, R.id.packone_button));
    }
}
