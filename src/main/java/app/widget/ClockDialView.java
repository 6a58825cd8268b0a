/*
 * Draws a dial with numbered marks every five steps, an arc and text read-outs, and turns finger
 * movement around the centre into a running count where a full clockwise turn adds 60. Layout
 * happens on the first draw. Each MOVE event goes through updateFromTouch, which maps the finger
 * to a mark, lets updateDirection add or subtract the step and sets the arc sweep, while hourAt
 * records which half of the dial was touched. No DOWN test gates the drag, so any move anywhere on
 * the view counts.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

public class ClockDialView extends View implements OnTouchListener {

	private Paint arcPaint, textPaint;
	private RectF arcBounds;
	private int width, height, accumulatedValue;
	private float sweepAngle = 0, dialSize, innerRadius, labelRadius, outerRadius;
	private float centerX, centerY;
	private PointF[] tickPoints, innerPoints, labelPoints;
	private int hourValue,currentValue ,previousValue , touchIndex;
	private final int zeroIndex = 0,oneIndex = 1;
	private int selectedMark;

	public ClockDialView(Context context) {
		super(context);
		initPaints();
	}

	public ClockDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ClockDialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Returns the clockwise angle from 12 o'clock, in (0, 360], computed the same way as in the
	 * alarm dial.
	 */
	private float angleOf(float x, float y, int view) {
		double angleRad = Math.atan2(centerX - x, centerY - y);
		double angleDegree = Math.toDegrees(angleRad);
		float angle = Math.abs((float) ((float) (angleDegree - 360) % 360.0));
		if (angle == 0)
			angle = 360;
		return angle;
	}
	
	/**
	 * Subtracts 360 from the raw atan2 angle, which lies in [-180, 180], divides by 360 and
	 * truncates. The right half gives 1 (top: |-360/360| = 1; right: |-450/360| = 1.25), and the
	 * left half gives 0 (left: |-270/360| = 0.75; bottom: |-180/360| = 0.5).
	 */
	private int hourAt(float x, float y, int view) {
		double angleRad = Math.atan2(centerX - x, centerY - y);
		double angleDegree = Math.toDegrees(angleRad);
		float angle = (float) ((float) (angleDegree - 360) / 360.0);
		return (int) Math.abs(angle);
	}


	private void computePoints() {
		labelPoints = GeometryUtils.createRadialPoints(labelRadius, centerX, centerY, 60);
		tickPoints = GeometryUtils.createRadialPoints(outerRadius, centerX, centerY, 60);
		innerPoints = GeometryUtils.createRadialPoints(innerRadius, centerX, centerY, 60);
	}

	/**
	 * Draws at every fifth point, giving 12 labels: the computed angle at the tick ring and the
	 * point index on the label ring.
	 */
	private void drawTicks(Canvas canvas) {
		for (int i = 0; i < tickPoints.length; i++) {
			if(i % 5 == 0 )	{
				canvas.drawText(""+angleOf(tickPoints[i].x, tickPoints[i].y, 0),tickPoints[i].x, tickPoints[i].y, textPaint);
				canvas.drawText(""+i,labelPoints[i].x, labelPoints[i].y, textPaint);

			}
		}
	}

	/**
	 * Mark 60 (the top) is stored as 0 in currentValue but passed as 60 to updateDirection. The
	 * sweep is the mark times 6 degrees, so mark 15 draws 90 degrees, and it stays 0 while the
	 * count is 0.
	 */
	private void updateFromTouch(float x, float y) {
		float angle = angleOf(x, y, 0);
		currentValue = (int) (angle==360 ? 60: angle /6f);
		int index = 	indexFromAngle(angle);
		currentValue = index;
		if(currentValue==60)
			currentValue = 0;
		updateDirection(index);
		if(accumulatedValue == 0)
			this.sweepAngle =0;
		else
		this.sweepAngle = index*6;
		invalidate();
	}
	/**
	 * Rounds angle / 6 half-down; within half a mark either side of the top it returns 60, and it
	 * falls back to the last selectedMark when no range matches.
	 */
	private int indexFromAngle(float angle ) {
		final float currentValue =  angle/ 6f;
		for (int i = 0; i < this.labelPoints.length; i++) {
			final float lowerBound = (i - 0.5f);
			final float upperBound = (i + 0.5f);
			if ((currentValue >= 0 && currentValue <= 0.5f)
					|| (currentValue > 59.5f && currentValue <= 60f) ) {
				selectedMark = 60;
				return selectedMark;
			} else if ((currentValue > lowerBound && currentValue <= upperBound)) {
				selectedMark = i;
				return selectedMark;
			}
		}
		return selectedMark;
	}


	private void initPaints() {
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Style.STROKE);
		arcPaint.setColor(Color.WHITE);
		textPaint = new Paint(arcPaint);
		textPaint.setTextAlign(Align.CENTER);
		setOnTouchListener(this);
	}

	/**
	 * With width 600 and a dial size of 20, the ticks sit at 295, the labels at 260 and the arc at
	 * 230; the text size equals the dial size.
	 */
	private void layoutDial() {
		width = this.getWidth();
		height = this.getHeight();
		centerX = width / 2;
		centerY = height / 2;
		this.dialSize = GeometryUtils.computeDisplayScale(width, height);
		if (width > height) {
			width = (int) (width / GeometryUtils.getAspectRatio(width, height));
		} else {
			height = (int) (height / GeometryUtils.getAspectRatio(width, height));
		}
		this.outerRadius = width / 2 - (dialSize / 4);
		labelRadius = (width / 2) - 2 * dialSize;
		innerRadius = labelRadius - (1.5f) * (dialSize);
		this.arcBounds = new RectF(centerX - innerRadius, centerY
				- innerRadius, centerX + innerRadius, centerY + innerRadius);
		arcPaint.setStrokeWidth(dialSize / 3);
		textPaint.setStrokeWidth(dialSize / 8);
		textPaint.setTextSize(dialSize);
		computePoints();
	}

	// Adds or removes minutes depending on how far the touch moved since the previous index
	private void updateDirection(int moveIndex) {
		// Under 30 the wrapped difference is treated as counter-clockwise (case 1, subtract), and
		// 30 or more as clockwise (case 0, add). For example, 10 to 12 gives 60 - 12 + 10 = 58, so
		// it is clockwise and adds 2; 12 to 10 gives 2, so it is counter-clockwise and removes 2.
		int actualValue = previousValue < moveIndex ? 60-moveIndex+previousValue : moveIndex - previousValue;
		actualValue = Math.abs(actualValue);
		
		if (actualValue != 0) {
			System.out.println("Prev = "+previousValue +" moving value = "+moveIndex);
			final String clockwise = "clockwise";
			final String antiClockwise = "anticlockwise";
			String directionName = actualValue < 30 ? antiClockwise
					: clockwise;
			
			switch (actualValue < 30 ? 1 : 0) {
			case 0:
				// From zero, a clockwise count starts only when the previous mark is 0.
				if(accumulatedValue == 0 && previousValue >0) {
					sweepAngle = 0;
					previousValue = moveIndex;
					return;
				}
			if(moveIndex < previousValue) {
				accumulatedValue += (60- previousValue) + moveIndex;
				previousValue = moveIndex;
			}else if(moveIndex > previousValue ) {
				accumulatedValue += moveIndex-previousValue; 	
				previousValue = moveIndex;
			}
			else if(moveIndex == 60 || accumulatedValue == 0) {
				accumulatedValue += 60 - previousValue;
				previousValue = 0;
			}
			break;
			
			case 1:
				// At zero, counter-clockwise moves only update previousValue.
				if(accumulatedValue == 0) {
					sweepAngle = 0;
					previousValue = moveIndex;
					return;
				}
				if(moveIndex < previousValue) {
					accumulatedValue += moveIndex - previousValue;
					previousValue =  moveIndex;
				}else if(moveIndex > previousValue) {
					// Crossing the top counter-clockwise, from 2 to 58, removes (60 - 58) + 2 = 4.
					accumulatedValue -= (60-moveIndex)+previousValue;
					previousValue = moveIndex;
				}
				else if(moveIndex ==0 || moveIndex ==60) {
					accumulatedValue -= previousValue; 
					previousValue = 60;
				}
				// A step back larger than the count stops at zero.
				if(accumulatedValue < 0)
					accumulatedValue = 0;
				
				break;	
			}
			
			
			System.out.println("direction = "+directionName + "current value "+accumulatedValue);		
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(width == 0) {
			this.layoutDial();
			System.out.println("330");
		}
		// A start of 270 is 12 o'clock on the canvas, and the arc grows clockwise.
		canvas.drawArc(arcBounds, 270, sweepAngle, false, arcPaint);
		canvas.drawText("hour value"+hourValue, 100,  20, textPaint);
		// Shows the count as turns and marks, so 135 reads 2:15.
		canvas.drawText("current time "+accumulatedValue+" i.e "+accumulatedValue/60+":"+accumulatedValue%60, width/4, 70, textPaint);
		drawTicks(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Releasing at zero resets the previous mark, so the next count starts from the top.
			if(accumulatedValue == 0 ) {
				sweepAngle = 0;
				touchIndex =0;
				previousValue = 0 ;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			updateFromTouch(x, y);
			hourValue = hourAt(x, y, 0);
			break;

		default:
			break;
		}
		return true;
	}

}
