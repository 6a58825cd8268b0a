package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app at MainActivity and opens the screens it starts, as a user's taps would. */
final class AppRun {
    final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    AppRun() {
        shadowOf(main.get()).clearNextStartedActivities(); // the first-run help screen
    }

    MainActivity main() {
        return main.get();
    }

    /** The screen `from` started last must be `type`; it is opened with the intent it was given. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Ends MainActivity, which also ends the billing and analytics sessions it began. */
    void end() {
        main.pause().stop().destroy();
    }
}
