/*
 * Draws an entered pattern as lines through the added points, plus a trailing segment from the
 * last point to the finger's current position. Callers add points, move the current point and then
 * ask for a redraw through updateView or invalidateIf. The stroke width is picked in onLayout from
 * the width of the view.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class PatternLineView extends View {
	
	private Paint linePaint;
	private ArrayList<PatternPoint> points;
	private float currentX;
	private float currentY;
	private float startX;
	private float startY;
	private boolean animating;

	public PatternLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		linePaint = new Paint();
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(10);
		linePaint.setColor(Color.WHITE);
		linePaint.setAlpha(100);
		linePaint.setAntiAlias(true);

		points = new ArrayList<PatternPoint>();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		super.onLayout(changed, left, top, right, bottom);
		
		// The pattern grid is taken as three points wide. For example, a width of 300 gives 100,
		// which selects stroke width 8.
		int pointSize = getWidth() / 3;
		
		System.out.println("PatternLineView.onLayout() width " + getWidth());
		
		if (pointSize < 80) {
			linePaint.setStrokeWidth(5);
		}
		else if (pointSize >= 80 && pointSize < 120) {
			linePaint.setStrokeWidth(8);
		}
		else if (pointSize >= 120 && pointSize < 160) {
			linePaint.setStrokeWidth(12);
		}
		else {
			linePaint.setStrokeWidth(20);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The alpha is reset on every draw, because clearPattern's setColor would otherwise leave
		// the line fully opaque.
		linePaint.setAlpha(125);
		linePaint.setAntiAlias(true);
		
		// n points give n-1 segments, each from one point to the next.
		for (int i = 0; i < points.size() - 1; i++) {
			canvas.drawLine(points.get(i).getX(), points.get(i).getY(),
					points.get(i + 1).getX(), points.get(i + 1).getY(),
					linePaint);
		}

		// The trailing segment runs from the last added point, which addPoint stores in startX and
		// startY, to the current point.
		if (points.size() > 0) {
			canvas.drawLine(startX, startY, currentX, currentY, linePaint);
		}

	}
	
	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	/**
	 * The -1 coordinates are set for the next pattern, but this method does not redraw. The caller
	 * must invalidate for the cleared view to show.
	 */
	public void clearPattern() {
		points = new ArrayList<PatternPoint>();
		startX = -1;
		startY = -1;
		currentX = -1;
		currentY = -1;
		linePaint.setColor(Color.WHITE);
	}
	
	public void addPoint(float x, float y) {
		points.add(new PatternPoint(x, y));
		startX = x;
		startY = y;
	}
 
	public void setCurrentPoint(float x, float y) {
		currentX = x;
		currentY = y;
	}

	/**
	 * Moving the current point onto the last added point shrinks the trailing segment to zero
	 * length.
	 */
	public void commitCurrentPoint() {
		currentX = startX;
		currentY = startY;
	}
	
	/**
	 * Redraws only while the animating flag is set.
	 */
	public void updateView() {
		if ( animating ) {
			invalidate();
		}
	}

	public void invalidateIf(boolean condition) {
		if ( condition ) {
			invalidate();
		}
	}
}
