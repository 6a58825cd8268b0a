/*
 * A fixed 200 by 200 color picker. It draws a sweep-gradient ring around a central disc filled
 * with the picked color. Touches outside the disc pick a color from their angle around the center.
 * A touch that starts inside the disc instead draws an outline around it, faded while the finger
 * has left the disc. The picked color lives only in indicatorPaint, which onDraw reads and
 * onTouchEvent writes.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView2 extends View {

	/**
	 * Red is both the first and the last stop, so the gradient has no seam where the sweep wraps
	 * around. colorAt also returns red at both 0 and 1.
	 */
	private final int[] colors = new int[] {
			0xFFFF0000,
			0xFFFF00FF, 
			0xFF0000FF,
			0xFF00FFFF, 
			0xFF00FF00,
			0xFFFFFF00, 
			0xFFFF0000
	};

	private int currentColor;
	
	private Paint ringPaint;
	private Paint indicatorPaint;
	
	private boolean pressed;
	private boolean selected;
	
	public ColorWheelView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	public ColorWheelView2(Context context, AttributeSet attrs) {
		super(context, attrs);	
		initPaints();
	}
	
	public ColorWheelView2(Context context) {
		super(context);		
		initPaints();
	}

	/**
	 * Linear blend from s toward d by fraction p. For s=0, d=255, p=0.5 it gives 0 + round(127.5)
	 * = 128.
	 */
	private int ave(int s, int d, float p) {
        return s + Math.round(p * (d - s));
    }
	
	private void initPaints() {
		
		this.currentColor = 0xFFFF0000;
		
		// The gradient is centered at the origin because onDraw translates the canvas to the view
		// center before drawing.
		Shader shader = new SweepGradient(0, 0, colors, null);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(shader);
        ringPaint.setStyle(Style.STROKE);
        ringPaint.setStrokeWidth(32);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);        
        indicatorPaint.setColor(currentColor);
        indicatorPaint.setStrokeWidth(5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// A stroke is centered on its path, so radius 100 - 16 = 84 puts the outer edge of the
		// 32-pixel ring at the edge of the 200-pixel view.
		float r = 100 - ringPaint.getStrokeWidth() * 0.5f;
		
		//draw values ring
		canvas.translate(100, 100);
		RectF oval = new RectF(-r,-r,r,r);
		canvas.drawOval(oval, ringPaint);

        canvas.drawCircle(0, 0, 32, indicatorPaint);
        
        // setAlpha changes the paint color, so the color is saved first and restored afterwards,
        // together with the fill style, so the next frame's disc is drawn opaque and filled.
        if (pressed) {
        	int color = indicatorPaint.getColor();
        	indicatorPaint.setStyle(Style.STROKE);
        	if (selected) {
        		indicatorPaint.setAlpha(0xff);
        	} else {
        		indicatorPaint.setAlpha(0x80);
        	}
        	canvas.drawCircle(0, 0, 32+indicatorPaint.getStrokeWidth() , indicatorPaint);
        	
        	indicatorPaint.setStyle(Style.FILL);
        	indicatorPaint.setColor(color);
        }
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = 200;
		int height = 200;
		
		setMeasuredDimension(width, height);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Coordinates are made relative to the view center, to match the translation in onDraw.
		float x = event.getX() - 100;
		float y = event.getY() - 100;
		double angle = (float) Math.atan2(y, x);
		
		double d = Math.sqrt(x*x + y*y);
		// True when the touch lies on the 32-pixel indicator disc.
		boolean internal = (d <= 32);
		
		switch ( event.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			pressed = internal;
			if (pressed) {
				selected = true;
				invalidate();
				break;
			}
			// a press outside the center picks a color right away
		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				if (selected != internal) {
					selected = internal;
					invalidate();
				}
			}
			else {
				// atan2 yields -π to π, so f runs from -0.5 to 0.5 and negatives are shifted by 1.
				// Straight above the center, atan2(-d, 0) = -π/2 gives f = -0.25, which becomes
				// 0.75.
				float f = (float) angle / 6.283185f;
				if (f < 0) {
					f += 1;
				}
				int color = colorAt(colors, f);
				indicatorPaint.setColor(color);
				invalidate();
			}
			break;
		// Lifting the finger ends a press on the center and removes its outline. It never changes
		// the picked color.
		case MotionEvent.ACTION_UP:
			if (pressed) {
				pressed = false;
				invalidate();
			}
		}
		
		// Every event is consumed, so the view keeps receiving the move and up events of the
		// gesture.
		return true;
	}

	/**
	 * Maps pos in 0..1 onto the stop array and blends the two neighbouring stops. For pos 0.25: fi
	 * = 1.5, i = 1, u = 0.5, which blends 0xFFFF00FF and 0xFF0000FF into 0xFF8000FF.
	 */
	private int colorAt(int[] colors, float pos) {
		
		// Clamping the ends also keeps i+1 inside the array when pos is 1.
		if ( pos <= 0 ) {
            return colors[0];
        } 
		else if ( pos >= 1 ) {
            return colors[colors.length-1];
        }
		
		float fi = pos * (colors.length - 1);
		int i = (int) fi;
		float u = fi - i;
		int c0 = colors[i];
		int c1 = colors[i+1];
		int a = ave(Color.alpha(c0), Color.alpha(c1), u);
        int r = ave(Color.red(c0), Color.red(c1), u);
        int g = ave(Color.green(c0), Color.green(c1), u);
        int b = ave(Color.blue(c0), Color.blue(c1), u);
		
        return Color.argb(a, r, g, b);
	}
}
