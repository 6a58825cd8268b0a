/*
 * Fills the view with a vertical gradient between two stored colours. Each setter stores one or
 * both colours and calls invalidate so the next draw uses them. getColours returns a new array
 * with the top colour first.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page background: a vertical gradient from the top colour to the bottom colour.
 */
public class CustomBackgroundView extends View {
	private int topColour = 0xFFF8FF8F;
	private int bottomColour = 0xFF616BE4;
	private final Paint paint = new Paint();

	public CustomBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInitialColours(int top, int bottom) {
		topColour = top;
		bottomColour = bottom;
		invalidate();
	}

	public void setTopColour(int colour) {
		topColour = colour;
		invalidate();
	}

	public void setBottomColour(int colour) {
		bottomColour = colour;
		invalidate();
	}

	/**
	 * @return {top, bottom}
	 */
	public int[] getColours() {
		return new int[] { topColour, bottomColour };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The gradient is rebuilt on each draw so it spans y 0 to the current height. CLAMP
		// repeats the end colours past that span.
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), topColour, bottomColour, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
}
