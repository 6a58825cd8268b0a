/*
 * Draws a fixed white line icon in the middle of the view: a 210-degree arc, four short radial
 * strokes at 300, 330, 0 and 30 degrees, and a filled dot at the center. The first onDraw computes
 * all sizes once from the view's width and height. Every radius is then stepped inward from the
 * outer one by one strokeUnit, so the icon keeps its proportions at any size.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DialIconView extends View {

	/**
	 * viewWidth also serves as the "sized yet" flag: it stays zero until the first onDraw calls
	 * initSizes.
	 */
	private int viewWidth, viewHeight;
	private float centerX, centerY, strokeUnit;
	private float radiusOuter, radiusMid, radiusInner, radiusCore;
	private Paint iconPaint;

	public DialIconView(Context context) {
		super(context);
		initPaint();
	}

	public DialIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DialIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * All shapes share one Paint. The style changes from stroke to fill only at the end, so the
	 * center dot must stay the last thing drawn.
	 */
	private void drawIcon(Canvas canvas) {
		iconPaint.setStyle(Paint.Style.STROKE);
		iconPaint.setStrokeWidth(strokeUnit / 2);
		iconPaint.setStrokeCap(Paint.Cap.ROUND);
		// Canvas angles start at 3 o'clock and run clockwise, so this arc starts at 60 and ends at
		// 270 degrees, which is 12 o'clock.
		canvas.drawArc(circleRect(radiusInner), 60, 210, false, iconPaint);
		// Each stroke runs from the radiusMid point to the radiusCore point at the same angle,
		// which makes it two strokeUnits long and centered on the arc at radiusInner.
		PointF p1 = GeometryUtils.polarPoint(radiusMid, centerX, centerY, 300);
		PointF p2 = GeometryUtils.polarPoint(radiusCore, centerX, centerY, 300);
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, iconPaint);
		p1 = GeometryUtils.polarPoint(radiusMid, centerX, centerY, 330);
		p2 = GeometryUtils.polarPoint(radiusCore, centerX, centerY, 330);
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, iconPaint);
		p1 = GeometryUtils.polarPoint(radiusMid, centerX, centerY, 0);
		p2 = GeometryUtils.polarPoint(radiusCore, centerX, centerY, 0);
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, iconPaint);
		p1 = GeometryUtils.polarPoint(radiusMid, centerX, centerY, 30);
		p2 = GeometryUtils.polarPoint(radiusCore, centerX, centerY, 30);
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, iconPaint);
		iconPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, strokeUnit / 2, iconPaint);
	}

	private RectF circleRect(float radius) {
		return new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
	}

	private void initPaint() {
		iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		iconPaint.setStyle(Paint.Style.STROKE);
		iconPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewWidth == 0) {
			initSizes();
		}
		drawIcon(canvas);
	}

	private void initSizes() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		// The longer side is divided by the ratio from GeometryUtils. centerX and centerY were set
		// before this, so only the radii use the reduced size.
		if (viewWidth > viewHeight) {
			viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		} else {
			viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		}
		strokeUnit = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
		// Example: with viewWidth 200 and strokeUnit 10, outer is 80, mid 70, inner 60 and core
		// 50.
		radiusOuter = viewWidth / 2 - strokeUnit * 2;
		radiusMid = radiusOuter - strokeUnit;
		radiusInner = radiusMid - strokeUnit;
		radiusCore = radiusInner - strokeUnit;
	}

}
