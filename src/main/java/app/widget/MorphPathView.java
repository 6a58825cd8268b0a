/*
 * Draws one stroked outline of four cubic Bézier segments and morphs it between ten stored shapes.
 * For shape k, shapeC[k] holds five anchor points and shapeA[k] and shapeB[k] the first and second
 * control points of each segment, in a fixed space that onDraw divides by divisionFactor.
 * startTransition sets the target and starts redraws; each onDraw blends every point from
 * currentIndex toward nextIndex by an eased fraction, advances step, and reposts itself every 50
 * ms until the target becomes current.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Morph path view.
 */
public class MorphPathView extends View {

	private Paint paint;
	private Path path;
	private AccelerateDecelerateInterpolator interpolator;
	private Handler handler;
	private Marker updateListener;
	private Runnable invalidateRunnable;
	private int type, maxNextNum;
	private long data;

	/**
	 * Indexed [shape][segment][x or y]; shape indexes run 0 to 9, so an index outside that range
	 * given through setData, startTransition or setType fails in onDraw with
	 * ArrayIndexOutOfBoundsException.
	 */
	private final float shapeA[][][] = {
			{ { 44.5f, 60.0f }, { 133.0f, 18.0f }, { 156.0f, 140.0f }, { 67.0f, 180.0f } },
			{ { 77.0f, 20.5f }, { 104.5f, 20.5f }, { 104.5f, 181.0f }, { 104.5f, 181.0f } },
			{ { 59.0f, 2.0f }, { 144.5f, 78.0f }, { 94.0f, 138.0f }, { 57.0f, 177.0f } },
			{ { 63.0f, 27.0f }, { 156.0f, 18.0f }, { 158.0f, 96.0f }, { 54.0f, 180.0f } },
			{ { 155.0f, 146.0f }, { 43.0f, 146.0f }, { 129.0f, 25.0f },
					{ 129.0f, 146.0f } },
			{ { 91.0f, 20.0f }, { 72.0f, 78.0f }, { 97.0f, 66.0f }, { 140.0f, 183.0f } },
			{ { 110.0f, 20.0f }, { 71.0f, 79.0f }, { 52.0f, 208.0f },
					{ 146.0f, 66.0f } },
			{ { 47.0f, 21.0f }, { 158.0f, 21.0f }, { 120.67f, 73.34f },
					{ 83.34f, 126.67f } },
			{ { 44.0f, 95.0f }, { 154.0f, 19.0f }, { 44.0f, 96.0f },
					{ 154.0f, 179.0f } },
			{ { 124.0f, 136.0f }, { 42.0f, 8.0f }, { 152.0f, 108.0f },
					{ 90.0f, 180.0f } } };

	private final float shapeB[][][] = {
			{ { 67.0f, 18.0f }, { 156.0f, 60.0f }, { 133.0f, 180.0f }, { 44.5f, 140.0f } },
			{ { 104.5f, 20.5f }, { 104.5f, 181.0f }, { 104.5f, 181.0f }, { 104.5f, 181.0f } },
			{ { 143.0f, 4.0f }, { 130.0f, 98.0f }, { 74.0f, 155.0f }, { 147.0f, 177.0f } },
			{ { 86.0f, 18.0f }, { 146.0f, 96.0f }, { 150.0f, 180.0f },
					{ 56.0f, 150.0f } },
			{ { 43.0f, 146.0f }, { 129.0f, 25.0f }, { 129.0f, 146.0f },
					{ 129.0f, 179.0f } },
			{ { 91.0f, 20.0f }, { 72.0f, 78.0f }, { 145.0f, 85.0f }, { 68.0f, 198.0f } },
			{ { 110.0f, 20.0f }, { 48.0f, 92.0f }, { 158.0f, 192.0f },
					{ 76.0f, 64.0f } },
			{ { 158.0f, 21.0f }, { 120.67f, 73.34f }, { 83.34f, 126.67f },
					{ 46.0f, 181.0f } },
			{ { 44.0f, 19.0f }, { 154.0f, 96.0f }, { 36.0f, 179.0f },
					{ 154.0f, 96.0f } },
			{ { 54.0f, 134.0f }, { 148.0f, -8.0f }, { 129.0f, 121.0f },
					{ 90.0f, 180.0f } } };

	/**
	 * Five anchors per shape: the moveTo start plus the end point of each of the four segments.
	 */
	private final float shapeC[][][] = {
			{ { 44.5f, 100.0f }, { 100.0f, 18.0f }, { 156.0f, 100.0f },
					{ 100.0f, 180.0f }, { 44.5f, 100.0f } },
			{ { 77.0f, 20.5f }, { 104.5f, 20.5f }, { 104.5f, 181.0f },
					{ 104.5f, 181.0f }, { 104.5f, 181.0f } },
			{ { 56.0f, 60.0f }, { 144.5f, 61.0f }, { 108.0f, 122.0f },
					{ 57.0f, 177.0f }, { 147.0f, 177.0f } },
			{ { 63.25f, 54.0f }, { 99.5f, 18.0f }, { 99.5f, 96.0f },
					{ 100.0f, 180.0f }, { 56.5f, 143.0f } },
			{ { 155.0f, 146.0f }, { 43.0f, 146.0f }, { 129.0f, 25.0f },
					{ 129.0f, 146.0f }, { 129.0f, 179.0f } },
			{ { 146.0f, 20.0f }, { 91.0f, 20.0f }, { 72.0f, 78.0f },
					{ 145.0f, 129.0f }, { 45.0f, 154.0f } },
			{ { 110.0f, 20.0f }, { 110.0f, 20.0f }, { 46.0f, 126.0f },
					{ 153.0f, 126.0f }, { 53.5f, 100.0f } },
			{ { 47.0f, 21.0f }, { 158.0f, 21.0f }, { 120.67f, 73.34f },
					{ 83.34f, 126.67f }, { 46.0f, 181.0f } },
			{ { 101.0f, 96.0f }, { 101.0f, 19.0f }, { 101.0f, 96.0f },
					{ 101.0f, 179.0f }, { 101.0f, 96.0f } },
			{ { 146.5f, 105.0f }, { 47.0f, 74.0f }, { 154.0f, 74.0f },
					{ 90.0f, 180.0f }, { 90.0f, 180.0f } } };

	/**
	 * scale multiplies each blended coordinate and stays 1 here; divisionFactor 0 means not yet
	 * set, and onDraw then derives it.
	 */
	private float scale = 1.0f, divisionFactor = 0.0f;
	private int currentIndex = 0, nextIndex = 1;
	/**
	 * Frame counter 0 to 9 for the running transition; it only advances while finished is false.
	 */
	private int step = 0;
	private boolean finished = true;

	public MorphPathView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);

	}

	public MorphPathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public MorphPathView(Context context) {
		super(context);
		initPaint(context);
	}

	private void initPaint(Context context) {

		interpolator = new AccelerateDecelerateInterpolator();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(5f);
		paint.setStyle(Paint.Style.STROKE);
		
			path = new Path();
		handler = getHandler();
		invalidateRunnable = new Runnable() {

			@Override
			public void run() {
				onFrameTick();
			}
		};
		
	}

	private void updateDivisionFactor(Canvas canvas) {
		// Derived from the full display size, while the stroke width uses this view's own size: a
		// quarter of computeDisplayScale.
		divisionFactor = GeometryUtils.getHalfSizeFactor(getContext()
				.getResources().getDisplayMetrics().widthPixels, getContext()
				.getResources().getDisplayMetrics().heightPixels);

		paint.setStrokeWidth((GeometryUtils.computeDisplayScale(getWidth(),
				getHeight()) * 1.5f) / 6.0f);
	}

	/**
	 * Implement this to do your drawing.
	 * 
	 * @param canvas
	 *            the canvas on which the background will be drawn
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Derived lazily only when setDivisionFactor has not supplied a value first.
		if (divisionFactor == 0.0f) {
			updateDivisionFactor(canvas);
		}

		int index = 0;
		// Steps 0 and 1 hold at 0, steps 2 to 8 become 0 to 6, step 9 holds at 6, so the first two
		// frames show the current shape and steps 8 and 9 the target.
		if (step < 2) {
			index = 0;
		} else if (step > 8) {
			index = 6;
		} else {
			index = step - 2;
		}
		float factor = index / 6f;
		// Eases the fraction: step 5 gives index 3, factor 0.5 and p 0.5, the midpoint, while
		// frames near either end change less.
		float p = interpolator.getInterpolation(factor);
		path.reset();
		float[][] shapeFirstC = shapeC[currentIndex];
		float[][] shapeNextC = shapeC[nextIndex];
		float[][] shapeFirstA = shapeA[currentIndex];
		float[][] shapeNextA = shapeA[nextIndex];
		float[][] shapeFirstB = shapeB[currentIndex];
		float[][] shapeNextB = shapeB[nextIndex];
		// Each coordinate is first/divisionFactor + (next - first)/divisionFactor * p, so p 0
		// gives the current shape and p 1 the target. Example: shapeC[0][0] moving from 44.5 to
		// 77.0 with divisionFactor 2 and p 0.5 gives 22.25 + 16.25 * 0.5 = 30.375.
		path.moveTo((shapeFirstC[0][0] / divisionFactor
				+ (((shapeNextC[0][0] - shapeFirstC[0][0])) / divisionFactor)
				* p * scale), (((shapeFirstC[0][1] / divisionFactor + (shapeNextC[0][1] - shapeFirstC[0][1])
				/ divisionFactor * p) * scale)));
		// Segment i uses control points A[i-1] and B[i-1] and ends at anchor C[i].
		for (int i = 1; i < 5; i++) {
			path.cubicTo(
					(shapeFirstA[i - 1][0] / divisionFactor + (shapeNextA[i - 1][0] - shapeFirstA[i - 1][0])
							/ divisionFactor * p)
							* scale,
					(shapeFirstA[i - 1][1] / divisionFactor + (shapeNextA[i - 1][1] - shapeFirstA[i - 1][1])
							/ divisionFactor * p)
							* scale,
					(shapeFirstB[i - 1][0] / divisionFactor + (shapeNextB[i - 1][0] - shapeFirstB[i - 1][0])
							/ divisionFactor * p)
							* scale,
					(shapeFirstB[i - 1][1] / divisionFactor + (shapeNextB[i - 1][1] - shapeFirstB[i - 1][1])
							/ divisionFactor * p)
							* scale,
					(shapeFirstC[i][0] / divisionFactor + (shapeNextC[i][0] - shapeFirstC[i][0])
							/ divisionFactor * p) * scale,
					(shapeFirstC[i][1] / divisionFactor + (shapeNextC[i][1] - shapeFirstC[i][1])
							/ divisionFactor * p) * scale);
		}
		canvas.drawPath(path, paint);
		// After ten frames the target becomes the current shape and the counter resets. At 50 ms
		// per frame, a transition takes about half a second. Redraws while idle leave it at 0.
		if (!finished)
			step++;
		if (step == 10) {
			finished = true;
			step = 0;
			// With both indexes now equal, later redraws show the target unchanged until
			// startTransition picks another.
			currentIndex = nextIndex;
		}
		if (!finished)
			postInvalidateDelayed(50);
	}

	public void onFrameTick() {
	}

	/**
	 * Begins from step's current value, 0 after a finished run; calling it mid-run keeps the count
	 * and only swaps the target.
	 */
	public void startTransition(int index) {
		finished = false;
		nextIndex = index;
		postInvalidate();
	}

	/**
	 * Sets both indexes without redrawing; d is only stored.
	 */
	public void setData(int index, int index2, long d) {
		currentIndex = index;
		nextIndex = index2;
		data = d;
	}

	public void setDivisionFactor(float df) {
		divisionFactor = df;
		// Stroke width follows the factor: 2 gives 0.4.
		paint.setStrokeWidth(divisionFactor / 5.0f);
	}

	public void setMaxNextNumLimit(int maxNext) {
		this.maxNextNum = maxNext;
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public void setType(int t) {
		this.type = t;
		// Both indexes get the same digit, so the outline shows that shape still until a
		// transition.
		currentIndex = nextIndex = GeometryUtils.getClockDigit(type);
	}

	public void setUpdateValueListener(Marker updateListener) {
		this.updateListener = updateListener;
	}
}
