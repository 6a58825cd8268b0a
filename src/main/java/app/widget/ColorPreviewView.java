package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The closed state of a colour wheel: a small white ring around a disc of the picked colour. A tap
 * asks for the wheel to open.
 */
public class ColorPreviewView extends View {

	private int innerCircleColor = 0xFFFFFFFF;
	private Paint ringPaint;
	private Paint innerPaint;

	public ColorPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(0xFFFFFFFF);
		innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setInnerCircleColor(int color) {
		innerCircleColor = color;
		invalidate();
	}

	/**
	 * A tap calls listener.onShow(id).
	 */
	public void setShowColorPickerListener(final OnShowColorPickerListener listener, final int id) {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onShow(id);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float stroke = radius / 5f;
		ringPaint.setStrokeWidth(stroke);
		innerPaint.setColor(innerCircleColor);
		canvas.drawCircle(centerX, centerY, radius - stroke * 1.5f, innerPaint);
		canvas.drawCircle(centerX, centerY, radius - stroke / 2f, ringPaint);
	}
}
