/*
 * Wraps a FlipClockLayout that matches this layout's width and height, and passes text colour
 * changes to it through setColors.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The digital clock style: a FlipClockLayout filling this layout.
 */
public class DigitalClockView extends RelativeLayout {

	private FlipClockLayout flipClock;

	public DigitalClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The child is created in the constructor, so it exists before any setTextColor call.
		flipClock = new FlipClockLayout(getContext());
		addView(flipClock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTextColor(int color) {
		flipClock.setColors(color);
	}
}
