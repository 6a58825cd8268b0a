/*
 * Draws a circular dial with a draggable knob and an arc, and turns a drag around the dial into a
 * running count of marks where each full clockwise turn adds 60. On the first draw, layoutDial
 * sizes the rings and asks GeometryUtils for 60 points on each ring. After that, touch events flow
 * from onTouch through updateFromTouch, which maps the finger to a mark with angleOf and
 * indexFromAngle, updates the count in updateDirection, moves the knob and reports the count to
 * the position listener as whole turns and remainder. Both listeners are called without null
 * checks, so they must be set before the first drag.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.bridelio.timein.MainActivity;

public class AlarmDialView extends View implements OnTouchListener {

	private Paint linePaint, arcPaint, knobPaint, shadowPaint, gradientPaint;
	/**
	 * totalValue is the running count, and previousIndex is the last mark seen during a drag, from
	 * 0 to 60.
	 */
	private int selectedIndex, previousIndex, height, width, lastIndex, totalValue;
	private float centerX, centerY, lineStartX, lineStartY, lineEndX, lineEndY,
			knobX, knobY, knobRadius, dialRadius, outerRadius, middleRadius,
			innerRadius, highlightRadius;
	private RectF arcBounds, fullArcBounds, shrunkArcBounds;
	private boolean isDragging;
	/**
	 * Static, so every instance shares the outer and inner points of whichever view ran layoutDial
	 * last; middlePoints belongs to each instance.
	 */
	private static PointF[] outerPoints, innerPoints;
	private PointF[] middlePoints;
	private int[] gradientColors = { Color.WHITE, Color.WHITE, 0x05000000 };
	private  float sweepAngle = 0;
	private final int zeroIndex = 0, oneIndex = 1;
	private int initialValue = 1;
	private MainActivity activity;
	private CircleRadiusListener radiusListener;
	private PositionListener timerListener;

	public AlarmDialView(Context context) {
		super(context);
		initPaints();
	}

	public AlarmDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public AlarmDialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Returns the clockwise angle from 12 o'clock, in (0, 360]. Directly above the centre, atan2
	 * gives 0 and (0 - 360) % 360 has magnitude 0, so it becomes 360. To the right, atan2 gives
	 * -90 and |(-90 - 360) % 360| = 90. To the left, 90 becomes 270.
	 */
	private float angleOf(float x, float y) {
		double angleRad = Math.atan2(centerX - x, centerY - y);
		double angleDegree = Math.toDegrees(angleRad);
		float angle = Math.abs((float) ((float) (angleDegree - 360) % 360.0));
		if (angle == 0)
			angle = 360;
		return angle;
	}

	private void computePoints() {
		outerPoints = GeometryUtils.createRadialPoints(outerRadius, centerX,
				centerY, 60);
		middlePoints = GeometryUtils.createRadialPoints(middleRadius, centerX,
				centerY, 60);
		innerPoints = GeometryUtils.createRadialPoints(innerRadius, centerX,
				centerY, 60);
	}

	/**
	 * Canvas angles start at 3 o'clock, so a start of 270 begins the arc at 12 o'clock and it
	 * grows clockwise; the knob is drawn after its shadow so it sits on top.
	 */
	private void drawDial(Canvas canvas) {
		canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint);
		canvas.drawCircle(knobX, knobY, highlightRadius, shadowPaint);
		canvas.drawCircle(knobX, knobY, knobRadius, knobPaint);
		canvas.drawArc(arcBounds, 270, sweepAngle, false, arcPaint);
	}

	/**
	 * The arc follows the touched mark, so mark 15 sweeps 90 degrees, while the knob and the
	 * listener follow the count: a count of 135 puts the knob on mark 15 and reports 2 and 15.
	 */
	private void updateFromTouch(float x, float y) {
		float angle = angleOf(x, y);
		int index = indexFromAngle(angle);
		updateDirection(index);
		if(totalValue == 0)
			this.sweepAngle =0;
		else
		this.sweepAngle = index*6;
		// A negative count is reset to 0 without moving the knob or notifying the listener.
		if (totalValue<0){
			totalValue =0;
			return;
		}
			
		moveKnobTo(totalValue%60);
		timerListener.onPositionSelected((totalValue/60));
		
		timerListener.onPositionChanged(totalValue%60);
		invalidate();

	}

	/**
	 * Divides by 6 degrees and rounds half-down, so 93 degrees is 15.5, which falls in (14.5,
	 * 15.5] and gives 15. Within half a mark either side of the top (0 to 0.5, or above 59.5) it
	 * returns 60, never 0. The result is kept in lastIndex and returned again if no range matches.
	 */
	private int indexFromAngle(float angle) {
		final float currentValue = angle / 6f;
		for (int i = 0; i < this.outerPoints.length; i++) {
			final float lowerBound = (i - 0.5f);
			final float upperBound = (i + 0.5f);
			if ((currentValue >= 0 && currentValue <= 0.5f)
					|| (currentValue > 59.5f && currentValue <= 60f)) {
				lastIndex = 60;
				return lastIndex;
			} else if ((currentValue > lowerBound && currentValue <= upperBound)) {
				lastIndex = i;
				return lastIndex;
			}
		}
		return lastIndex;
	}

	// to compute knobTouched

	private boolean isInsideKnob(float x, float y) {
		// True when the touch lies within four dial radii of the knob centre, since 4 * (2r)^2
		// equals (4r)^2.
		float dx = x - knobX;
		float dy = y - knobY;
		if (dx * dx + dy * dy <= 4 * (dialRadius + dialRadius)
				* (dialRadius + dialRadius))
			return true;

		return false;
	}

	/**
	 * Compares squared distances to test whether the touch lies between innerRadius minus six dial
	 * radii and middleRadius.
	 */
	private boolean isInsideRing(float x, float y) {
		float dx = x - centerX;
		float dy = y - centerY;
		float d = dx * dx + dy * dy;
		if (d <= middleRadius * middleRadius
				&& d >= (innerRadius - 6 * dialRadius)
						* (innerRadius - 6 * dialRadius))
			return true;
		else
			return false;

	}

	private void initPaints() {
		this.setOnTouchListener(this);
		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint = new Paint(gradientPaint);
		linePaint.setColor(Color.WHITE);
		arcPaint = new Paint(linePaint);
		// knobPaint is copied before arcPaint is set to STROKE, so the knob is drawn filled while
		// the arc is drawn as an outline.
		knobPaint = new Paint(arcPaint);
		arcPaint.setStyle(Style.STROKE);
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobPaint.setColor(Color.WHITE);
		shadowPaint.setColor(0x50000000);
		// When the context is not a MainActivity, the failed cast is dropped and activity stays
		// null.
		try {
			activity = (MainActivity) this.getContext();
		} catch (Exception e) {

		}
	}

	/**
	 * Needs the measured size, so onDraw calls it while width is still 0. The centre comes from
	 * the measured size, and only afterwards is the longer side divided by the aspect ratio.
	 */
	private void layoutDial() {
		width = this.getWidth();
		height = this.getHeight();
		centerX = width / 2;
		centerY = height / 2;
		dialRadius = GeometryUtils.computeDisplayScale(width, height);
		if (width > height) {
			width = (int) (width / GeometryUtils.getAspectRatio(width, height));
		} else {
			height = (int) (height / GeometryUtils.getAspectRatio(width, height));
		}
		// With width 600 and a dial radius of 20, the rings sit at 300 (middle), 260 (outer, where
		// the knob sits) and 230 (inner, where the arc is drawn).
		middleRadius = (width / 2);
		outerRadius = (width / 2) - (2 * dialRadius);
		innerRadius = outerRadius - (1.5f) * (dialRadius);
		computePoints();
		this.highlightRadius = this.dialRadius;
		// The knob is two thirds of the dial radius and its shadow is the full dial radius, so the
		// shadow shows as a ring around it.
		this.knobRadius = this.dialRadius - (dialRadius / 3);
		RadialGradient gradient = new RadialGradient(outerPoints[0].x,
				outerPoints[0].y, this.knobRadius, this.gradientColors, null,
				Shader.TileMode.MIRROR);
		this.gradientPaint.setShader(gradient);
		linePaint.setStrokeWidth(dialRadius / 4);
		moveKnobTo(selectedIndex);
		this.fullArcBounds = new RectF(centerX - innerRadius, centerY - innerRadius,
				centerX + innerRadius, centerY + innerRadius);
		this.arcBounds = fullArcBounds;
		// The shrunk bounds pull the arc one dial radius inside the full bounds; updateDirection
		// switches arcBounds between the two.
		this.shrunkArcBounds = new RectF(centerX - (innerRadius -dialRadius), centerY -(innerRadius-dialRadius),
				centerX + (innerRadius-dialRadius), centerY + (innerRadius-dialRadius));
		arcPaint.setStrokeWidth(dialRadius / 4);
	}

	/**
	 * Any index outside 0 to 59, including 60 for the top, lands on point 0. The knob sits on the
	 * outer ring, and the line runs from the middle ring to the inner ring at the same index.
	 */
	private void moveKnobTo(int moveIndex) {
		if (moveIndex >= 60 || moveIndex <0 )
			moveIndex = 0;

		this.knobX = outerPoints[moveIndex].x;
		this.knobY = outerPoints[moveIndex].y;
		this.lineStartX = middlePoints[moveIndex].x;
		this.lineStartY = middlePoints[moveIndex].y;
		this.lineEndX = innerPoints[moveIndex].x;
		this.lineEndY = innerPoints[moveIndex].y;
		RadialGradient gradient = new RadialGradient(outerPoints[moveIndex].x,
				outerPoints[moveIndex].y, this.dialRadius,
				this.gradientColors, null, Shader.TileMode.MIRROR);
		this.gradientPaint.setShader(gradient);
	}

	// Adds or removes minutes depending on how far the knob moved since the previous index
	private void updateDirection(int moveIndex) {
		// Direction comes from the size of the wrapped difference. A clockwise step from 10 to 12
		// gives 60 - 12 + 10 = 58, and a counter-clockwise step from 12 to 10 gives |10 - 12| = 2.
		// Values under 30 count as counter-clockwise (case 0) and 30 or more as clockwise (case
		// 1). Equal marks, or 60 after 0, give 0 and change nothing.
		int actualValue = previousIndex < moveIndex ? 60-moveIndex+previousIndex : moveIndex - previousIndex;
		actualValue = Math.abs(actualValue);
		
		if (actualValue != 0) {
			switch (actualValue < 30 ? 0 : 1) {
			case 0:
				// At zero, counting down is ignored and only previousIndex follows the finger.
				if(totalValue == 0 ) {
					previousIndex = moveIndex;
					return;
				}
					
				if(moveIndex < previousIndex) {
					totalValue += moveIndex-previousIndex;
					previousIndex = moveIndex;
				}else if(moveIndex > previousIndex ) {
					// Crossing the top counter-clockwise, from 2 to 58, removes (60 - 58) + 2 = 4.
					totalValue -= (60-moveIndex)+previousIndex;
					previousIndex = moveIndex;
				}
				else if(moveIndex == 0 || moveIndex ==60) {
					totalValue -= previousIndex;
					previousIndex = 60;
					
				}
				this.arcBounds = this.fullArcBounds;
				radiusListener.onRadiusNormal();
				break;
				
			case 1:
				// From zero, clockwise counting only starts when the previous mark is 0, that is
				// when the drag begins at the top.
				if(totalValue == 0 && previousIndex >0) {
					previousIndex = moveIndex;
					return;
				}
					
				
				// A clockwise step that starts on marks 51 to 59 uses the shrunk arc and tells the
				// radius listener; any other step restores the full arc.
				if (previousIndex < 60 && previousIndex > 50) {
					this.arcBounds = shrunkArcBounds;
					radiusListener.onRadiusShrunk();
				} else
				{
					radiusListener.onRadiusNormal();
					this.arcBounds = fullArcBounds;				
				}
					
				if(moveIndex < previousIndex) {
					// Crossing the top clockwise, from 58 to 2, adds (60 - 58) + 2 = 4.
					totalValue += (60- previousIndex) + moveIndex;
					previousIndex = moveIndex; 	
				}else if(moveIndex > previousIndex ) {
					totalValue += moveIndex-previousIndex; 	
					previousIndex = moveIndex;
				}
				else if(moveIndex == 60 || totalValue == 0) {
					totalValue += 60 - previousIndex;
					previousIndex = 0;
				}
				break;	
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (width == 0)
			layoutDial();
		drawDial(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With timer status 0, the touch is not consumed and no drag can start.
		if(AppUtil.getTimerStatus()==0) {
		activity.disableEditing();
			return false;
		}
		final float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isInsideRing(x, y);
			// A drag only starts when the press lands near the knob.
			isDragging = isInsideKnob(x, y);
			break;

		case MotionEvent.ACTION_UP:
			// Releasing at a count of zero also resets previousIndex, so the next count begins
			// from the top; the knob then snaps to the count's mark.
			if (totalValue == 0) {
				sweepAngle = 0;
				previousIndex = 0;
				moveKnobTo(0);
			}
			moveKnobTo(totalValue % 60);
			System.out.println("currval "+totalValue);
			activity.disableEditing();
			isDragging = false;

			break;
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				updateFromTouch(x, y);
				AppUtil.setTimerStatus(this.getContext(), 2);
			}
			break;

		}
		// Returning true keeps MOVE and UP events coming after DOWN.
		return true;
	}
	
	public void setCircleRadiusUpdateListener(CircleRadiusListener listener ) {
		radiusListener = listener;
	}
	
	public void setTimerValueUpdateListener(PositionListener listener ) {
		this.timerListener =  listener;
	}

}
