/*
 * Draws a dial: a full ring stroked with a sweep gradient, then tick marks at top, right, bottom
 * and left labelled 60, 15, 30 and 45. All geometry is built once, in the first onDraw that finds
 * viewWidth still zero. layoutDial sizes the paints and builds the shader, then computePoints
 * fills the points that drawTicks reads. The cached sizes and points are reused on later draws.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class DialView extends View {

	private float outerRadius, midRadius, innerRadius, labelRadius, arcRadius,
			centerX, centerY, strokeWidth;
	private int viewWidth, viewHeight;
	/**
	 * Default ARGB gradient colours, which setInitialColor replaces.
	 */
	private int startColor = 0xffc8af6f, 
			endColor = 0xff28004f;
	private Paint arcPaint, tickPaint, textPaint;
	
	private PointF topOuterTick, topInnerTick, bottomOuterTick, leftInnerTick, 
	rightOuterTick, rightInnerTick, bottomInnerTick, 
	leftOuterTick, topLabelPoint, leftLabel, labelRightInner,
	labelBottomOuter;

	public DialView(Context context) {
		super(context);
		initPaints();
	}

	public DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	private void initPaints() {
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tickPaint.setColor(0x60ffffff);
		tickPaint.setStyle(Paint.Style.STROKE);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
	}

	/**
	 * The colours are read only when layoutDial builds the gradient, so a call made after the
	 * first draw leaves the ring unchanged.
	 */
	public void setInitialColor(int start, int end) {
		startColor = start;
		endColor = end;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Zero viewWidth means the geometry is not built yet, and drawTicks needs the points that
		// computePoints sets, so this must run before both draw calls.
		if (viewWidth == 0) {
			layoutDial();
		}
		
		drawSweep(canvas);
		drawTicks(canvas);
	}
	
	private void drawTicks(Canvas canvas) {
		canvas.drawLine(topOuterTick.x, topOuterTick.y, topInnerTick.x, topInnerTick.y, tickPaint);
		canvas.drawLine(rightOuterTick.x, rightOuterTick.y, rightInnerTick.x, rightInnerTick.y, tickPaint);
		canvas.drawLine(bottomOuterTick.x, bottomOuterTick.y, bottomInnerTick.x, bottomInnerTick.y, tickPaint);
		canvas.drawLine(leftOuterTick.x, leftOuterTick.y, leftInnerTick.x, leftInnerTick.y, tickPaint);
		
		// Alignment is set per label so the text grows inward from its anchor: 15 is right-aligned
		// on the right inner tick end, 45 left-aligned on the left one, and 60 and 30 are centred.
		textPaint.setTextAlign(Paint.Align.CENTER);	
		canvas.drawText("60", topLabelPoint.x, topLabelPoint.y, textPaint);
		textPaint.setTextAlign(Paint.Align.RIGHT);	
		canvas.drawText("15", rightInnerTick.x, rightInnerTick.y, textPaint);
		textPaint.setTextAlign(Paint.Align.CENTER);	
		canvas.drawText("30", bottomInnerTick.x, bottomInnerTick.y, textPaint);
		textPaint.setTextAlign(Paint.Align.LEFT);	
		canvas.drawText("45", leftInnerTick.x, leftInnerTick.y, textPaint);
	}

	private void drawSweep(Canvas canvas) {
		RectF arcRect = arcRect(arcRadius);
		// A 360-degree sweep closes the circle, and useCenter false strokes only the rim, with no
		// lines to the centre.
		canvas.drawArc(arcRect, 90, 360, false, arcPaint);
	}
	
	private RectF arcRect(float radius) {
		return new RectF(centerX - radius, centerY - radius, centerX + radius,
				centerY + radius);
	}

	private void layoutDial() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		// Integer division happens before the float store, so a width of 301 gives centerX 150,
		// not 150.5.
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;

		strokeWidth = GeometryUtils
				.computeDisplayScale(viewWidth, viewHeight);

		// Only viewWidth feeds the radii below, so this division changes them only when the view
		// is wider than it is tall.
		if (viewWidth > viewHeight) {
			viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth,
					viewHeight));
		} else {
			viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth,
					viewHeight));
		}

		// Radii step inward by the stroke width. For viewWidth 400 and strokeWidth 20: outer 180,
		// mid 160, inner 140, label 140 - 50 = 90, arc 200 - 40 = 160.
		outerRadius = (viewWidth / 2) - strokeWidth;

		midRadius = outerRadius - strokeWidth;
		innerRadius = midRadius - strokeWidth;
		labelRadius = innerRadius - (strokeWidth * 2.5f);
		arcRadius = (viewWidth / 2) - (strokeWidth * 2);

        // With null positions SweepGradient spaces the five colours evenly, and repeating
        // startColor at both ends hides the seam where the sweep wraps around.
        int[] colors = new int[] {
       		 startColor, startColor, endColor, endColor, startColor
        };
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, null);

		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setShader(sweepGradient);

		tickPaint.setStrokeWidth(strokeWidth / 4);
		textPaint.setTextSize(strokeWidth * 1.8f);
		
		computePoints();
	}

	private void computePoints() {
		// outer ends of the tick marks
		topOuterTick = GeometryUtils.polarPoint(outerRadius, centerX, centerY, 270);
		rightOuterTick = GeometryUtils.polarPoint(outerRadius, centerX, centerY, 0);
		bottomOuterTick = GeometryUtils.polarPoint(outerRadius, centerX, centerY, 90);
		leftOuterTick = GeometryUtils.polarPoint(outerRadius, centerX, centerY, 180);
		
		// inner ends of the tick marks, also used as label anchors
		topInnerTick = GeometryUtils.polarPoint(innerRadius, centerX, centerY, 270);
		rightInnerTick = GeometryUtils.polarPoint(innerRadius, centerX, centerY, 0);
		bottomInnerTick = GeometryUtils.polarPoint(innerRadius, centerX, centerY, 90);
		leftInnerTick = GeometryUtils.polarPoint(innerRadius, centerX, centerY, 180);
		
		topLabelPoint = GeometryUtils.polarPoint(labelRadius, centerX, centerY, 270);
		labelRightInner = GeometryUtils.polarPoint(labelRadius -strokeWidth, centerX, centerY, 0);
		labelBottomOuter = GeometryUtils.polarPoint(labelRadius +strokeWidth, centerX, centerY, 90);
		leftLabel = GeometryUtils.polarPoint(labelRadius - strokeWidth, centerX, centerY, 180);
	}
}
