package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colon between the hour and minute digits: two white dots at a third and two thirds of the
 * height.
 */
public class ClockColonView extends View {

	private Paint dotPaint;

	public ClockColonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float radius = getWidth() / 6f;
		canvas.drawCircle(centerX, getHeight() / 3f, radius, dotPaint);
		canvas.drawCircle(centerX, getHeight() * 2f / 3f, radius, dotPaint);
	}
}
