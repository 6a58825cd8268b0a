/*
 * Robolectric tests for ShareAppActivity, which lists in a GridView the apps that can take a
 * plain-text ACTION_SEND and forwards a share intent to the one tapped. The first test registers
 * two such apps with the shadow package manager and checks the cell text, the package the intent
 * is sent to, its subject and link, and that the screen finishes. The second runs with no app
 * registered and expects a toast and an immediate finish.
 */
package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {
    @Test
    public void aTapSendsTheVersionAndLinkToTheChosenApp() {
        // Two resolvers are added for the same text/plain send intent, and the grid should show
        // them in the order they were added, so "Chat" is cell 1.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String name : new String[] { "Mail", "Chat" }) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(share,
                    ShadowResolveInfo.newResolveInfo(name, "org.example." + name, "org.example." + name + ".Send"));
        }
        ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        TextView cell = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textView1);
        assertEquals("Chat", cell.getText().toString());

        // Clicking position 1 must send to the Chat package, with a subject of the app name and
        // version and a text ending in the store link for this package.
        grid.performItemClick(null, 1, 1);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.Chat", sent.getPackage());
        assertEquals("Time In:1.0", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.bridelio.timein"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoAppItSaysSoAndCloses() {
        ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        // With no resolver registered, the screen shows a toast and finishes; the expected prefix
        // contains two spaces because the toast's text does.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No  application"));
        assertTrue(screen.isFinishing());
    }
}
