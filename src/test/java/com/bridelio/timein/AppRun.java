package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.widget.AlarmStore;
import app.widget.TimerStore;

/** Starts the app at MainActivity and opens the screens it starts, as a user's taps would. */
final class AppRun {
    final ActivityController<MainActivity> main;

    AppRun() {
        freshStores();
        main = Robolectric.buildActivity(MainActivity.class).setup();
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

    /** A new process: the store singletons are read again from this test's files on their next use. */
    static void freshStores() {
        try {
            for (Class<?> store : new Class<?>[] { AlarmStore.class, TimerStore.class }) {
                Field instance = store.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the task waiting on the java.util.Timer held in the given field now, as when its delay has
     * passed, and cancels that timer so it cannot run the task again later; returns the task.
     */
    static TimerTask elapse(Object owner, String field) throws Exception {
        Field timerField = owner.getClass().getDeclaredField(field);
        timerField.setAccessible(true);
        Timer timer = (Timer) timerField.get(owner);
        Field queueField = Timer.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(timer);
        Method next = queue.getClass().getDeclaredMethod("getMin");
        next.setAccessible(true);
        TimerTask task = (TimerTask) next.invoke(queue);
        timer.cancel();
        task.run();
        return task;
    }

    /** Cancels the java.util.Timers these screens hold, so none of their tasks runs into a later test. */
    static void cancelTimers(Object... owners) throws Exception {
        for (Object owner : owners) {
            for (Field field : owner.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType() == Timer.class && field.get(owner) != null)
                    ((Timer) field.get(owner)).cancel();
            }
        }
    }
}
