package com.bridelio.timein;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Drives a screen as a person does: touches at window points, and the frames the screen asks for. */
final class Finger {

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f };
    }

    static void touch(Activity a, int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        a.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses at x, y for pressMillis, moves by dx, dy in steps 10 ms apart, and lifts. */
    static void gesture(Activity a, float x, float y, long pressMillis, float dx, float dy, int steps) {
        long down = SystemClock.uptimeMillis();
        touch(a, MotionEvent.ACTION_DOWN, x, y, down);
        idle(pressMillis);
        for (int i = 1; i <= steps; i++) {
            idle(10);
            touch(a, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, down);
        }
        touch(a, MotionEvent.ACTION_UP, x + dx, y + dy, down);
        idle(0);
    }

    /** A tap, then the pause a person leaves before the next one. */
    static void tap(Activity a, View v) {
        float[] c = centre(v);
        gesture(a, c[0], c[1], 50, 0, 0, 0);
        idle(300);
    }

    static void longPress(Activity a, View v) {
        float[] c = centre(v);
        gesture(a, c[0], c[1], 700, 0, 0, 0);
    }

    /** Lets 30 ms pass n times and draws the screen each time it asked to be drawn. */
    static void frames(Activity a, int n) {
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            idle(30);
            if (decor.isDirty())
                decor.draw(canvas);
        }
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The screen a started, skipping others it started before, checked against the request code. */
    static Intent started(Activity a, Class<?> screen, int requestCode) {
        IntentForResult next;
        do {
            next = shadowOf(a).getNextStartedActivityForResult();
        } while (!next.intent.getComponent().getClassName().equals(screen.getName()));
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }
}
