package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CyclicLayout extends ViewGroup implements
															GestureDetector.OnGestureListener,
															CyclicListener {

	private boolean touched;
    /**
     * Seven recycled labels sit one sector apart. A sector is 10 of the 120 radial points, and
     * cycleLength covers all 7 sectors.
     */
    private int viewIndex, childCount = 7;
	private int cycleLength = 70;
	private int pointCount = 120;
	private PointF[] positions;
	private int selectedIndex;
	
	private GestureDetector gestureDetector;
	
	
	private float centerX, centerY;
	private float radius;
	
	/** Size of an item according to the radius of the circle.*/
	private float itemSize;
	private float displayScale;

	private Paint paint;
	private Context context;
	
	private int viewWidth, viewHeight;
	
	private String[] dataList;
	
	/**
	 * offset counts radial points moved. Every 10 steps the view index shifts by one item.
	 */
	private int offset;
	private int animStep;
	private final  int animFrames = 50;
	/** Records the last whole-degree angle to determine finger direction. */
	private int lastDegree;
	
	/** The number of data elements to show. */
	private int dataCount;
	
	private Typeface typeface;
	
	private DateListener dateChangeListener;
	public CyclicLayout(Context context) {
		super(context);
		init();		
	}
	
	public CyclicLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public CyclicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private int selectedColor =  Color.WHITE;
	private int normalColor =  0x50ffffff;
	
	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0x30ffffff);
		context = getContext();
		setWillNotDraw(false); // ensures this will refire draw event
		gestureDetector = new GestureDetector(context, this);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		typeface = FontLoader.getCachedTypeface(context);
		createChildren();
	}
	
	private void applyTypeface(LabelView labelView) {
		try {
		  labelView.setTypeFace(typeface);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns whether the given point is inside the master circle.
	 * @param x the x component of the point
	 * @param y the y component of the point
	 * @return true if the point is inside the circle, false otherwise
	 */
	protected boolean containsPoint(float x, float y) {
		double r = (centerX - x) * (centerX - x) + (centerY - y)
				* (centerY - y);
		touched = r <= radius * radius ? true : false;
		return touched;
	}

	/**
	 * Creates a low amount of text boxes and reuses them through cylical
	 * recycling.
	 */
	private void createChildren() {
		for (int i = 0; i < childCount; i++) {
			LabelView labelView = new LabelView(context);
			labelView.setId(i);
			labelView.setTextColor(Color.WHITE);
			labelView.setTouchEventListener(this);
			applyTypeface(labelView);
			addView(labelView);
		}
	}

	/**
	 * Overridden to trigger custom animations.
	 */
	protected void onDraw(Canvas canvas) {
		if (viewWidth == 0) {
			computeGeometry();
		}
		// animStep 0 means no animation is running. Frames advance only after redraw sets it to 1.
		if (animStep == 0) return;
		// After animFrames (50) steps the animation stops and both direction flags are cleared.
		if (animStep >= animFrames) {
			animStep = 0;
			movingLeft = false;
			movingRight = false;
			return;
		}
		if (movingLeft) {
			System.out.println("left draw"); 
			offset++;
			if (isSectorBoundary(offset)) {
				viewIndex--;
				wrapIndex();
			}
		} else if (movingRight) {
			System.out.println("Right draw");
			offset--;
			// Moving right wraps offset from -1 to the end of the cycle, 69, and the view index
			// shifts as offset leaves a sector boundary, the mirror of moving left.
			if (offset < 0)
				offset  = cycleLength - 1;
			if (isSectorBoundary(offset + 1)) {
				viewIndex++;
				wrapIndex();
			}
		}
		if (animStep >= animFrames) {
			animStep = 0;
			return;
		}
		animStep++;
		layoutChildren(); // position labels
		postInvalidateDelayed(30);
	}

	/**
	 * Performs necessary geometry calculations. Called from onDraw and
	 * onLayout when geometry hasn't yet been calculated.
	 */
	private void computeGeometry() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = (viewWidth / 2);
		centerY = (viewHeight / 2);
		displayScale = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
		radius =  viewWidth / 2;
		itemSize = radius / 15;
		// Labels sit on a circle at 7/8 of the radius. Each label box is 5 * itemSize wide and 2 *
		// itemSize high.
		positions = GeometryUtils.createRadialPoints(
				radius - radius / 8.0f,
				centerX, 
				centerY, pointCount);
	}

	/**
	 * Called during layout. Ensures that the geometry is computed and
	 * positions the child views.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (viewWidth == 0)
			computeGeometry();
		layoutChildren();
	}

	/**
	 * Places child views around the circle and assigns each its data item.
	 */
	private void layoutChildren() {
		int index = 0;
		int vi = viewIndex;
		System.out.println("view index " + viewIndex);
		for (int i = 0; i < childCount; i++) {
				LabelView v = (LabelView) getChildAt(i);
				// viewIndex is bumped for every child, so each child lands one sector further on.
				// Example: viewIndex 0, offset 0, child 3 gives sum 30 and sector 3.
				int sum = (viewIndex * 10 + offset) % (cycleLength);
				int sector = sectorValue(sum);
				// Adding 90 (3/4 of 120) turns sector 0 to the top of the circle. Sum 30 gives
				// point 0.
				int positionIndex = Math.abs(sum + pointCount * 3 / 4) % pointCount;
				// dataCount must be positive, so setDataList has to be called before any layout.
				index = (vi + sector) % dataCount;
				v.setText("" + dataList[index]);
				v.setIndexNum(index);
				v.setSectorValue(sector);
				if (index == selectedIndex){

					v.setTextColor(selectedColor);
				}
				else
					v.setTextColor(normalColor);
				System.out.println("child " + i + " view index = " + viewIndex  + " sector " + sector + "id " + index);
				PointF p = positions[positionIndex];
				v.layout((int) (p.x - itemSize * 2.5), (int) (p.y - itemSize), (int) (p.x + itemSize * 2.5),
						(int) (p.y + itemSize));
				viewIndex++;
		}
		// viewIndex is restored because the loop above only used it as a scratch counter.
		viewIndex = vi;
	}
	
	private int sectorValue(int s ) {
		return s / 10;
	}

	/**
	 * Public method used to set the data items.
	 * 
	 * @param dataList the list of data items
	 */
	public void setDataList(String[] dataList) {
		this.dataList = dataList;
		dataCount = dataList.length;
	}


	@Override
	public boolean onDown(MotionEvent e) {
		final float x = e.getX();
		final float y = e.getY();
		// Gestures that begin outside the circle are not tracked.
		return containsPoint(x,y);
	}


	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
	  try {
		 onDrag(e2.getRawX(), e2.getRawY());
	  }
	  catch (Exception ex) {
		onDrag(e1.getRawX(), e1.getRawY());
	  }
	  return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {	
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float dx = e2.getX() - e1.getX();
		// A fling needs over 100 px of horizontal travel and over 100 px/s. Swiping right rotates
		// left.
		if (Math.abs(dx) > 100 && Math.abs(velocityX) > 100) {
			if (dx > 0)
				onSwipeRight();
			else
				onSwipeLeft();
		}
		return true;
	}

	@Override
	public void onDrag(float x, float y) {
		float angle = angleOf(x, y);
		int degree = (int) angle;
		// Moves smaller than one whole degree are ignored. A rising angle (the finger going
		// clockwise) advances offset, which turns the labels clockwise; a falling one moves it back.
		if (lastDegree == degree) return; // discard
		if (degree > lastDegree) {
			offset++;
			if (isSectorBoundary(Math.abs(offset))) {
				viewIndex--;
				wrapIndex();
			}
		}
		else {
			offset--;
			if (isSectorBoundary(offset + 1)) {
				viewIndex++;
				wrapIndex();
			}
		}
		// offset only wraps at the low end, from -1 to the end of the cycle, 69.
		if (offset < 0)
			offset = cycleLength - 1;
		lastDegree = degree;
		layoutChildren();
	}
	
	/**
	 * Wraps the view index back to the beginning or end of the master list
	 */
	private void wrapIndex() {
		// Adding dataCount first keeps the result non-negative for viewIndex down to -dataCount.
		// Example: 12 items, viewIndex -1 gives 11.
		viewIndex = (dataCount + viewIndex) % dataCount;
	}
	
	/** 
	 *  Returns true if the offset lies on a sector boundary.
	 */
	private boolean isSectorBoundary(int o) {
		return (o % 10) == 0; 
	}

	@Override
	public void onSwipeDown() {
		
	}

	@Override
	public void onSwipeUp() {
		
	}
	boolean movingLeft, movingRight;
	@Override
	public void onSwipeLeft() {
		if (movingLeft)
			movingLeft = false;
		movingRight = true;
		redraw();
	}
	
	@Override
	public void onSwipeRight() {
		if (movingRight) 
			movingRight = false;
		movingLeft = true;
		redraw();
		
	}
	
	/**
	 * This triggers the animation in onDraw().
	 */
	private void redraw() {
		System.out.println("CyclicLayout.redraw()");
		animStep = 1; // first animation frame
		invalidate();
	}
	
	/**
	 * Returns the angle of the given point around the center.
	 * @param x
	 * @param y
	 * @return degree between 0 and 360
	 */
	private float angleOf(float x, float y) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		float dx = centerX - (x - location[0]);
		float dy = centerY - (y - location[1]);
		 // atan2(dx, dy) measures from straight up. Shifting by -360 and taking the absolute value
		 // maps the result into (0, 360].
		 double radius = Math.atan2(dx,dy);
	     float degree = (float) (Math.toDegrees(radius) - 360) % 360; 
	    // A point straight above the center gives -360 % 360 = -0.0, which equals 0.0 and is
	    // reported as 360.
	    if (degree == 0.0f)
	    	degree = 360.0f;
		System.out.println("degree " + Math.abs(degree));
		return Math.abs(degree);
	}

	public void setDateChangeListener(DateListener dateChangeListener) {
		this.dateChangeListener = dateChangeListener;
	}
	
	@Override
	public void onTap(int id, int sector) {
		selectedIndex = id;
		
		layoutChildren();
		// Exactly 12 items is treated as the month view. Any other count is handled as days, and
		// the listener must already be set.
		switch (dataCount) {
		case 12: // month view
			dateChangeListener.onMonthSelected(id);
			break;
		default: // day
			// Items in the day view must parse as integers, or parseInt throws
			// NumberFormatException.
			dateChangeListener.onDaySelected(id, Integer.parseInt(dataList[id]));
			break;
		}
	}
	
	public void setInitialViewIndex(int newIndex) {
		selectedIndex = newIndex;
		// The index is shifted back 3 slots, half of the seven labels. Example: newIndex 1 with 12
		// items gives viewIndex 10.
		viewIndex  = newIndex - 3;
		wrapIndex();
	}

	public void resetLayout() {
		layoutChildren();
		// Layout runs before offset is set, so the new offset takes effect at the next layout.
		offset = 90;
	}
}
