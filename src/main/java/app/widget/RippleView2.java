/*
 * Animates concentric rings of dots around the view center. The ring radii and dot positions are
 * computed on the first draw. After that, each frame draws rings 1..step with rising alpha and
 * moves step by one, growing up to the outermost ring and then shrinking back. Frames chain
 * through nextFrame every 150 ms while running is true. start and stop control that chain.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class RippleView2 extends View implements AnimationControl {

	private int viewWidth;
	private int viewHeight;

	private int centerX;
	private int centerY;
	
	private float[] radii;
	private PointF[][] rings;
	private float spacing;
	private float dotRadius;
	private Paint ringPaint;
	private boolean running = true;
	private float startRadius;
	private float minRadius;
	private int ringCount;
	int step = 0;
	private boolean shrinking;
	
	private int maxDots;
	private int baseDots = 24;

	int ringStep = baseDots / 5;
	private int phase = 0;
	private final Runnable nextFrame = new Runnable() {

		@Override
		public void run() {
			invalidate();
		}
	};
	
	public RippleView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	public RippleView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public RippleView2(Context context) {
		super(context);
		
		init();
	}

	private void init() {
		maxDots = baseDots - 10;
		
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setColor(Color.WHITE);
	}

	private void computeLayout() {

		viewWidth = getWidth();
		viewHeight = getHeight();
		
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;

		// Only the longer side is divided by the aspect ratio from GeometryUtils before the
		// spacing is computed.
		if (viewWidth > viewHeight) {
			viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		} else {
			viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		}

		spacing = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);

		// Overall, startRadius = w/2 - 3.75s and minRadius = 2.3s. For w = 400 and s = 20: 125 and
		// 46, so ringCount = (int) (79 / 20) = 3.
		startRadius = viewWidth / 2 - spacing * 2.75f;
		minRadius = spacing * 2.8f;

		startRadius -= spacing * 2f / 2f;
		minRadius -= spacing / 2;
		
		ringCount = (int) ((startRadius - minRadius ) / spacing );
	
		radii = new float[ringCount];
		rings = new PointF[ringCount][];
		
		int lastDots = baseDots;
		for (int i = 0; i < radii.length; i++) {
			radii[i] = minRadius + i * spacing;
			
			// use a dot count that divides 360, otherwise keep the previous one
			int dots = baseDots + 6 * i;
			if ( (360 % dots) == 0 ) {
				lastDots = dots;
			}
			else {
				dots = lastDots;
			}
			
			PointF[] p = GeometryUtils.createRadialPoints(radii[i], centerX, centerY, dots);
			rings[i] = p;
		}
	
		dotRadius = spacing/4.25f;
	}

	public void drawRings(Canvas canvas) {

		step %= ringCount;
		
		int alpha = 0;
		try {
			// Integer division: when step is 3, alpha is 85, so ring j gets 85j and the outermost
			// ring drawn reaches 255. When step is 0, the division throws, the exception is
			// swallowed and alpha stays 0.
			alpha = 255 / step;
		}
		catch ( Exception e) {}
		
		// Both loops stop at j = 1, so ring index 0 is never drawn.
		if ( shrinking ) {
			for (int j = step; j >= 1 ; j--) {
				PointF[] points = rings[j];
				int a = alpha * j;
				ringPaint.setAlpha(a);
				
				for (int i = 0; i < points.length; i++) {
					PointF p = points[i];
					canvas.drawCircle(p.x, p.y, dotRadius, ringPaint);
				}
			}		
			step--;
		}
		else {
			for (int j = 1; j <= step ; j++) {
				PointF[] points = rings[j];
				int a = alpha * j;
				ringPaint.setAlpha(a);
				
				for (int i = 0; i < points.length; i++) {
					PointF p = points[i];
					canvas.drawCircle(p.x, p.y, dotRadius, ringPaint);
				}
			}		
			step++;
		}
				
		// The direction bounces at the ends. With 3 rings the step runs 0, 1, 2, is clamped to 2
		// and then counts down 2, 1; at 0 it resets to 1 and grows again.
		if ( step >= ringCount ) {
			step = ringCount - 1;
			shrinking = true;
		}
		else if ( step <= 0 ) {
			step = 1;
			shrinking = false;
		}		
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (viewWidth == 0) {
			computeLayout();
		}

		// A stopped view posts no further frame, which ends the redraw chain.
		if (!running) {
			return;
		}

		drawRings(canvas);

		// A redraw still pending from an earlier frame is dropped, so only one chain of frames runs.
		removeCallbacks(nextFrame);
		postDelayed(nextFrame, 150);
	}

	@Override
	public void start() {
		// The animation restarts from an empty, growing state, and invalidate starts a new frame
		// chain.
		running = true;
		step = 0;
		shrinking = false;
		invalidate();
	}

	@Override
	public void stop() {
		running = false;
		invalidate();
	}
}
