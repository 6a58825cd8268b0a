/*
 * Builds a stopwatch screen in code as a RelativeLayout whose children are positioned by hand in
 * onLayout rather than by layout rules. The constructors add a time display, two ClockView3 dials
 * with labels, a hidden title, three image buttons and a lap list. onLayout computes the sizes
 * once from the view's own size, then lays out the time views, which set contentBottom, and then
 * the buttons and the list, which depend on it.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bridelio.timein.R;

public class StopWatchView extends RelativeLayout implements View.OnClickListener {

	private TimeDisplayView timeLayout;
	private LabelView titleLabel;
	private ClockView3 minutesView;
	private LabelView minutesLabel;
	private ClockView3 secondsView;
	private LabelView secondsLabel;
	private ImageView startButton;
	private ImageView resetButton;
	private ImageView lapButton;

	private ListView lapList;
	private int width;
	private int height;
	private int contentBottom;
	private float centerY;
	private float centerX;
	private float halfWidth;
	private float buttonSize;
	private Context context;
	private Paint paint;

	/********************************************************
	 * 
	 * @param context
	 */

	public StopWatchView(Context context) {
		super(context);
		initViews();
	}

	/********************************************************
	 * 
	 * @param context
	 * @param attrs
	 */

	public StopWatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/********************************************************
	 * 
	 * Constructors
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */

	public StopWatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/********************************************************
	 * called by the base constructors
	 */

	private void initViews() {
		// A ViewGroup skips onDraw by default; this turns drawing back on.
		setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		context = this.getContext();
		addTimeViews();
		addButtons();
		// The lap list must be added last, because layoutButtons fetches it as the final child.
		addLapList();
	}

	private void addLapList() {
		lapList = new ListView(context);
		lapList.setCacheColorHint(Color.TRANSPARENT);
		lapList.setSelector(getResources().getDrawable(
				R.drawable.stop_watch_lap_list_item_focus));
		lapList.setScrollingCacheEnabled(false);
		lapList.setId(R.id.stopWatchLapList);
		lapList.setDivider(getResources().getDrawable(
				R.drawable.stop_watch_lap_list_divider_drawable));
		addView(lapList);

	}

	private void addButtons() {

		startButton = new ImageView(context);
		startButton.setId(R.id.stopWatchStartButton);
		startButton.setOnClickListener(this);
		startButton.setImageResource(R.drawable.stopwatch_start_button_selector);
		addView(startButton);

		resetButton = new ImageView(context);
		resetButton.setId(R.id.stopWatchResetButton);
		resetButton.setOnClickListener(this);
		resetButton
				.setImageResource(R.drawable.stopwatch_reset_button_selector);
		addView(resetButton);

		lapButton = new ImageView(context);
		lapButton.setId(R.id.stopWatchLapButton);
		lapButton.setOnClickListener(this);
		lapButton.setImageResource(R.drawable.stopwatch_lap_button_selector);
		addView(lapButton);

	}

	private void addTimeViews() {

		timeLayout = new TimeDisplayView(context);
		timeLayout.setId(R.id.stopWatchTimeLayout);
		addView(timeLayout);

		minutesView = new ClockView3(context);
		minutesView.setId(R.id.stopWatchMinuteView);
		addView(minutesView);

		secondsView = new ClockView3(context);
		secondsView.setId(R.id.stopWatchSecondsView);
		addView(secondsView);

		minutesLabel = new LabelView(context);
		minutesLabel.setText("Minutes", true);
		addView(minutesLabel);

		secondsLabel = new LabelView(context);
		secondsLabel.setText("Seconds", true);
		addView(secondsLabel);

		titleLabel = new LabelView(context);
		titleLabel.setText("S T O P  W A T C H", false);
		titleLabel.setVisibility(INVISIBLE);
		addView(titleLabel);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Sizes are fixed after the first layout with a nonzero width; later size changes keep the
		// first values.
		if (width == 0) {
			computeSizes();
		}

		// Must run before layoutButtons, which reads the contentBottom value set here.
		layoutTimeViews();
		layoutButtons();

	}

	private void layoutButtons() {
		// vertical position of the button row
		float offset = getHeight() - contentBottom / 6;

		// place start button

		float r1 = halfWidth - contentBottom / 3;
		// The start and reset buttons come from GeometryUtils.polarPoint at angles 180 and 0
		// around (centerX, offset), with radius r1. Here contentBottom / 6 is integer division.
		PointF pos = GeometryUtils.polarPoint(r1, centerX, offset, 180);

		// Each button box is 2 * buttonSize wide and 2 * buttonSize / 1.5 tall; a buttonSize of
		// 168.75 gives about 337 by 225.
		int x1 = (int) (pos.x - buttonSize);
		int y1 = (int) (pos.y - buttonSize / 1.5f);
		int x2 = (int) (pos.x + buttonSize);
		int y2 = (int) (pos.y + buttonSize / 1.5f);

		startButton.layout(x1, y1, x2, y2);

		// place reset button

		pos = GeometryUtils.polarPoint(r1, centerX, offset, 0);

		x1 = (int) (pos.x - buttonSize);
		y1 = (int) (pos.y - buttonSize / 1.5f);
		x2 = (int) (pos.x + buttonSize);
		y2 = (int) (pos.y + buttonSize / 1.5f);

		resetButton.layout(x1, y1, x2, y2);

		// layout lap button

		x1 = (int) (centerX - buttonSize);
		// y1 is the lap button's top edge, and the lap list below ends there.
		y1 = (int) (offset - buttonSize / 1.5f);
		x2 = (int) (centerX + buttonSize);
		y2 = (int) (offset + buttonSize / 1.5f);
		lapButton.layout(x1, y1, x2, y2);

		// layout lap count list

		float w = halfWidth;

		// Relies on the lap list being the last child added in initViews.
		lapList = (ListView) getChildAt(getChildCount() - 1);
		lapList.layout((int) (centerX - w + (w / 15)), contentBottom,
				(int) (centerX + w - (w / 15)), y1);
	}

	private void layoutTimeViews() {

		int x1 = (int) (centerX - halfWidth);
		int y1 = (int) (centerX + halfWidth);
		int x2 = (int) (buttonSize / 8f);
		int y2 = (int) (centerY - halfWidth);

		// TimeLayout div

		timeLayout.layout(0, 0, getWidth(), (int) (getHeight() / 2.9f));

		// Title Label div

		x1 = (int) (centerX - halfWidth);
		// Here y1 is used as the right edge; centerX minus halfWidth is 0, so the title spans the
		// full width with a height of buttonSize.
		y1 = (int) (centerX + halfWidth);

		y2 = (int) (buttonSize);

		titleLabel.layout(x1, 0, y1, y2);

		// layout minutes div

		PointF pos = GeometryUtils.polarPoint(halfWidth, centerX, centerY + halfWidth / 5f,
				360 - 130);

		// Both dials sit on a circle of radius halfWidth centred slightly below the middle, the
		// minutes dial at angle 230 and the seconds dial at 310, each in a square box of side 2 *
		// buttonSize.
		x1 = (int) (pos.x - buttonSize);
		y1 = (int) (pos.y - buttonSize);
		x2 = (int) (pos.x + buttonSize);
		int y3 = (int) (pos.y + buttonSize);

		minutesView.layout(x1, y1, x2, y3);
		// min Label div

		y1 = (int) (y3 - buttonSize / 6f);
		// Each label is a strip buttonSize / 3 tall, centred on the bottom edge of its dial.
		y2 = (int) (y3 + buttonSize / 6f);

		minutesLabel.layout(x1, y1, x2, y2);

		// secondsView div

		pos = GeometryUtils.polarPoint(halfWidth, centerX, centerY + halfWidth / 5f,
				310);

		x1 = (int) (pos.x - buttonSize);
		y1 = (int) (pos.y - buttonSize);
		x2 = (int) (pos.x + buttonSize);
		y3 = (int) (pos.y + buttonSize);

		secondsView.layout(x1, y1, x2, y3);

		// secondsLableView div

		y1 = (int) (y3 - buttonSize / 6f);
		y2 = (int) (y3 + buttonSize / 6f);

		secondsLabel.layout(x1, y1, x2, y2);
		// The bottom of the seconds label becomes the top of the lap list and feeds the button row
		// offset.
		contentBottom = y2;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (width == 0) {
			computeSizes();
		}

	}

	private void computeSizes() {
		width = getWidth();
		height = getHeight();
		// Integer division; halfWidth below is taken from this value, so the aspect adjustment
		// that follows does not change it.
		centerX = width / 2;
		centerY = height / 2;
		float aspectRatio;

		aspectRatio = GeometryUtils.getAspectRatio(width, height);

		if (width > height) {
			width = (int) (width / aspectRatio);
		} else {
			height = (int) (height / aspectRatio);
		}

		halfWidth = centerX;

		// For a 1080-pixel width, halfWidth is 540 and buttonSize is 168.75; every child size
		// scales from this value.
		buttonSize = (halfWidth / 3.2f);
	}

	@Override
	public void onClick(View v) {

	}

}
