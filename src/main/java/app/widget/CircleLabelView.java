/*
 * Paints one filled circle with a text label at its middle and, when highlighted, an outline ring
 * of the highlight radius. A parent feeds it through setData, which stores colour, label, radius
 * and highlight state, picks a text size from the radius and clears viewWidth. The next onDraw
 * then runs computeLayout, which resets the center to the view's own middle, so the x and y passed
 * in are replaced at that draw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleLabelView extends View implements View.OnTouchListener {

	private boolean highlighted;

	private Paint fillPaint;
	private float centerY;
	private float centerX;
	private float radius;
	private int viewHeight;
	private int viewWidth;
	private String label = "";
	private float highlightRadius;
	private float strokeRadius;
	private float innerRadius;
	private float textOffsetX;
	private float unitSize;
	private Paint strokePaint;
	private Paint textPaint;

	public CircleLabelView(Context context) {
		super(context);
		initPaints();

	}

	public CircleLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The text paint is copied while fillPaint holds only the anti-alias flag, so fill colours
		// set later never reach the text.
		textPaint = new Paint(fillPaint);
		textPaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setColor(0x60FFFFFF);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFFFFFFF);

	}

	private void computeLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		// viewWidth / 2 is integer division before widening to float: a width of 101 gives a
		// center of 50.
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		// Only the longer side is divided by getAspectRatio, and the int /= keeps just the whole
		// part of the quotient.
		if (viewWidth > viewHeight) {
			viewWidth /= GeometryUtils
					.getAspectRatio(viewWidth, viewHeight);

		} else {
			viewHeight /= GeometryUtils
					.getAspectRatio(viewWidth, viewHeight);
		}

		unitSize = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
		textOffsetX = (viewWidth / 2) - (unitSize * 2.75f);

		innerRadius = 2.25f * unitSize;
		strokeRadius = 2.8f * unitSize;

		// Example: a unitSize of 10 gives a highlight ring stroke 4 px wide.
		strokePaint.setStrokeWidth(unitSize / 2.50f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewWidth == 0) {
			computeLayout();

		}

		canvas.drawCircle(centerX, centerY, radius, fillPaint);

		
		// The baseline sits a sixth of the radius below the center to lower the text toward the
		// middle; with radius 60 it is 10 px below.
		canvas.drawText(label, centerX , centerY + radius/6, textPaint);

		if (highlighted)
			canvas.drawCircle(centerX, centerY, highlightRadius, strokePaint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/***
	 * Only updates the center of the view; the layout is left as it is.
	 * 
	 * @param x
	 * @param y
	 */
	public void setCenter(float x, float y) {

		centerX = x;
		centerY = y;

	}

	/**
	 * Updates the center, radius, color, label and highlight of this view.
	 * 
	 * @param x
	 * @param y
	 * @param visibleRadius
	 * @param color
	 * @param label
	 * @param highlighted
	 */
	public void setData(float x, float y, float visibleRadius, int color,
			String label, boolean highlighted) {

		// A zero width makes the next onDraw run computeLayout again.
		viewWidth = 0;

		this.centerX = x;
		this.centerY = y;
		fillPaint.setColor(color);
		this.label = label;
		this.highlighted = highlighted;
		if (highlighted)
			highlightRadius = visibleRadius;

		// label must not be null, since contains is called on it. Labels holding "min" get half
		// the radius as text size (radius 40 gives 20); other non-empty labels turn bold at radius
		// / 2.5 (16); an empty label keeps the previous size and typeface.
		if (label.contains("min")) {
			textPaint.setTextSize(visibleRadius / 2f);
		} else if (!label.equals("")) {
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaint.setTextSize(visibleRadius / 2.5f);
		}
		this.radius = visibleRadius;

	}

	public void setData(float x,float y, float visibleRadius, int color,
			String label, boolean highlighted,Paint.Align align) {

		viewWidth = 0;

		this.centerX = x;
		this.centerY = y;
		fillPaint.setColor(color);
		this.label = label;
		this.highlighted = highlighted;
		if (highlighted)
			highlightRadius = visibleRadius;

		if (label.contains("min")) {
			textPaint.setTextSize(visibleRadius / 2f);
		} else if (!label.equals("")) {
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			// This variant sizes non-min text at a sixth of the radius, so radius 40 gives about
			// 6.7, and afterwards also applies the given text alignment.
			textPaint.setTextSize(visibleRadius / 6f);
		}
		this.radius = visibleRadius;
		textPaint.setTextAlign(align);

	}

}
