/*
 * A circular time picker with two touch rings, hours outside and minutes inside, each filled
 * clockwise from 12 o'clock by an arc. A touch down picks a ring by its distance from the center.
 * Moves then update the arc angle, convert it to an hour or minute, and report the value to the
 * AlarmValueListener. Lifting the finger snaps the arc to the chosen value's exact angle. Sizes
 * are computed on the first draw, so before that all radii are zero and no touch selects a ring.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TimePickerView extends View implements View.OnTouchListener {

	final int ACTION_NONE = 0;
	final int ACTION_ROTATE_HOURS_MODE = 1;
	final int ACTION_ROTATE_MINUTES_MODE = 2;

	private float largeRadius, mediumRadius, smallRadius, strokeUnit;
	/**
	 * Stays -1 until computeHour matches a value. computeHour returns the previous value when
	 * nothing matches.
	 */
	private int selectedHour = -1;
	private int selectedMinute;
	private float hourLeft, hourTop, hourRight, hourBottom;
	private float hourRadius, minuteRadius;
	private float minuteLeft, minuteTop, minuteRight, minuteBottom;
	private RectF hourRect;
	private RectF minuteRect;
	private PointF[] hourTicks, minuteTicks;
	private float centerX, centerY;
	private float touchX, touchY;
	private int touchMode;
	private int viewWidth, viewHeight;
	/**
	 * Sweep angles in degrees for drawArcs. They are set by touch, by the snap on lift, or by
	 * setCurrentTime.
	 */
	private float hourArcAngle, minuteArcAngle;
	private Paint hourPaint, minutePaint, touchPaint;

	private AlarmValueListener updateAlarmValueListener;

	public TimePickerView(Context context) {
		super(context);
		initPaints();
	}

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		setOnTouchListener(this);
		hourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		hourPaint.setStyle(Paint.Style.STROKE);
		minutePaint = new Paint(hourPaint);
		hourPaint.setColor(0x70ffffff);
		minutePaint.setColor(0x80ffffff);
		touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchPaint.setStrokeWidth(30f);
	}

	private void initSizes() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		if (viewWidth > viewHeight) {
			viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		} else {
			viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		}
		strokeUnit = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
		// Example: with viewWidth 600 and strokeUnit 20, the radii are 287, 217 and 157.
		// hourRadius is then 252 and minuteRadius 187.
		largeRadius = viewWidth / 2 - strokeUnit * 1.3f / 2;
		mediumRadius = largeRadius - strokeUnit * 3.5f;
		smallRadius = mediumRadius - strokeUnit * 3f;

		hourPaint.setStrokeWidth(largeRadius - mediumRadius);
		minutePaint.setStrokeWidth(mediumRadius - smallRadius);

		// Each arc is stroked along its ring's middle radius with a stroke as wide as the ring, so
		// the arc fills the ring exactly.
		hourRadius = largeRadius - (largeRadius - mediumRadius) / 2;
		minuteRadius = mediumRadius - (mediumRadius - smallRadius) / 2;

		System.out.println("rad larg " + largeRadius);
		System.out.println("rad Med " + mediumRadius);
		System.out.println("rad Small " + smallRadius);
		updateGeometry();
	}

	private void updateGeometry() {
		// Only the counts of these point arrays, 12 and 60, are used by computeHour and
		// computeMinute.
		hourTicks = GeometryUtils.createRadialPoints(largeRadius - (largeRadius - mediumRadius) / 2, centerX, centerY, 12);
		minuteTicks = GeometryUtils.createRadialPoints(mediumRadius - (mediumRadius - smallRadius) / 2, centerX, centerY, 60);

		hourLeft = centerX - hourRadius;
		hourTop = centerY - hourRadius;
		hourRight = centerX + hourRadius;
		hourBottom = centerY + hourRadius;
		hourRect = new RectF(hourLeft, hourTop, hourRight, hourBottom);

		minuteLeft = centerX - minuteRadius;
		minuteTop = centerY - minuteRadius;
		minuteRight = centerX + minuteRadius;
		minuteBottom = centerY + minuteRadius;
		minuteRect = new RectF(minuteLeft, minuteTop, minuteRight, minuteBottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewWidth == 0) {
			initSizes();
		}
		drawArcs(canvas);
	}

	private void drawArcs(Canvas canvas) {
		// arcs start at 12 o'clock
		canvas.drawArc(hourRect, 270, hourArcAngle, false, hourPaint);
		canvas.drawArc(minuteRect, 270, minuteArcAngle, false, minutePaint);
	}

	// clockwise angle of the touch point from 12 o'clock, in (0, 360]
	private float angleOf(float x, float y) {
		// Example: a touch directly to the right of the center gives atan2(-d, 0) = -90, then
		// -450, then -90 after the modulo, and 90 after abs.
		float angle = (float) (Math.toDegrees(Math.atan2(centerX - x, centerY - y)) - 360);
		angle = Math.abs((float) (angle % 360));

		if (angle == 0) {
			angle = 360;
		}
		System.out.println("degree " + angle);
		return angle;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The offset is taken from the center, so zoneAt compares distances against the ring
			// radii.
			touchMode = zoneAt(touchX - centerX, touchY - centerY);
			break;
		case MotionEvent.ACTION_UP:
			switch (touchMode) {
			case ACTION_ROTATE_HOURS_MODE:
				// On lift, the raw angle is replaced by the snapped one. For example, hour 3 gives
				// 90 degrees and hour 12 gives a full 360.
				hourArcAngle = angleOf(touchX, touchY);
				System.out.println("hour arc angle " + hourArcAngle);
				computeHour();
				hourArcAngle = selectedHour * 30;
				invalidate();
				break;
			case ACTION_ROTATE_MINUTES_MODE:
				minuteArcAngle = angleOf(touchX, touchY);
				System.out.println("min arc angle " + minuteArcAngle);
				computeMinute();
				minuteArcAngle = selectedMinute * 6;
				invalidate();

				break;
			default:
				break;
			}
			// Cleared so that later moves do nothing until a new touch down lands on a ring.
			touchMode = ACTION_NONE;

			break;
		case MotionEvent.ACTION_MOVE:
			switch (touchMode) {
			case ACTION_ROTATE_HOURS_MODE:
				// Unlike on lift, the arc follows the raw finger angle, and each move reports the
				// value again.
				hourArcAngle = angleOf(touchX, touchY);
				System.out.println("hour arc angle " + hourArcAngle);
				updateAlarmValueListener.onValue(computeHour());

				invalidate();
				break;
			case ACTION_ROTATE_MINUTES_MODE:
				minuteArcAngle = angleOf(touchX, touchY);
				System.out.println("min arc angle " + minuteArcAngle);
				updateAlarmValueListener.onMinute(computeMinute());
				invalidate();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return true;
	}

	// which ring the offset from the center falls on
	private int zoneAt(float x, float y) {
		float distanceSquared = (x * x + y * y);

		// Compares squared distances, so no square root is needed. Each ring includes its inner
		// edge and excludes its outer edge.
		boolean zone1 = (distanceSquared < (largeRadius * largeRadius) && (distanceSquared >= (mediumRadius * mediumRadius)));
		if (zone1)
			return ACTION_ROTATE_HOURS_MODE;

		boolean zone2 = (distanceSquared < (mediumRadius * mediumRadius) && (distanceSquared >= (smallRadius * smallRadius)));
		if (zone2) {
			return ACTION_ROTATE_MINUTES_MODE;
		}

		return ACTION_NONE;
	}

	/**
	 * Works in hours of 30 degrees. Example: 100 degrees gives 3.33, which falls in (2.5, 3.5] and
	 * returns 3. 350 degrees gives 11.67 and returns 12. Angles up to 15 degrees also give 12, and
	 * those up to 4.5 degrees also set the arc to 360. Hour 0 is never returned.
	 */
	private int computeHour() {
		float measure = hourArcAngle / 30;

		for (int i = 0; i < hourTicks.length; i++) {

			float lowerBound = i - 0.5f;
			float upperBound = i + 0.5f;
			if (measure == 0 || measure == 12 || (measure >= 0) && (measure <= 0.15f)) {
				selectedHour = 12;
				hourArcAngle = 360;
				return selectedHour;
			}
			if (measure > 11.5f && measure <= 12.0f || (measure >= 0) && (measure <= 0.5f)) {
				selectedHour = 12;
				return selectedHour;
			}
			if (measure > lowerBound && measure <= upperBound) {
				selectedHour = i;
				return selectedHour;
			}
		}
		return selectedHour;
	}

	/**
	 * Works in minutes of 6 degrees. Example: 100 degrees gives 16.67 and returns 17. Angles
	 * within 3 degrees of 12 o'clock on either side return 60, not 0, and set the arc to a full
	 * circle.
	 */
	private int computeMinute() {
		float measure = minuteArcAngle / 6;

		for (int i = 0; i < minuteTicks.length; i++) {
			float lowerBound = i - 0.5f;
			float upperBound = i + 0.5f;

			if ((measure >= 0) && (measure <= 0.5f) || (measure > 59.5f) && (measure <= 60.0f)) {
				selectedMinute = 60;
				minuteArcAngle = 360;
				return selectedMinute;
			}
			if (measure > lowerBound && measure <= upperBound) {
				selectedMinute = i;
				return selectedMinute;
			}
		}
		return selectedMinute;
	}
	
	/**
	 * Sets only the arc angles, such as hour 3 giving 90 degrees. It neither changes selectedHour
	 * or selectedMinute nor calls invalidate.
	 */
	public void setCurrentTime(int hour, int minute) {
		hourArcAngle = hour * 30;
		minuteArcAngle = minute * 6;
	}

	public void setUpdateAlarmValueListener(AlarmValueListener updateAlarmValueListener) {
		this.updateAlarmValueListener = updateAlarmValueListener;
	}
	
}
