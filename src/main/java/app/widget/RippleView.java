/*
 * Animates three concentric circles that grow outward and fade, scheduling a redraw every 150 ms
 * from each onDraw. The first draw computes the geometry once. After that, ringRadius is the only
 * value that changes per frame, and it wraps back to its start once it exceeds maxRadius.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RippleView extends View {

	private float centerX, centerY, maxRadius, ringRadius, ringStep;
	private int viewWidth, viewHeight;
	private Paint ripplePaint;

	public RippleView(Context context) {
		super(context);
		initPaint();
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ripplePaint.setStyle(Paint.Style.STROKE);
		// The setAlpha call that follows replaces the alpha held in this color.
		ripplePaint.setColor(0x30ffffff);
		ripplePaint.setAlpha(150);		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewWidth == 0) {
			initGeometry();
		}
		for (int i = 0; i < 3; i++) {
			// The three rings are 2 * ringStep apart. With ringStep 20, they are 40 apart.
			canvas.drawCircle(centerX, centerY, ringRadius + i * 2 * ringStep, ripplePaint);
		}
		// Example with width 600: ringStep 20, rings start at 238 and grow about 13.3 per frame
		// until they pass 480, then restart at 238. Their alpha falls toward 0 as they near 480.
		ringRadius += ringStep / 1.5f;
		if (ringRadius > maxRadius) {
			// Resets to the same start radius that initGeometry sets.
			ringRadius = viewWidth / 2 - ringStep * 3.1f;
			ripplePaint.setAlpha(150);
		} else {
			// In the width-600 example, the formula gives about 100 at the start radius, against
			// 150 just after a reset.
			ripplePaint.setAlpha((int) (200 - 200 * ringRadius / maxRadius));
		}

		postInvalidateDelayed(150); // do not redraw instantly
	}

	private void initGeometry() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		if (viewWidth > viewHeight) {
			viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		} else {
			viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		}
		// ringStep is based on the full half-width, while maxRadius and the start radius use
		// viewWidth, which may have been reduced.
		ringStep = centerX / 15;
		ringRadius = viewWidth / 2 - ringStep * 3.1f;
		maxRadius = viewWidth - ringStep * 6;
		ripplePaint.setStrokeWidth(ringStep / 10);		
	}

}
