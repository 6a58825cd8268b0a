package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

/**
 * A ViewGroup of twelve ColorThemeView dots placed at radial points. Clicking a dot shows a toast
 * with its id.
 */
public class ColorThemeLayout extends ViewGroup implements View.OnClickListener {

	private ColorThemeView currentDot;
	private int width, height;
	private float centerX, dotSize;
	private float centerY;
	private float ringRadius;
	private float unitSize;
	private float dotRadius;
	private PointF[] dotPositions;
	private RotateAnimation spinAnimation;

	/**
	 * colorsA and colorsB are indexed by child position, so each needs at least as many entries as
	 * there are children (12).
	 */
	private int[] colorsA = { 0xFFFF7616, 0xFF23E800, 0xFFB107C1, 0xFF00EFED,
			0xFFF9A672, 0xFF00C3E0, 0xFFD90000, 0xFFFDA855, 0xFF780000,
			0xFF910D37, 0xFFD7ED3A, 0xFF17C3FF };

	private int[] colorsB = { 0xFF7F0000, 0xFF033909, 0xFF1228FE, 0xFF181575,
			0xFFD30C56, 0xFF001359, 0xFF1E0000, 0xFF7E1E53, 0xFF00509A,
			0xFF41009E, 0xFF05C700, 0xFF02163A };

	int defaultColor = 0xFFFF0000;
	int fallbackColor = 0xFFFFFFFF;

	private PointF[] ringPositions;

	public ColorThemeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initChildren();
	}

	public ColorThemeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildren();
	}

	public ColorThemeLayout(Context context) {
		super(context);
		initChildren();
	}

	private void initChildren() {
		// This must match dotCount in layoutDots and the colour array lengths, or bindDots indexes
		// past an array end.
		int num = 12;
		ColorThemeView[] dots = new ColorThemeView[num];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ColorThemeView(getContext());
			addView(dots[i]);
		}

		spinAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
				Animation.RELATIVE_TO_PARENT, 0.5f);
		spinAnimation.setDuration(2000);
		spinAnimation.setRepeatMode(Animation.RESTART);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		setWillNotDraw(false);
	}

	/**
	 * Implement this to do your drawing.
	 * 
	 * @param canvas
	 *            the canvas on which the background will be drawn
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Each draw requests a layout and schedules another draw in 500 ms, so drawing repeats for
		// as long as the view is drawn.
		System.out.println("ColorThemeLayout.onDraw()");
		requestLayout();
		postInvalidateDelayed(500);
	}

	/**
	 * Called from layout when this view should assign a size and position to
	 * each of its children. Derived classes with children should override this
	 * method and call layout on each of their children.
	 * 
	 * @param changed
	 *            This is a new size or position for this view
	 * @param left
	 *            Left position, relative to parent
	 * @param top
	 *            Top position, relative to parent
	 * @param right
	 *            Right position, relative to parent
	 * @param bottom
	 *            Bottom position, relative to parent
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// The dots are positioned only while width is zero. Later layouts leave them where they
		// are.
		if (width == 0)
			layoutDots();
	}

	private void layoutDots() {

		width = getWidth();
		height = getHeight();
		centerX = 0.0f;
		int dotCount = 12;
		
		centerY = height / 2;

		// A square view matches neither branch and keeps its size.
		if (width > height) {
			float ratio = GeometryUtils.getAspectRatio(width, height);
			width = (int) ((float) width / ratio);
		} else if (width < height) {
			float ratio = GeometryUtils.getAspectRatio(width, height);
			height = (int) ((float) height / ratio);
		}

		dotSize = GeometryUtils
				.computeDisplayScale(width, height);
		
		// With width 300 and dotSize 10: ringRadius = 150 - 30 = 120, unitSize = 24 and dotRadius
		// = 24 + 1.6 = 25.6.
		ringRadius = (width / 2) - ((dotSize * 6) / 2);
		unitSize = ringRadius / 5;
		dotRadius = unitSize + (unitSize / 15);

		dotPositions = GeometryUtils.createRadialPoints(ringRadius, centerX, centerY,
				dotCount);
		ringPositions = GeometryUtils.createRadialPoints(ringRadius, centerX, centerY,
				120);

		bindDots();
	}

	private void bindDots() {

		for (int i = 0; i < getChildCount(); i++) {

			PointF p = dotPositions[i];

			currentDot = (ColorThemeView) getChildAt(i);
			currentDot.setData(p.x, p.y, unitSize, colorsA[i], colorsB[i], "",
					true);
			// Ids run from 0 to 11 in child order, and onClick shows this id.
			currentDot.setId(i);

			currentDot.setOnClickListener(this);

		}

	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		Toast.makeText(getContext(), "view num " + v.getId(), Toast.LENGTH_SHORT)
				.show();
	}

}
