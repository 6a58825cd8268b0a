package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws two concentric ring wheels around a centre below the view: months in the middle ring and
 * dates in the outer ring. Each item spans STEPS_PER_ITEM steps, so a wheel moves one item every 10
 * steps.
 */
public class TimerCalendarLayout extends ViewGroup implements
		GestureDetector.OnGestureListener, CyclicListener {

	protected static final int STEPS_PER_ITEM = 10;

	private PointF[] monthPoints;
	private PointF[] datePoints;
	private LabelView dateLabel;
	private Paint paint;
	private float centerX;
	private float centerY;

	private Context context;

	private GestureDetector gestureDetector;

	private float outerRadius;
	private float middleRadius;
	private float innerRadius;

	private int width;
	private int height;

	private int monthIndex;
	private int dateIndex;

	private int lastDateAngle;
	private int lastMonthAngle;

	private boolean monthTouched;
	private boolean dateTouched;

	private boolean animating;
	private int monthFrame;

	private boolean monthMoveLeft;
	private boolean monthMoveRight;

	private boolean dateMoveLeft;
	private boolean dateMoveRight;

	private int monthCount;
	private int dateCount;

	private float unit;
	private boolean dateAnimating;
	private int dateFrame;
	private float itemWidth;

	private int visibleCount;

	private int dateStep;

	private int monthStep;

	private int wheelSize;

	/**
	 * At one step per frame, 50 frames shift a wheel by 5 items.
	 */
	private final int animationFrames = 50;

	public TimerCalendarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TimerCalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimerCalendarLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0x30FFFFFF);
		context = getContext();

		monthStep = 0;
		lastMonthAngle = 0;

		dateStep = 0;
		lastDateAngle = 0;

		visibleCount = 7;

		monthCount = 12;
		dateCount = 31;

		// 10 steps times 7 visible items gives 70; step positions are taken modulo this.
		wheelSize = STEPS_PER_ITEM * visibleCount;

		setupGesture();
		// This call order fixes the child indices. Children 0..6 become month labels, 7..13 are
		// laid out as dates by layoutDates, and 14 is dateLabel.
		addMonthLabels();
		addDateViews();
		addDateLabel();
	}

	private void setupGesture() {
		gestureDetector = new GestureDetector(context, this);

		this.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Zones are chosen on ACTION_DOWN, before the detector sees the event, so
					// scroll and fling callbacks read the flags for the ring where the finger
					// landed.
					checkTouchZone(event.getX(), event.getY());

					break;
				}

				// Let the gesture detector handle it
				return gestureDetector.onTouchEvent(event);
			}

		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A touch on a label goes to the label, which passes its drags and flings on to this
		// layout, so the ring under the finger is chosen here first.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			checkTouchZone(event.getX(), event.getY());
		}
		return false;
	}

	protected void checkTouchZone(float x, float y) {
		float xx = centerX - x;
		float yy = centerY - y;

		// Squared distance is compared with squared radii, so no square root is needed.
		float zoneDist = (xx * xx + yy * yy);

		boolean middleZone = (zoneDist >= (innerRadius * innerRadius))
				&& (zoneDist < (middleRadius * middleRadius));
		// A touch elsewhere clears a flag, so only the touched wheel scrolls or flings; a running
		// animation goes on by its own flags.
		if (middleZone) {
			monthTouched = true;
		} else {
			monthTouched = false;
		}

		boolean outerZone = (zoneDist >= (middleRadius * middleRadius))
				&& (zoneDist < (outerRadius * outerRadius));
		if (outerZone) {
			dateTouched = true;
		} else {
			dateTouched = false;
		}

	}

	private void addDateViews() {
		for (int i = 0; i < visibleCount; i++) {
			LabelView labelView = new LabelView(context);
			labelView.setId(i);
			labelView.setTextColor(Color.WHITE);
			labelView.setTouchEventListener(this);
			addView(labelView);
		}
	}

	private void addMonthLabels() {
		for (int i = 0; i < visibleCount; i++) {
			LabelView labelView = new LabelView(context);
			labelView.setId(i);
			labelView.setTextColor(Color.WHITE);
			labelView.setText("month " + monthName(i));
			labelView.setTouchEventListener(this);
			addView(labelView);
		}
	}

	/**
	 * Indexes 0..11 map to month abbreviations; any other value falls back to JAN.
	 */
	private String monthName(int id) {
		switch (id) {
		case 0:
			return "JAN";
		case 1:
			return "FEB";
		case 2:
			return "MAR";
		case 3:
			return "APR";
		case 4:
			return "MAY";
		case 5:
			return "JUN";
		case 6:
			return "JUL";
		case 7:
			return "AUG";
		case 8:
			return "SEP";
		case 9:
			return "OCT";
		case 10:
			return "NOV";
		case 11:
			return "DEC";
		}
		return "JAN";
	}

	private void addDateLabel() {
		dateLabel = new LabelView(context);
		dateLabel.setText("7,Mar 2014");
		dateLabel.setTextColor(Color.WHITE);
		addView(dateLabel);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// width stays 0 until the first computeLayout, so geometry is computed on the first draw
		// or layout.
		if (width == 0) {
			computeLayout();
		}
		canvas.drawCircle(centerX, centerY, innerRadius, paint);
		canvas.drawCircle(centerX, centerY, middleRadius, paint);
		canvas.drawCircle(centerX, centerY, outerRadius, paint);

		// Each pass moves every animating wheel by one step. Every STEPS_PER_ITEM steps its index
		// shifts by one item and wraps. A step back stays within the wheel, and its item shifts
		// as it leaves a boundary, the mirror of a step forward reaching one.
		if (animating && dateAnimating) {
			if (monthMoveLeft) {
				System.out.println("left draw");
				monthStep++;
				if (isStepBoundary(monthStep)) {
					monthIndex--; // move to next item in month's list
					monthIndex = wrapIndex(monthIndex, monthCount);
				}
			} else if (monthMoveRight) {
				System.out.println("Right draw");
				monthStep = (monthStep + wheelSize - 1) % wheelSize;
				if (isStepBoundary(monthStep + 1)) {
					monthIndex++;
					monthIndex = wrapIndex(monthIndex, monthCount);
				}
			}

			if (dateMoveLeft) {
				System.out.println("left draw");
				dateStep++;
				if (isStepBoundary(dateStep)) {
					dateIndex--; // move to next item in date's list
					dateIndex = wrapIndex(dateIndex, dateCount);
				}
			} else if (dateMoveRight) {
				System.out.println("Right draw");
				dateStep = (dateStep + wheelSize - 1) % wheelSize;
				if (isStepBoundary(dateStep + 1)) {
					dateIndex++;
					dateIndex = wrapIndex(dateIndex, dateCount);
				}
			}

			// Both wheels must reach the frame limit before the animation flags are cleared; a wheel
			// that reaches it first stops stepping.
			if (monthFrame >= animationFrames && dateFrame >= animationFrames) {

				animating = false;
				dateAnimating = false;

				monthFrame = 0;
				monthMoveLeft = false;
				monthMoveRight = false;

				dateFrame = 0;
				dateMoveLeft = false;
				dateMoveRight = false;

			} else {

				if (monthFrame < animationFrames) {
					monthFrame++;
					layoutMonths();
				} else {
					monthMoveLeft = false;
					monthMoveRight = false;
				}

				if (dateFrame < animationFrames) {
					dateFrame++;
					layoutDates();
				} else {
					dateMoveLeft = false;
					dateMoveRight = false;
				}

				postInvalidateDelayed(30);
			}

		} else if (animating) {
			if (monthMoveLeft) {
				System.out.println("left draw");
				monthStep++;
				if (isStepBoundary(monthStep)) {
					monthIndex--;
					monthIndex = wrapIndex(monthIndex, monthCount);
				}
			} else if (monthMoveRight) {
				System.out.println("Right draw");
				monthStep = (monthStep + wheelSize - 1) % wheelSize;
				if (isStepBoundary(monthStep + 1)) {
					monthIndex++;
					monthIndex = wrapIndex(monthIndex, monthCount);
				}
			}
			
			if (monthFrame >= animationFrames) {

				monthFrame = 0;
				monthMoveLeft = false;
				monthMoveRight = false;
				animating = false;

			} else {
				monthFrame++;
				layoutMonths();
				// next frame after 30 ms
				postInvalidateDelayed(30);
			}

		} else if (dateAnimating) {
			if (dateMoveLeft) {
				System.out.println("left draw");
				dateStep++;
				if (isStepBoundary(dateStep)) {
					dateIndex--;
					dateIndex = wrapIndex(dateIndex, dateCount);
				}
			} else if (dateMoveRight) {
				System.out.println("Right draw");
				dateStep = (dateStep + wheelSize - 1) % wheelSize;
				if (isStepBoundary(dateStep + 1)) {
					dateIndex++;
					dateIndex = wrapIndex(dateIndex, dateCount);
				}
			}

			if (dateFrame >= animationFrames) {

				dateFrame = 0;
				dateMoveLeft = false;
				dateMoveRight = false;
				dateAnimating = false;

			} else {
				dateFrame++;
				layoutDates();
				// next frame after 30 ms
				postInvalidateDelayed(30);
			}

		}
	}

	public void computeLayout() {

		width = getWidth();
		height = getHeight();

		// The centre sits on the bottom edge and is then pushed below it by a third of the reduced
		// height, so only arcs of the rings show. centerX uses integer division.
		centerX = width / 2;
		centerY = height;

		// From here on, width and height hold reduced working sizes, not the view size. width then
		// stays non-zero, so this runs once.
		height = height / 4;

		if (width > height) {
			width = (int) (width / GeometryUtils.getAspectRatio(width, height));
		} else if (width < height) {
			height = (int) (height / GeometryUtils.getAspectRatio(width, height));
		}

		centerY += height / 3;

		unit = GeometryUtils.computeDisplayScale(width, height);

		// Example with width 300 and height 200 after adjustment: inner 200, middle 250, outer
		// 300. Then a = 50, b = 225 (centre line of the month ring) and c = 275 (centre line of
		// the date ring).
		innerRadius = width - width / 3;

		middleRadius = innerRadius + height / 4;

		outerRadius = middleRadius + height / 4;

		float a = middleRadius - innerRadius;

		itemWidth = Math.abs(a / 2) - unit / 2;

		float b = (middleRadius - a / 2);
		float c = (outerRadius - (outerRadius - middleRadius) / 2);

		// Each circle gets 120 points; neighbouring visible items are STEPS_PER_ITEM points apart.
		monthPoints = GeometryUtils.createRadialPoints(b, centerX,
				centerY, STEPS_PER_ITEM * 12);
		datePoints = GeometryUtils.createRadialPoints(c, centerX,
				centerY, STEPS_PER_ITEM * 12);

		// Recomputing resets the month wheel to index 0; the date wheel keeps its index.
		monthIndex = 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (width == 0) {
			computeLayout();
		}
		layoutMonths();
		layoutDates();
		layoutDateLabel();

	}

	private void layoutDates() {
		int tempDateIndex = dateIndex;
		
		for (int i = 0; i < visibleCount; i++) {
			// Dates use the second batch of seven children.
			LabelView view = (LabelView) getChildAt(visibleCount + i);

			// Because dateIndex is incremented in the loop, item i gets ((start + i) * 10 +
			// dateStep) % 70. For start 0 and step 0, item 2 gives 20, slot 2, point 110 and label
			// "3".
			int dateTmpIndex = (((dateIndex * STEPS_PER_ITEM) + dateStep) % wheelSize);
			
			int slotIndex = slotOf(dateTmpIndex);
			// Adding 90 shifts the first item 90 of the 120 points round the circle.
			int j = Math.abs(dateTmpIndex + 90) % (STEPS_PER_ITEM * 12);
			
			int dateListIndex = (tempDateIndex + slotIndex) % dateCount;
			
			PointF point = datePoints[j];
			view.setText("" + (dateListIndex + 1));
			// Date boxes are 3 itemWidths wide and 1.6 tall; month boxes are 2 wide and 1 tall.
			view.layout((int) (point.x - itemWidth * 1.5),
					(int) (point.y - itemWidth / 1.25),
					(int) (point.x + itemWidth * 1.5),
					(int) (point.y + itemWidth / 1.25));
			dateIndex++;
			
		}
		
		// restore the starting index once the visible items are placed
		dateIndex = tempDateIndex;
	}

	private void layoutMonths() {
		int tempMonthIndex = monthIndex;
		for (int i = 0; i < visibleCount; i++) {
			// Months use the first seven children.
			LabelView view = (LabelView) getChildAt(i);
			int monthTmpIndex = (((monthIndex * STEPS_PER_ITEM) + monthStep) % wheelSize);
			
			int slotIndex = slotOf(monthTmpIndex);
		
			int j = Math.abs(monthTmpIndex + 90) % (STEPS_PER_ITEM * 12);
			int monthListIndex = (tempMonthIndex + slotIndex) % monthCount;
			
			PointF point = monthPoints[j];
			view.setText(""+monthName(monthListIndex));
			view.layout((int) (point.x - itemWidth),
					(int) (point.y - itemWidth / 2),
					(int) (point.x + itemWidth),
					(int) (point.y + itemWidth / 2));
			monthIndex++;
			
		}
		
		// restore the starting index once the visible items are placed
		monthIndex = tempMonthIndex;
	}
	
	/**
	 * Integer division: steps 0..9 map to slot 0 and 10..19 to slot 1.
	 */
	private int slotOf(int x) {
		return (x / STEPS_PER_ITEM);
	}

	private void layoutDateLabel() {
		// The label's vertical centre sits a fifth of innerRadius above the view's bottom.
		float labelCenterY = getHeight() - innerRadius / 5;
		float size = innerRadius - innerRadius / 3;
		int left = (int) (centerX - (size));
		int top = (int) (labelCenterY - size / 8);
		int right = (int) (centerX + (size));
		int bottom = (int) (labelCenterY + size / 5);
		dateLabel.layout(left, top, right, bottom);
	}

	@Override
	public void onDrag(float x, float y) {
		int angle = (int) angleOf(x, y);
		// Each scroll event moves a wheel by exactly one step, whatever the size of the angle
		// change. An angle smaller than the previous one steps backward.
		if(monthTouched){
			// if touch didn't shift
			if(lastMonthAngle==angle){
				return;
			}
			
			// find nearest destitation steps
			if (angle < lastMonthAngle) {
				monthStep--;
				if(isStepBoundary(monthStep + 1)){
					monthIndex++;
					monthIndex = wrapIndex(monthIndex, monthCount);
				}
			} else {
				monthStep++;
				if(isStepBoundary(Math.abs(monthStep))){
					monthIndex--;
					monthIndex = wrapIndex(monthIndex, monthCount);
				}
			}
			
			if(monthStep<0){
				monthStep = wheelSize - 1;
			}
			lastMonthAngle = angle;
			layoutMonths();
		}else if(dateTouched){
			// if touch didn't shift
			if(lastDateAngle==angle){
				return;
			}
			
			// find nearest destitation steps
			if (angle < lastDateAngle) {
				dateStep--;
				if(isStepBoundary(dateStep + 1)){
					dateIndex++;
					dateIndex = wrapIndex(dateIndex, dateCount);
				}
			}else{
				dateStep++;
				if(isStepBoundary(Math.abs(dateStep))){
					dateIndex--;
					dateIndex = wrapIndex(dateIndex, dateCount);
				}
			}
			
			if(dateStep<0){
				dateStep = wheelSize - 1;
			}
			lastDateAngle = angle;
			layoutDates();
		}
	}
	
	/**
	 * True for 0 and every multiple of STEPS_PER_ITEM, so a step of 0 also counts as a boundary.
	 */
	private boolean isStepBoundary(int step){
		if(step%STEPS_PER_ITEM==0){
			return true;
		}
		return false;
	}

	/**
	 * Wraps with the count of the wheel the index belongs to, so -1 becomes 11 or 30.
	 */
	private int wrapIndex(int index, int count) {
		index = (count + index) % count;
		return index;
	}

	@Override
	public void onSwipeDown() {

	}

	@Override
	public void onSwipeUp() {

	}

	@Override
	public void onTap(int index, int sector) {

	}

	@Override
	public void onSwipeLeft() {

		if (monthTouched) {

			monthFrame = 1;

			animating = true;
			monthMoveLeft = false;
			monthMoveRight = true;

			monthFrame = 1;

		}

		if (dateTouched) {

			dateFrame = 1;

			dateAnimating = true;
			dateMoveRight = true;
			dateMoveLeft = false;

			dateFrame = 1;

		}

		// The next draw pass starts the animation; later frames come from postInvalidateDelayed in
		// onDraw.
		invalidate();
	}

	@Override
	public void onSwipeRight() {

		if (monthTouched) {

			monthFrame = 1;

			animating = true;
			monthMoveRight = false;
			monthMoveLeft = true;

			monthFrame = 1;

		}

		if (dateTouched) {

			dateFrame = 1;

			dateAnimating = true;
			dateMoveRight = false;
			dateMoveLeft = true;

			dateFrame = 1;

		}

		invalidate();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down lets GestureDetector report the later scroll and fling events.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent previous, MotionEvent end,
			float distanceX, float distanceY) {
		// If handling the latest event throws, the earlier event's position is used instead.
		try {
			onDrag(end.getRawX(), end.getRawY());
		} catch (Exception ex) {
			onDrag(previous.getRawX(), previous.getRawY());
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent previous, MotionEvent end,
			float velocityX, float velocityY) {

		System.out.println("TimerCalendarLayout.onFling()");

		float xDiff = end.getX() - previous.getX();
		// A fling counts only after more than 100 px of horizontal travel at more than 100 px/s. A
		// rightward fling calls onSwipeRight.
		if (Math.abs(xDiff) > 100 && Math.abs(velocityX) > 100) {
			if (xDiff > 0) {
				System.out
						.println("rotate Month view " + monthTouched
								+ " rotate DateView " + dateTouched);

				onSwipeRight();

			} else {
				System.out
						.println("rotate Month view " + monthTouched
								+ " rotate DateView " + dateTouched);
				onSwipeLeft();
			}

		}

		// The event is consumed even when the fling is too short to rotate.
		return true;
	}

	private float angleOf(float x, float y) {
		// x and y are raw screen coordinates and are made local first. The x difference goes
		// first, so angles run clockwise from straight up. Above the centre gives 360, right gives
		// 90, below gives 180 and left gives 270; the range is (0, 360].
		int[] location = new int[2];
		getLocationOnScreen(location);
		x -= location[0];
		y -= location[1];
		double radians = Math.atan2((centerX - x), (centerY - y));
		radians = Math.toDegrees(radians) - 360.0;
		float wrappedDegrees = (float) ((float) radians % 360.0);

		float angle = Math.abs(wrappedDegrees);
		return (angle == 0) ? 360 : angle;
	}

}
