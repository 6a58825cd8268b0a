package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.bridelio.timein.R;

/**
 * Back face of a timer circle: the time left until the timer fires, "hh:mm:ss" with the whole days
 * above it, refreshed once a second while shown.
 */
public class FlipBackLayout extends ViewGroup {

	private LabelView remainingView, daysView;
	private Timer2 timer;
	private ArcRingView ringView;

	public FlipBackLayout(Context context) {
		super(context);
		// onDraw drives the once-a-second refresh, and a ViewGroup skips it without this.
		setWillNotDraw(false);
		setId(R.id.timerTimeValueBackLayout);

		remainingView = new LabelView(getContext());
		remainingView.setText("00:00:00");
		remainingView.setTextColor(Color.BLACK);
		addView(remainingView);

		daysView = new LabelView(getContext());
		daysView.setText("0 days");
		daysView.setTextColor(Color.BLACK);
		addView(daysView);
		try {
			Typeface typeFace = FontLoader.getCachedTypeface(getContext());
			remainingView.setTypeFace(typeFace);
			daysView.setTypeFace(typeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTimerRefObject(Timer2 timer) {
		this.timer = timer;
		updateRemaining();
	}

	/**
	 * The ring around this face; it is redrawn when the timer runs out.
	 */
	public void setLayoutRefObject(ArcRingView ringView) {
		this.ringView = ringView;
	}

	/**
	 * @return true while the timer has time left
	 */
	private boolean updateRemaining() {
		if (timer == null) {
			return false;
		}
		long left = (timer.getTimerId() - System.currentTimeMillis()) / 1000;
		if (left < 0) {
			left = 0;
		}
		long days = left / 86400;
		long hours = (left / 3600) % 24;
		long minutes = (left / 60) % 60;
		long seconds = left % 60;
		remainingView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
		daysView.setText(days + (days == 1 ? " day" : " days"));
		return left > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (updateRemaining()) {
			postInvalidateDelayed(1000);
		} else if (ringView != null) {
			ringView.postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Same places as the front face: the value across the middle, the days line above it.
		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;
		float radius = centerX - (centerX / 10f);
		int left = (int) (centerX - radius);
		int right = (int) (centerX + radius);
		int top = (int) (centerY - (radius / 4f));
		int bottom = (int) (centerY + radius / 2.8);
		remainingView.layout(left, top, right, bottom);
		daysView.layout(left, (int) (top / 1.7f), right, top);
	}
}
