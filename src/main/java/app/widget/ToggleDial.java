/*
 * Draws a round on/off dial and flips its state when tapped inside the outer circle. Geometry is
 * computed lazily in onDraw whenever width is zero, which is the case on the first draw and after
 * setData. Before each drawing step, setupPaint resets the shared Paint for a mode, then a ring,
 * arc, disc or label is drawn. Taps reach onSingleTapUp through the gesture detector fed by
 * onTouch, and the label word is chosen during the next draw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ToggleDial extends View implements GestureDetector.OnGestureListener, View.OnTouchListener {
	public int width, height;
	private float centerX, centerY;
	
	private float outerRadius, middleRadius, innerRadius;
	
	private GestureDetector gestureDetector;

	private Paint paint;
	private final int MODE_RING = 1;
	private final int MODE_ARC = 2;
	private final int MODE_TICK = 3;
	private final int MODE_FILL = 4;
	private final int MODE_TEXT = 5;
	private String label = "OFF";
	private int onColor = Color.WHITE;
	private int fillColor = Color.BLACK;
	private int offColor = 0xabffffff;
	private boolean on = true;
	private float outerSpan = 12;
	private float arcSpan = 30;
	float scale;
	
	// constructor
	public ToggleDial(Context context) {
		super(context);
		init();
	}

	public ToggleDial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ToggleDial(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Bounding square of a circle of the given radius about the center, as drawArc needs.
	 */
	private RectF circleRect(float radius) {
		return new RectF(centerX - radius,
						 centerY - radius,
						 centerX + radius,
						 centerY + radius);
	}
	
	/**
	 * Strictly inside the outer circle; a point exactly on the edge does not count.
	 */
	private boolean containsPoint(float x, float y) {
		float dx = x - centerX;
		float dy = y - centerY;
		double r = dx * dx + dy * dy;
		return r < outerRadius * outerRadius;	
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		try {
			gestureDetector = new GestureDetector(this.getContext(), this);			
		} 
		catch (Exception e) {}
	}
	
	/**
	 * The center is taken before the larger side is divided by the aspect ratio, so it stays at
	 * the true view center while the radii come from the reduced width. outerRadius is width / 2,
	 * done in integer arithmetic, minus 1.5 times scale, and each inner radius is 2.5 times scale
	 * smaller.
	 */
	private void updateDimensions() {
		width = getWidth();
		height = getHeight();
		centerX = (width / 2);
		centerY = (height / 2);
		if (width > height)
			width = (int) (width / GeometryUtils.getAspectRatio(width, height));
		else
			height = (int) (height / GeometryUtils.getAspectRatio(width, height));
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		scale = GeometryUtils.getScreenScale(metrics.widthPixels, metrics.heightPixels);
		outerRadius = (width) / 2 - scale * 1.5f/1.0f;
		middleRadius = outerRadius - scale * 2.5f;
		innerRadius = middleRadius - scale * 2.5f;
	}
	
	private void setupPaint(int mode) {
		// Reset clears whatever the previous mode set, so each mode sets colour, style and width
		// afresh.
		paint.reset();
		paint.setAntiAlias(true);
		switch (mode) {
		case MODE_RING:			
			paint.setColor(onColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(scale / 1.2f);
			break;
		case MODE_ARC:
			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(scale / 1.2f);
			break;
		case MODE_TICK:
			paint.setColor(onColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(scale / 4.0f);		
			break;
		case MODE_FILL:
			paint.setColor(fillColor);
			break;
		case MODE_TEXT:
			// The text mode also picks the label, so the drawn word always matches the current on
			// state.
			if (on) {
				paint.setColor(onColor);
				paint.setTextSize(innerRadius / 1.2f);
				label = "ON";
			}
			else {
				paint.setColor(offColor);
				paint.setTextSize(innerRadius / 1.5f);
				label = "OFF";
			}
			updateTypeface();
			paint.setStrokeWidth(scale / 6.0f);
			paint.setTextAlign(Paint.Align.CENTER);
			break;
		}		
	}
	
	public boolean isOn() {
		return on;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		return containsPoint(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (width == 0)
			updateDimensions();
		setupPaint(MODE_RING);
		canvas.drawCircle(centerX, centerY, outerRadius, paint);
		setupPaint(MODE_RING);
		canvas.drawCircle(centerX, centerY, middleRadius, paint);
		setupPaint(MODE_ARC);
		// Sweep is 30 times outerSpan degrees, so the default 12 gives a full 360; the middle arc
		// uses 6 times arcSpan, where the default 30 gives 180.
		canvas.drawArc(circleRect(outerRadius), 270, 30 * outerSpan, false, paint);
		setupPaint(MODE_ARC);
		canvas.drawArc(circleRect(middleRadius), 270, 6 * arcSpan, false, paint);
		
		// The inner disc is filled before its outline is stroked, so the tick ring stays visible
		// on top.
		setupPaint(MODE_FILL);
		canvas.drawCircle(centerX, centerY, innerRadius, paint);
		setupPaint(MODE_TICK);
		canvas.drawCircle(centerX, centerY, innerRadius, paint);
		setupPaint(MODE_TEXT);
		canvas.drawText(label, centerX, centerY + innerRadius / 4, paint);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// Measure specs are ignored; the size is always a quarter of the screen width by an eighth
		// of its height.
		setMeasuredDimension(screenWidth / 4, screenHeight/8);
	}
	

	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		// Only a tap inside the dial toggles it and consumes the event.
		if (containsPoint(x, y)){
			System.out.println("on single tap up inside Radius");
			toggle();
			return true;
		}
		
		return false;
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}
	
	/**
	 * Clearing width makes the next onDraw recompute the geometry, and the new spans change the
	 * arc sweeps on that draw.
	 */
	public void setData(boolean isOn, int outer, int arc, String label) {
		width = 0;
		this.outerSpan = outer;
		this.arcSpan = arc;
		this.on = isOn;
	}
	
	private void updateTypeface() {
		Typeface typeface = FontLoader.getCachedTypeface(getContext());
		paint.setTypeface(typeface);

	}
	
	public void toggle(){
	   // invalidate schedules onDraw, which refreshes the label and colours for the new state.
	   on =!on;	
	   invalidate();
	}
}
