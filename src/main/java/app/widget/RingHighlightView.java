/*
 * Draws concentric rings of dots around the view middle, each ring split into dotTotal slots. Only
 * the arc of slots from highlightStart up to highlightEnd is painted, with alpha rising from the
 * inner to the outer ring. highlightAngle turns a touch angle into that arc and redraws, while
 * reset empties the arc so nothing is drawn. Ring radii and dot positions are built on the first
 * draw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class RingHighlightView extends View {

	private Paint basePaint, highlightPaint, strokePaint, textPaint;
	private int lastIndex = 0;
	private int offset = 0;
	private int dotTotal = 60;
	private int viewWidth, viewHeight;
	private PointF[][] dotPoints;
	private float[] ringRadii;
	private float dotRadius;
	private float sweep;
	private float ringRadius;
	private float dotStartOffset;
	/**
	 * Computed once from dotTotal at construction: 60 / 5 = 12 slots on each side of the hovered
	 * slot.
	 */
	int highlightSpan = dotTotal / 5;
	private int hoverIndex;
	private int lastHover;
	private String centerText = "Short Nap";
	private int highlightStart = 0;
	private int highlightEnd = 0;
	private float unitSize;
	private int centerX;
	private int centerY;
	private int dotCount;
	private float dotLimitRadius;
	private float outerRadius;

	public RingHighlightView(Context context) {
		super(context);
		initPaints();
	}

	public RingHighlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public RingHighlightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setColor(0x40FFFFFF);
		highlightPaint = new Paint(basePaint);
		highlightPaint.setColor(0xAAFFFFFF);
		strokePaint = new Paint(basePaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFFFFFFF);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	}

	private void computeLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		if (viewWidth > viewHeight) {
			viewWidth /= GeometryUtils
					.getAspectRatio(viewWidth, viewHeight);

		} else {
			viewHeight /= GeometryUtils
					.getAspectRatio(viewWidth, viewHeight);
		}

		unitSize = GeometryUtils.computeDisplayScale(viewWidth,
				viewHeight);
		outerRadius = dotLimitRadius = (viewWidth / 2) -  (unitSize * 2.75f) ;
		ringRadius = dotStartOffset = unitSize * 2.8f;
		dotLimitRadius -= unitSize * 2f;
		// Example: a divided width of 600 and unitSize 20 give outerRadius 245, dotLimitRadius
		// 205, a start of 56 and dotCount (205 - 56) / 20 = 7. After the extra unit, the rings sit
		// at 76, 96, and so on up to 196.
		dotCount = (int) ((dotLimitRadius - dotStartOffset) / unitSize);

		dotStartOffset += unitSize;
		ringRadii = new float[dotCount];
		dotPoints = new PointF[dotCount][];
		for (int i = 0; i < ringRadii.length; i++) {
			ringRadii[i] = dotStartOffset + (i * unitSize);
			PointF[] dotPoint = GeometryUtils.createRadialPoints(
							ringRadii[i], centerX, centerY, dotTotal);
			dotPoints[i] = dotPoint;
		}

		dotRadius = (unitSize) / 4.95f;

		strokePaint.setStrokeWidth((ringRadius / 6.0f));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(ringRadius / 2.5f);

		strokePaint.setStrokeWidth(unitSize / 5.0f);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewWidth == 0) {
			computeLayout();

		}

		float inc = 0;
		try {
			// This is integer division: 7 rings give an increment of 32, so ring alphas run 25, 57
			// and on up to 217, never passing 255. With no rings the division throws, and the loop
			// below does nothing.
			inc = 230 / dotCount;
		} catch (Exception e) {
			// dotCount is zero when there is no room for dots
		}

		for (int i = 0; i < dotCount; i++) {
			PointF[] dots = dotPoints[i % dotCount];

			basePaint.setAlpha((int) (i * inc + 25.0f));

			for (int j = highlightStart; j < highlightEnd; j++) {

				try {
					// The modulo wraps arcs past the last slot: a start of 53 and an end of 77
					// draw slots 53 to 59 and then 0 to 16.
					PointF dot = dots[j % dotTotal];
					canvas.drawCircle(dot.x, dot.y, dotRadius, basePaint);

				} catch (Exception e) {
					break;
				}

			}
		}

	}

	public void highlightAngle(float x, float y, float angle) {

		// 360 / 60 = 6° per slot, so 90° lands in slot 15 and the arc covers slots 3 to 26.
		hoverIndex = (int) (angle / (360 / dotTotal));

		highlightStart = hoverIndex  - highlightSpan ;
		// Near the top of the ring the start goes negative and is moved up by dotTotal: 30° gives
		// slot 5, start 53 and end 77, which onDraw wraps. The arc always spans 2 × highlightSpan
		// slots.
		if (highlightStart < 0)
			highlightStart = (dotTotal + hoverIndex) - highlightSpan;
		highlightEnd = highlightStart + (highlightSpan * 2);
			
		invalidate();

	}

	public void reset() {
		// Equal start and end make the inner loop of onDraw run zero times, so nothing is drawn
		// until the next highlightAngle.
		highlightEnd = highlightStart = 0;
		lastIndex = 0;

		offset = 0;
		lastHover = 0;

		hoverIndex = 0;

		sweep = 0;

		invalidate();
	}

	public void setCenterTextValue(String value) {
		centerText = value;

	}
}
