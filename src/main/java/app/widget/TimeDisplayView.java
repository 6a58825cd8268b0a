package app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.bridelio.timein.R;

/**
 * The stopwatch read-out: the days line above the big hours:minutes:seconds label, with the
 * milliseconds below it.
 */
public class TimeDisplayView extends ViewGroup {

	private LabelView timeView, daysView, millisView;

	public TimeDisplayView(Context context) {
		super(context);
		daysView = new LabelView(getContext());
		daysView.setText("");
		daysView.setId(R.id.stopWatchTotalDaysCustomTextView);
		addView(daysView);

		timeView = new LabelView(getContext());
		timeView.setText("00:00:00");
		timeView.setId(R.id.stopWatchTotalTimeCustomTextView);
		addView(timeView);

		millisView = new LabelView(getContext());
		millisView.setText("000");
		millisView.setId(R.id.stopWatchMillisSecCustomTextView);
		addView(millisView);

		try {
			Typeface typeface = FontLoader.getCachedTypeface(getContext());
			daysView.setTypeFace(typeface);
			timeView.setTypeFace(typeface);
			millisView.setTypeFace(typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The height is split into fifths: one for the days, three for the time, one for the millis.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int band = (b - t) / 5;
		daysView.layout(0, 0, width, band);
		timeView.layout(0, band, width, band * 4);
		millisView.layout(0, band * 4, width, band * 5);
	}
}
