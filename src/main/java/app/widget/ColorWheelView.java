/*
 * Works as a colour picker that paints a disc filled with a sweep gradient of the colors palette,
 * a selector circle and an outer ring. A touch inside the disc turns its angle around the center
 * into a fraction of a full turn. The same palette is interpolated at that fraction, and the
 * result goes to the ColorPickerListener together with the initial colour. A release that follows
 * neither an inside press nor an inside move calls the HideColorPickerListener instead. Geometry
 * is computed on the first draw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View implements View.OnTouchListener {

	private Paint selectorPaint;

	private Paint huePaint;
	private Paint ringPaint;

	private int viewWidth;
	private int viewHeight;
	float centerX, centerY;
	private float ringWidth, wheelRadius;
	private SweepGradient sweepGradient;

	float selectedX, selectedY;

	private float thumbRadius;
	float ringRadius;

	private boolean touchingInside, moved;

	private ColorPickerListener colorListener;

	private HideColorPickerListener hideListener;

	private int initialColor;

	private int currentColor;

	public ColorWheelView(Context context) {
		super(context);
		initPaints();

	}

	public ColorWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();

	}

	public ColorWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();

	}

	/**
	 * The drawn SweepGradient and colorAt share this palette, so the colour reported for an angle
	 * follows the same evenly spaced stops the wheel shows.
	 */
	private int[] colors = new int[] { 0xFF000F00, 0xFF00FF00, 0xFF00FFFF,
			0xFF0000FF, 0xFFFF00FF, 0xFFFF0000, 0xFFFFFF00, 0xEF000000 };

	private void updateFromAngle(float x, float y) {

		// x and y are offsets from the center. With screen y pointing down, atan2 grows clockwise
		// from the positive x axis, as SweepGradient does, and dividing by 2π gives a fraction of
		// a turn. A touch straight below gives π/2, or 0.25; straight above gives -0.25, which is
		// shifted to 0.75.
		float angleRadians = (float) Math.atan2(y, x);
		float unitAngle = angleRadians / 6.283185f;
		if (unitAngle < 0) {

			unitAngle += 1;
		}

		currentColor = colorAt(colors, unitAngle);
		colorListener.onColorChanged(currentColor, initialColor);

	}

	/*
	 * @param palette Holds the "key points" along the ramp, assumed > 1. If
	 * palette has K elements, they are taken as sub-intervals of [0..1], i.e.
	 * 0....1/(K-1), 1/(K-1)...2/(K-1), ..., (K-2)/(K-1).....1 An example
	 * palette of { color0, color1, color2, color3, color4 } corresponds to the
	 * following intervals [0 .. 1/4 .. 1/2 .. 3/4 .. 1].
	 * 
	 * @param unitPoint A values between [0..1] that specifies where along the
	 * ramp the output value should be computed.
	 * 
	 * @return The colour at point unitPoint in the ramp.
	 */

	private int colorAt(int[] palette, float unitPoint) {
		// Clamping the ends keeps palette[i + 1] in range. Example with eight colours: 0.3 × 7 =
		// 2.1, so i is 2 and each channel lies a tenth of the way from palette[2] to palette[3].
		if (unitPoint <= 0.0f)
			return palette[0];
		if (unitPoint >= 1.0f)
			return palette[palette.length - 1];
		unitPoint *= palette.length - 1; // scale t to sub-intervals
		int i = (int) unitPoint; // which sub-interval is this?
		unitPoint -= i; // the parametric distance along this sub-interval

		System.out.println(" i =" + i);
		int firstcolor = palette[i];
		int secondcolor = palette[i + 1];

		return Color.argb(
				interpolate(Color.alpha(firstcolor), Color.alpha(secondcolor),
						unitPoint),
				interpolate(Color.red(firstcolor), Color.red(secondcolor),
						unitPoint),
				interpolate(Color.green(firstcolor), Color.green(secondcolor),
						unitPoint),
				interpolate(Color.blue(firstcolor), Color.blue(secondcolor),
						unitPoint));
	}

	private int interpolate(int a, int b, float t) {

		// Rounds the scaled difference before adding the start: a = 0, b = 255, t = 0.1 gives
		// round(25.5) = 26.
		return (Math.round(t * (b - a)) + a);
	}

	private void initPaints() {

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(0x60FFFFFF);

		huePaint = new Paint();
		huePaint.setAntiAlias(true);

		selectorPaint = new Paint();
		selectorPaint.setAntiAlias(true);
		// The view listens to its own touches, so onTouch below receives every event.
		this.setOnTouchListener(this);

		currentColor = 0xFF000000;

	}

	private void computeLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;
		selectedX = centerX;
		centerY = viewHeight / 2;
		selectedY = centerY;
		if (viewWidth > viewHeight) {
			viewWidth /= GeometryUtils
					.getAspectRatio(viewWidth, viewHeight);

		} else {
			viewHeight /= GeometryUtils
					.getAspectRatio(viewWidth, viewHeight);
		}

		ringWidth = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
		// ringRadius is the center line of the ring stroke, which spreads ringWidth / 2 to each
		// side, so wheelRadius ends the disc at the ring's inner edge. With a divided width of 400
		// and ringWidth 20, ringRadius is 180, wheelRadius 170, and the ring spans 170 to 190.
		ringRadius = (viewWidth / 2) - (ringWidth);
		wheelRadius = ringRadius - (ringWidth / 2);

		thumbRadius = ringWidth;

		// The gradient is centred on the view middle, the same point updateFromAngle measures
		// from.
		sweepGradient = new SweepGradient(centerX, centerY, colors, null);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringWidth);

		Matrix matrix = new Matrix();
		matrix.setRotate(-10);
		huePaint.setShader(sweepGradient);

		selectorPaint.setStyle(Paint.Style.STROKE);

	}

	private boolean isWithinRadius(float toX, float toY) {
		float xSq, ySq, rad;
		xSq = toX - centerX;
		xSq *= xSq;
		ySq = toY - centerY;
		ySq *= ySq;
		// The selectable area shrinks by thumbRadius so the selector circle stays inside the disc
		// (170 - 20 = 150 in the example above). A hit also moves the selector as a side effect.
		rad = wheelRadius - thumbRadius;
		boolean status = xSq + ySq <= rad * rad;
		if (status) {

			System.out.println("ColorPickerView.withinRadius()status " + status);

			selectedX = toX;
			selectedY = toY;

		}
		return status;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewWidth == 0) {
			computeLayout();

		}
		canvas.drawCircle(centerX, centerY, wheelRadius, huePaint);
		canvas.drawCircle(selectedX, selectedY, thumbRadius, selectorPaint);

		canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float dy = event.getY() - centerY;
		float dx = event.getX() - centerX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isWithinRadius(centerX + dx, centerY + dy)) {

				System.out.println("draw ");

				if (dx * dx + dy * dy < wheelRadius * wheelRadius) {
					System.out.println(" inside");
					updateFromAngle(dx, dy);
					touchingInside = true;
					invalidate();
				}
				return true;
			}
			// a press outside the selectable area is handled like a move
		case MotionEvent.ACTION_MOVE:
			// The selector moves only inside the selectable area, but the colour updates anywhere
			// inside the disc, so a drag in the band between them changes the colour while the
			// selector stays put.
			isWithinRadius(centerX + dx, centerY + dy);

			System.out.println("draw ");
			float midsq = dx * dx + dy * dy;
			float wRad = wheelRadius * wheelRadius;
			if (midsq < wRad ) {
				System.out.println(" inside");
				updateFromAngle(dx, dy);

				invalidate();
				moved = true;
			}
			return true;

		case MotionEvent.ACTION_UP:

			// Hides only for a gesture that never reached the disc: a press outside the selectable
			// area but inside the disc still sets moved through the MOVE branch. Both flags are
			// cleared for the next gesture.
			if (!touchingInside && !moved ) {
				hideListener.hide();
				return true;
			}
			moved = false;
			touchingInside = false;
			return true;
		default:
			return true;
		}
	}

	public void setColorPickerListener(ColorPickerListener colorPickerListener,
			int initialColor) {

		// initialColor is passed back alongside every new colour.
		this.colorListener = colorPickerListener;

		this.initialColor = initialColor;
	}

	public void setHideColorPickerListener(
			HideColorPickerListener hideColorPickerListener) {

		hideListener = hideColorPickerListener;
	}
}
