/*
 * Returns the X velocity that a VelocityTracker computed for one pointer id.
 */
package app.widget;

import android.view.VelocityTracker;

class VelocityTrackerHelper {
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }
}
