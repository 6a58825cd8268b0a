/*
 * Starts MainActivity as a launcher would, on a 360 by 640 dp screen with native graphics, and
 * saves what it draws as a PNG. The help.seen system property decides whether help is already
 * recorded as seen. When it is not, the help screen is built from the intent MainActivity fired,
 * so that screen is the one captured.
 */
package com.bridelio.timein;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.widget.AppUtil;

/** Starts the app as a launcher does on a phone-sized screen and saves it to target/screen.png (see README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {
    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a JVM system property and is false when it is absent, so by
        // default the help screen is captured.
        AppUtil.setHelpScreenStatus(RuntimeEnvironment.getApplication(), Boolean.getBoolean("help.seen"));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records the activity that MainActivity starts; building it from that
        // intent is what makes help appear.
        Intent help = shadowOf(activity).getNextStartedActivity();
        if (help != null) {
            activity = Robolectric.buildActivity(HelpScreenActivity.class, help).setup().get();
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is already laid out by setup, so its size sets the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
