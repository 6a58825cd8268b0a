/*
 * Paints a decorative clock face as a stack of concentric gradient, shadowed and blurred circles
 * plus two curved path shapes, and hosts a FlipClockLayout child placed inside the innermost
 * circle. All radii derive from one stroke unit computed by measureLayout, which runs once, on
 * whichever of onLayout or onDraw first sees width still 0. Both drawing and child layout read
 * those shared fields. setColors changes the two colours used by every layer, hands the end colour
 * to the child and schedules a redraw.
 */
package app.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bridelio.timein.R;

public class CustomClockView extends RelativeLayout {

	/**
	 * Shared paint for the circle layers; resetPaint clears it between layers so a shader, shadow
	 * or mask filter from one layer does not carry into the next.
	 */
	private Paint paint;
	/**
	 * Gradient endpoints for every layer; the defaults set in initView apply until setColors is
	 * called.
	 */
	private int startColor, endColor;
	private int width, height;
	private float centerX, centerY;
	private FlipClockLayout flipClock;
	private float strokeUnit;
	/**
	 * Derived in measureLayout with outer > inner > glow > core, each step inward a multiple of
	 * strokeUnit.
	 */
	private float outerRadius, innerRadius, glowRadius, coreRadius;

	public CustomClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CustomClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CustomClockView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// ViewGroup subclasses skip onDraw by default, so without this no layer would be painted.
		setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		startColor = 0xFFF8FF8F;
		endColor = 0xFF616BE4;
		addFlipClock();
		setId(R.id.customclkLayout);
	}

	private void addFlipClock() {
		flipClock = new FlipClockLayout(getContext());
		addView(flipClock);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Guards against a draw arriving before onLayout has computed the geometry.
		if (width == 0)
			measureLayout();
		drawGradientCircles(canvas);
	}

	/**
	 * Called from layout when this view should assign a size and position to
	 * each of its children. Derived classes with children should override this
	 * method and call layout on each of their children.
	 * 
	 * @param changed
	 *            This is a new size or position for this view
	 * @param left
	 *            Left position, relative to parent
	 * @param top
	 *            Top position, relative to parent
	 * @param right
	 *            Right position, relative to parent
	 * @param bottom
	 *            Bottom position, relative to parent
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		if (width == 0)
			measureLayout();

		// The child gets a square of half-side coreRadius - strokeUnit centred on the view; with
		// coreRadius 76, strokeUnit 10 and centre (150, 300) that is (84, 234, 216, 366).
		int mleft = (int) (centerX - (coreRadius - strokeUnit));
		int mtop = (int) (centerY - (coreRadius - strokeUnit));
		int mright = (int) (centerX + (coreRadius - strokeUnit));
		int mbottom = (int) (centerY + (coreRadius - strokeUnit));
		flipClock.layout(mleft, mtop, mright, mbottom);

	}

	private void measureLayout() {
		width = getWidth();
		height = getHeight();
		centerX = (width / 2);
		centerY = height / 2;

		// The larger dimension is divided by the ratio from GeometryUtils, and a square view takes
		// the else branch; centerX and centerY were taken before this, from the raw size.
		if (width > height) {
			float ratio = GeometryUtils.getAspectRatio(width, height);
			width = (int) ((float) width / ratio);
		} else {
			float ratio = GeometryUtils.getAspectRatio(width, height);
			height = (int) ((float) height / ratio);
		}

		// strokeUnit comes from the raw half-width while outerRadius uses the possibly corrected
		// width. Example for a 300x600 view (else branch, width unchanged): strokeUnit 10, outer
		// 140, inner 125, glow 105.5, core 86, then 76 after the extra subtraction below.
		strokeUnit = (centerX / 15);
		outerRadius = (width / 2) - strokeUnit;
		innerRadius = outerRadius - (strokeUnit * 1.5f);
		glowRadius = innerRadius - (strokeUnit * 1.95f);
		coreRadius = glowRadius - (strokeUnit * 1.95f);
		
		coreRadius = coreRadius - strokeUnit;
		
		System.out.println("radius 4 " + coreRadius*2);
	}

	private void resetPaint() {
		paint.reset();
		paint.setAntiAlias(true);
	}

	/**
	 * The first argument is the start colour and the second the end colour. The flip clock child
	 * receives only the end colour.
	 */
	public void setColors(int i, int j) {
		startColor = i;
		endColor = j;
		flipClock.setColors(j);
		// postInvalidate may be called from any thread; the next onDraw rebuilds every gradient
		// from the new colours.
		postInvalidate();
	}

	/**
	 * Layers are painted largest first so each smaller one overlaps the previous, followed by the
	 * two path shapes and two small dots on the glow circle.
	 */
	private void drawGradientCircles(Canvas canvas) {
		// draw outer circle
		LinearGradient gradient = new LinearGradient(centerX - outerRadius,
				centerY + outerRadius, centerX + outerRadius,
				centerY - outerRadius, startColor, endColor, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		canvas.drawCircle(centerX, centerY, outerRadius, paint);

		// draw inner stroke circle
		resetPaint();
		paint.setColor(endColor);
		// A shadow of one stroke unit in the end colour gives a halo around the inner circle.
		paint.setShadowLayer(strokeUnit * 1.0f, 0, 0, endColor);
		canvas.drawCircle(centerX, centerY, innerRadius, paint);

		// draw gradient circle over that
		resetPaint();
		gradient = new LinearGradient(centerX + outerRadius / 2, centerY
				- outerRadius, centerX + outerRadius, centerY + outerRadius / 2,
				startColor, endColor, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		canvas.drawCircle(centerX, centerY, innerRadius - strokeUnit / 2, paint);

		// draw core circle over that
		resetPaint();
		gradient = new LinearGradient(centerX - glowRadius, centerY, centerX
				+ glowRadius, centerY, endColor, startColor, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		canvas.drawCircle(centerX, centerY, glowRadius, paint);

		// draw glow circle
		resetPaint();
		// INNER blur softens only the inside edge of the core circle.
		BlurMaskFilter filter = new BlurMaskFilter(strokeUnit,
				BlurMaskFilter.Blur.INNER);
		paint.setMaskFilter(filter);
		paint.setColor(startColor);
		canvas.drawCircle(centerX, centerY, coreRadius, paint);

		drawArcShape(canvas);

		drawRingPath(canvas);

		resetPaint();
		paint.setColor(endColor);
		PointF p1 = GeometryUtils.polarPoint(glowRadius,
				centerX, centerY, 270.0f);
		PointF p2 = GeometryUtils.polarPoint(glowRadius,
				centerX, centerY, 150.0f);
		// Two dots of radius strokeUnit sit on the glow circle at the angles passed to polarPoint.
		canvas.drawCircle(p1.x, p1.y, strokeUnit, paint);
		canvas.drawCircle(p2.x, p2.y, strokeUnit, paint);

	}

	/**
	 * Fills a closed shape: an arc on the core circle starting at 210 degrees and sweeping 210
	 * degrees clockwise (Canvas angles run clockwise from the positive x axis), then a cubic curve
	 * back to p0 with control points on the outer circle. A NORMAL blur of half a stroke unit
	 * softens its edges.
	 */
	private void drawArcShape(Canvas canvas) {
		Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setColor(endColor);
		Path path = new Path();

		PointF p0 = GeometryUtils.polarPoint(coreRadius,
				centerX, centerY, 210.0f);
		PointF p1 = GeometryUtils.polarPoint(outerRadius,
				centerX, centerY, 270.0f);
		PointF p2 = GeometryUtils.polarPoint(outerRadius,
				centerX, centerY, 0.0f);
		path.moveTo(p0.x, p0.y);

		final RectF centerRect = rectAround(coreRadius);
		path.arcTo(centerRect, 210.0f, 210.0f);

		path.cubicTo(p2.x, p2.y, p1.x, p1.y, p0.x, p0.y);
		
		BlurMaskFilter b = new BlurMaskFilter(strokeUnit / 2,
				BlurMaskFilter.Blur.NORMAL);
		arcPaint.setMaskFilter(b);
		canvas.drawPath(path, arcPaint);
	}

	/**
	 * Builds one closed path from arcs on the inner and glow circles joined by cubic and quadratic
	 * curves, ending at its start point, and fills it through its own paint with a linear
	 * gradient.
	 */
	private void drawRingPath(Canvas canvas) {

		Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();
		PointF start, p0, p1, p2;

		start = GeometryUtils.polarPoint(innerRadius + strokeUnit / 2,
				centerX, centerY, 270.0f);
		path.moveTo(start.x, start.y);
		RectF r = rectAround(innerRadius + strokeUnit / 2);
		path.arcTo(r, 270.0f, 240.0f);

		p0 = GeometryUtils.polarPoint(innerRadius + strokeUnit,
				centerX, centerY, 170.0f);
		p1 = GeometryUtils.polarPoint(coreRadius + strokeUnit / 2,
				centerX, centerY, 170.0f);
		p2 = GeometryUtils.polarPoint(coreRadius + strokeUnit,
				centerX, centerY, 150.0f);

		path.cubicTo(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);

		p0 = GeometryUtils.polarPoint(innerRadius, centerX, centerY,
				120.0f);
		p1 = GeometryUtils.polarPoint(innerRadius, centerX, centerY,
				120.0f);
		p2 = GeometryUtils.polarPoint(glowRadius, centerX, centerY,
				90.0f);
		path.quadTo(p1.x, p1.y, p2.x, p2.y);

		r = rectAround(glowRadius);
		// A negative sweep runs the arc counter-clockwise, 120 degrees back from 90.
		path.arcTo(r, 90.0f, -120.0f);

		p0 = GeometryUtils.polarPoint(innerRadius, centerX, centerY,
				300.0f);
		p1 = GeometryUtils.polarPoint(coreRadius + strokeUnit,
				centerX, centerY, 270.0f);
		path.quadTo(p0.x, p0.y, p1.x, p1.y);

		// close the shape back at the starting point
		p0 = GeometryUtils.polarPoint(coreRadius + strokeUnit / 2,
				centerX, centerY, 250.0f);
		p1 = GeometryUtils.polarPoint(innerRadius + strokeUnit,
				centerX, centerY, 250.0f);

		path.cubicTo(p0.x, p0.y, p1.x, p1.y, start.x, start.y);

		LinearGradient gradient = new LinearGradient(centerX
				+ (innerRadius / 4), centerY - innerRadius, centerY
				+ innerRadius, centerY, startColor, endColor, Shader.TileMode.CLAMP);
		mRingPaint.setShader(gradient);
		mRingPaint.setColor(Color.RED);

		canvas.drawPath(path, mRingPaint);

		// Resets the shared paint; mRingPaint is local and discarded.
		resetPaint();
	}

	// Returns a rect surrounding a circle with the given radius around the
	// centre
	private RectF rectAround(float radius) {
		return new RectF(centerX - radius, centerY - radius, centerX + radius,
				centerY + radius);
	}

}
