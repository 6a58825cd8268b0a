package app.widget;

import android.graphics.PointF;

import java.util.Calendar;

/**
 * Geometry shared by the dial views. Angles are canvas angles in degrees: 0 at 3 o'clock,
 * 90 at 6, 180 at 9, 270 at 12, going clockwise.
 */
public final class GeometryUtils {
	/**
	 * @return the longer side divided by the shorter side, 1 when a side is 0
	 */
	public static float getAspectRatio(float width, float height) {
		if (width == 0 || height == 0) {
			return 1;
		}
		return Math.max(width, height) / Math.min(width, height);
	}

	/**
	 * @return the drawing unit, a thirtieth of the shorter side (width 600 gives 20)
	 */
	public static float computeDisplayScale(float width, float height) {
		return Math.min(width, height) / 30f;
	}

	/**
	 * @return the unit of a toggle dial that measures a quarter of the screen width by an eighth of
	 *         its height
	 */
	public static float getScreenScale(float screenWidth, float screenHeight) {
		return Math.min(screenWidth / 4f, screenHeight / 8f) / 16f;
	}

	public static PointF polarPoint(float radius, float centerX, float centerY, float degrees) {
		double radians = Math.toRadians(degrees);
		return new PointF((float) (centerX + radius * Math.cos(radians)),
				(float) (centerY + radius * Math.sin(radians)));
	}

	/**
	 * @return count points evenly spaced on the circle, the first at 12 o'clock, going clockwise
	 */
	public static PointF[] createRadialPoints(float radius, float centerX, float centerY, int count) {
		PointF[] points = new PointF[count];
		for (int i = 0; i < count; i++) {
			points[i] = polarPoint(radius, centerX, centerY, 360f * i / count - 90);
		}
		return points;
	}

	/**
	 * @return the divisor that scales the 200 unit hour and minute glyphs to fit four digits and a
	 *         colon across the shorter side
	 */
	public static float getSizeFactor(float width, float height) {
		return 200f / (Math.min(width, height) / 4.5f);
	}

	/**
	 * @return the divisor for the half-size seconds glyphs
	 */
	public static float getHalfSizeFactor(float width, float height) {
		return 200f / (Math.min(width, height) / 9f);
	}

	/**
	 * @return the current digit at position type on a 12 hour clock (0 shown as 12): 1 hour tens,
	 *         2 hour ones, 3 minute tens, 4 minute ones, 5 seconds tens, 6 seconds ones, else 0
	 */
	public static int getClockDigit(int type) {
		Calendar calendar = Calendar.getInstance();
		int hours = calendar.get(Calendar.HOUR);
		hours = (hours == 0) ? 12 : hours;
		int minutes = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);
		switch (type) {
			case 1:
				return hours / 10;
			case 2:
				return hours % 10;
			case 3:
				return minutes / 10;
			case 4:
				return minutes % 10;
			case 5:
				return seconds / 10;
			case 6:
				return seconds % 10;
			default:
				return 0;
		}
	}
}
