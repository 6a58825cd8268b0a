/*
 * ViewGroup that places two text labels, a time (initially 00:00:00) and a date, within a centred
 * area sized from the view width. It also prepares an anti-aliased paint with a soft shadow. Sizes
 * are read once, on the first onLayout while width is still zero, and reused afterwards. The l, t,
 * r, b arguments are ignored.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bridelio.timein.R;

public class TimerView extends ViewGroup {
	
	private LabelView timeView, dateView;
	private int width, height;
	private Paint shadowPaint;
	private int paintColor = 0xffececec;
	private int shadowColor = 0x49000000;
	float centerX, centerY, shadowRadius;

	public TimerView(Context context) {
		super(context);
		initViews();
	}

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {

		// A ViewGroup skips onDraw by default, and this turns drawing on.
		setWillNotDraw(false);
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(paintColor);
		
		setId(R.id.timerTimeValueFrontLayout);	
		
		timeView = new LabelView(getContext());
		timeView.setText("00:00:00");
		timeView.setTextColor(Color.BLACK);
		timeView.setId(R.id.timerTimeValue);
		addView(timeView);
		
		dateView = new LabelView(getContext());
		dateView.setText("28,oct,2015");
		dateView.setTextColor(Color.BLACK);
		dateView.setId(R.id.timerDateValue);
		addView(dateView);
		loadTypeface();
	}
	
	private void loadTypeface() {
		// A font load failure is only printed, and the labels keep their default typeface.
		try {
			Typeface typeFace = FontLoader.getCachedTypeface(getContext());
			timeView.setTypeFace(typeFace);
			dateView.setTypeFace(typeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateSizes() {
		width = getWidth();
		height = getHeight();
		centerX = width / 2;
		centerY = height / 2;
		// The shadow radius is 90% of half the width. For width 400: centerX 200, radius 180,
		// shadow blur 18.
		shadowRadius = centerX - (centerX / 10f);
		shadowPaint.setShadowLayer(shadowRadius / 10, 0, 0, shadowColor);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (width == 0) {
			updateSizes();
		}
		
		// For height 600 with radius 180: top = 300 - 45 = 255 and bottom = 300 + 64 = 364, while
		// left and right are 20 and 380.
		int left = (int) (centerX - shadowRadius);
		int top = (int) (centerY - (shadowRadius / 4f));
		int right = (int) (centerX + shadowRadius); 
		
		int bottom = (int) (centerY + shadowRadius / 2.8);
		
		timeView.layout(left, top, right, bottom);
		
		// The date label sits directly above the time label. With top 255, dateTop is 150, so the
		// date spans 150 to 255.
		int dateTop = (int) (top / 1.7f);
		dateView.layout(left, dateTop, right, top);
		
	}

}
