package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * One round item of the colour theme ring. A swatch shows its two colours as a small top to bottom
 * gradient, like the background it stands for; a theme button is a disc of one colour with its
 * name in the middle.
 */
public class ColorThemeView extends View {

	private int colorA;
	private int colorB;
	private boolean swatch;
	private String label = "";
	private int index;
	private ColorThemesLayout layoutRef;
	private GestureDetector gestureDetector;
	private Paint fillPaint;
	private Paint textPaint;

	public ColorThemeView(Context context) {
		super(context);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * index is the swatch slot (0 to 11) for swatches and the theme id for theme buttons.
	 */
	public void setValues(int colorA, int colorB, boolean swatch, String label, int index) {
		this.colorA = colorA;
		this.colorB = colorB;
		this.swatch = swatch;
		this.label = label;
		this.index = index;
		invalidate();
	}

	public void setColors(int colorA, int colorB) {
		this.colorA = colorA;
		this.colorB = colorB;
		invalidate();
	}

	/**
	 * Sets the values and places the view as a square of half side size around cx, cy in its
	 * parent.
	 */
	public void setData(float cx, float cy, float size, int colorA, int colorB, String label,
			boolean swatch) {
		this.colorA = colorA;
		this.colorB = colorB;
		this.label = label;
		this.swatch = swatch;
		layout((int) (cx - size), (int) (cy - size), (int) (cx + size), (int) (cy + size));
		invalidate();
	}

	public void setLayoutObjRef(ColorThemesLayout layoutRef) {
		this.layoutRef = layoutRef;
	}

	/**
	 * A tap paints the background with this swatch, a long press edits it (My Theme only), a drag
	 * turns the ring and a vertical fling spins it. Needs setLayoutObjRef first.
	 */
	public void setTouchListener() {
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				layoutRef.onClick(ColorThemeView.this);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				layoutRef.notifyActivity(index);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return layoutRef.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return layoutRef.onFling(e1, e2, velocityX, velocityY);
			}
		});
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		if (swatch) {
			fillPaint.setShader(new LinearGradient(0, centerY - radius, 0, centerY + radius, colorA,
					colorB, Shader.TileMode.CLAMP));
		} else {
			fillPaint.setShader(null);
			fillPaint.setColor(colorA);
		}
		canvas.drawCircle(centerX, centerY, radius, fillPaint);
		if (label != null && label.length() > 0) {
			textPaint.setTextSize(radius / 2.75f);
			canvas.drawText(label, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2,
					textPaint);
		}
	}
}
