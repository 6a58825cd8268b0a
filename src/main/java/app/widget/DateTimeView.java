/*
 * A ViewGroup with four text labels for the day, year, month and weekday. Their texts are
 * refreshed from DateLabels on every draw, and each draw schedules the next one a second later.
 * All four label boxes are placed from the view center, which is computed once the view has a
 * nonzero width.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DateTimeView extends ViewGroup {

	private int viewHeight;
	private int viewWidth;
	
	private Context context;
	
	private LabelView yearView;
	private LabelView dayView;
	private LabelView monthView;
	private LabelView weekdayView;
	
	final String monthNames[] = {
		"JAN","FEB","MAR","APR","MAY",
		"JUN","JUL","AUG","SEP","OCT",
		"NOV","DEC"
	};
	
	final String weekdayNames[] = {
		"ALL","SUN","MON","TUE","WED",
		"THU","FRI","SAT"
	};
	
	float centerX;
	float centerY;
	
	private String title = "";
	private String subtitle = "";
	private String footer = "";
	
	public DateTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}
	
	public DateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}
	
	public DateTimeView(Context context) {
		super(context);
		
		initViews();
	}

	private void initViews() {
		
		// A ViewGroup skips onDraw by default. Without this line the once-a-second refresh in
		// onDraw would never start.
		setWillNotDraw(false);
		
		context = getContext();
		
		yearView = new LabelView(context);
		dayView = new LabelView(context);
		monthView = new LabelView(context);
		weekdayView = new LabelView(context);
		// The year keeps normal-size text, and the other three labels use small text.
		weekdayView.setSmallText(true);
		monthView.setSmallText(true);
		dayView.setSmallText(true);
		
		addView(yearView);
		addView(dayView);
		addView(monthView);
		addView(weekdayView);
	
		// The color is applied to the children, so it must come after they are created.
		setTextColor(Color.parseColor("#616be4"));
	
		loadTypeface();
		
		updateDateLabels();
	}

	/**
	 * If loading fails, the stack trace is printed and the labels keep their default typeface.
	 */
	private void loadTypeface() {
		try {
			Typeface typeFace = FontLoader.getTypeface(context);
			monthView.setTypeFace(typeFace);
			dayView.setTypeFace(typeFace);
			yearView.setTypeFace(typeFace);
			weekdayView.setTypeFace(typeFace);
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * getLabels must return at least four entries, in the order day, year, month, weekday.
	 */
	private void updateDateLabels() {
		
		String[] dateData = DateLabels.getLabels();
		
		dayView.setText(dateData[0]);
		yearView.setText(dateData[1]);
		monthView.setText(dateData[2]);
		weekdayView.setText(dateData[3]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// The center is recomputed only while the cached width is 0, so once it is set, later size
		// changes are not picked up.
		if ( viewWidth == 0 ) {
			computeCenter();
		}

		updateDateLabels();
		
		// Schedules the next redraw one second out, so the labels update every second while the
		// view keeps drawing.
		postInvalidateDelayed(1000);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		if ( viewWidth == 0 ) {
			computeCenter();
		}
		
		// m is 0.9 of centerX. With a 200 by 200 view, centerX = centerY = 100 and m = 90, so the
		// year box spans 10..190 across and 55..145 down.
		float m = centerX - centerX / 10f;
		
		//year
		int left = (int) (centerX - m);
		int top = (int) (centerY - m/2);
		int right = (int) (centerX + m);
		int bottom = (int) (centerY + m/2);
		yearView.layout(left, top, right, bottom);
		
		//day
		left = (int) (right - centerX / 4);
		right = getWidth();
		top = (int) (bottom - centerX / 3);
		bottom = (int) (bottom + (centerX / 5));
		dayView.layout(left, top, right, bottom);
		
		//month
		left = (int) (centerX - m);
		// The month box hangs below the day box's bottom. In the example it spans 140..193 down
		// and has the same width as the year box.
		top = (int) (bottom - centerX / 4);
		bottom = (int) (bottom + centerX/3.5);
		right = (int) (centerX + m);
		monthView.layout(left, top, right, bottom);
		
		//weekday
		top = (int) (centerY - m / 2);
		bottom = (int) (top + (centerX / 5));
		top = (int) (top - (centerX/4));
		left = (int) (centerX + m - (centerX / 4));
		right = getWidth();
		weekdayView.layout(left, top, right, bottom);
	}
	
	private void computeCenter() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		// The halving is integer division, done before the conversion to float, so a width of 201
		// gives a centerX of 100.0.
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
	}
	
	/**
	 * sets text color of all views
	 */
	public void setTextColor(int color) {
		yearView.setTextColor(color);
		monthView.setTextColor(color);
		weekdayView.setTextColor(color);
		dayView.setTextColor(color);	
	}	
}
