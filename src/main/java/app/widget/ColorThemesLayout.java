/*
 * Lays out a theme picker as a ring: a name label, five theme buttons and twelve colour swatches
 * around a center on the view's left edge. The first onLayout measures the view, creates the
 * children and fixes all radii and points, and later passes only reposition them. Children are
 * reached by index, so the add order must not change: label at 0, buttons at 1 to 5, swatches at 6
 * to 17. Drags step the swatches round a 120-point ring one point at a time, and flings start a
 * short animation that onDraw advances frame by frame. Clicking a theme button reloads the swatch
 * palettes and the label.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bridelio.timein.ColorThemeActivity;

public class ColorThemesLayout extends ViewGroup implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {
	private final int planetThemeId = 1;
	private final int darkThemeId = 4;
	private final int myThemeId = 2;
	private final int stormThemeId = 3;
	/**
	 * Field initializers run before the constructor, so init replaces these with the light
	 * palette; swatch i takes primaryColors[i] and secondaryColors[i].
	 */
	private int[] primaryColors = { 0xFF7616FF, 0xFF23E800, 0xFFB107C1,
			0xFF00EFED, 0xFFF9A672, 0xFF00C3E0, 0xFFD90000, 0xFFFDA855,
			0xFF780000, 0xFF910D37, 0xFFD7ED3A, 0xFF17C3FF };
	private int[] secondaryColors = { 0xFF7F0000, 0xFF033909, 0xFF1228FE,
			0xFF181575, 0xFFD30C56, 0xFF001359, 0xFF1E0000, 0xFF7E1E53,
			0xFF00509A, 0xFF41009E, 0xFF05C700, 0xFF02163A };
	private float centerX, centerY;
	private int viewWidth, viewHeight;
	private Paint innerRingLabelTextPaint;
	private Paint innerRingPaint;
	private float baseRadius;
	private float ringRadius, buttonRadius, outerRadius, swatchHalfSize,
			innerRingRadius;
	private PointF buttonPoint1, buttonPoint2, buttonPoint3, buttonPoint4,
			buttonPoint5;
	/**
	 * The 120 positions the swatches slide between; swatch i sits at (i * 10 + rotationOffset) %
	 * 120, so neighbouring swatches are ten positions apart.
	 */
	private PointF[] ringPoints;
	private float radiusStep;
	private LabelView nameLabel;
	/**
	 * Ring rotation counted in ring points; it is only kept non-negative, never reduced below 120,
	 * and layoutRingChildren applies the modulo.
	 */
	private int rotationOffset;
	private CustomBackgroundView backgroundListener;
	/**
	 * Angle of the previous scroll event, used in rotateToPoint only to tell the direction of
	 * change; starts at 0.
	 */
	private int lastDegree;
	private boolean isSpinningRight, isSpinningLeft;
	/**
	 * spinFrames 0 means no animation; a start sets it to 1 and onDraw stops once it reaches
	 * maxSpinFrames, which gives 19 offset steps per fling.
	 */
	private int spinFrames, maxSpinFrames = 20;
	private GestureDetector gestureDetector;

	private final String lightLabel = "Light";
	private final String myThemeLabel = "My Theme";
	private final String planetLabel = "Planet";
	private final String stormLabel = "Storm";
	private final String darkLabel = "Dark";
	private final int lightThemeId = 0;
	/**
	 * ARGB colour for the four drawn circles, also passed to every theme button.
	 */
	private int themeColor = 0x24FFFFFF;
	private int selectedTheme;

	public ColorThemesLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ColorThemesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorThemesLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		// ViewGroups skip onDraw by default; clearing this flag lets the circles and the spin
		// animation draw.
		setWillNotDraw(false);
		primaryColors = ThemeColors.getThemePalette(lightThemeId);
		secondaryColors = ThemeColors.getAccentPalette(lightThemeId);
		innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerRingLabelTextPaint = new Paint(innerRingPaint);
		innerRingLabelTextPaint.setColor(0xFF000000);
		innerRingLabelTextPaint.setTextAlign(Paint.Align.RIGHT);
		innerRingPaint.setColor(themeColor);
		// Touches reach the detector through onTouch, and the detector calls back onDown, onScroll
		// and onFling on this class.
		gestureDetector = new GestureDetector(this);
		setOnTouchListener(this);

	}

	/**
	 * Called once from computeLayout; the add order here fixes the child indices that the layout
	 * and selectTheme code read.
	 */
	private void setupViews() {
		nameLabel = new LabelView(getContext());
		nameLabel.setSmallText(true);
		nameLabel.setText(getCurrentLabel());
		applyTypeface(nameLabel);
		addView(nameLabel);
		addThemeButtons();
		addSwatches();
	}

	/**
	 * If loading the typeface throws, the trace is printed and the label is still added.
	 */
	private void applyTypeface(LabelView labelView) {
		try {
			labelView.setTypeFace(FontLoader
					.getTypeface(getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addSwatches() {
		// Ids 6 to 17 equal the swatches' child indices, and onClick subtracts 6 to get the
		// palette index; id 9 reads index 3.
		for (int i = 6; i < 18; i++) {
			ColorThemeView swatch1 = new ColorThemeView(getContext());
			int index = i - 6;
			swatch1.setValues(primaryColors[index], secondaryColors[index],
					true, "", index);
			swatch1.setId(i);
			swatch1.setLayoutObjRef(this);
			swatch1.setTouchListener();
			addView(swatch1);
		}
	}

	private void addThemeButtons() {
		ColorThemeView lightThemeView = new ColorThemeView(getContext());
		lightThemeView.setValues(themeColor, themeColor, false, lightLabel,
				lightThemeId);
		// Each button's listener records its theme, updates the label and recolours the swatches;
		// the five listeners differ only in theme id.
		lightThemeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedTheme = lightThemeId;
				nameLabel.setText(getCurrentLabel());
				selectTheme(lightThemeId);
			}
		});
		ColorThemeView planetThemeView = new ColorThemeView(getContext());
		planetThemeView.setValues(themeColor, themeColor, false, planetLabel,
				planetThemeId);
		planetThemeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedTheme = planetThemeId;
				nameLabel.setText(getCurrentLabel());
				selectTheme(planetThemeId);
			}
		});
		ColorThemeView myThemeView = new ColorThemeView(getContext());
		myThemeView.setValues(themeColor, themeColor, false, myThemeLabel,
				myThemeId);
		myThemeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectedTheme = myThemeId;
				nameLabel.setText(getCurrentLabel());
				selectTheme(myThemeId);
			}
		});
		ColorThemeView stormThemeView = new ColorThemeView(getContext());
		stormThemeView.setValues(themeColor, themeColor, false, stormLabel,
				stormThemeId);
		stormThemeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedTheme = stormThemeId;
				nameLabel.setText(getCurrentLabel());
				selectTheme(stormThemeId);
			}
		});
		ColorThemeView darkThemeView = new ColorThemeView(getContext());
		darkThemeView.setValues(themeColor, themeColor, false, darkLabel,
				darkThemeId);
		darkThemeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectedTheme = darkThemeId;
				nameLabel.setText(getCurrentLabel());
				selectTheme(darkThemeId);
			}
		});
		// Planet and Storm are hidden but still added, so the buttons keep indices 1 to 5.
		planetThemeView.setVisibility(GONE);
		stormThemeView.setVisibility(GONE);
		addView(lightThemeView);
		addView(planetThemeView);
		addView(myThemeView);
		addView(stormThemeView);
		addView(darkThemeView);
	}


	/**
	 * Recolours child indices 6 to 17 in place, so both palettes need at least 12 entries;
	 * selectedTheme and the label are not changed here.
	 */
	public void selectTheme(int themeId) {
		primaryColors = ThemeColors.getThemePalette(themeId);
		secondaryColors = ThemeColors.getAccentPalette(themeId);
		for (int i = 0; i < 12; i++) {
			((ColorThemeView) getChildAt(i + 6)).setColors(primaryColors[i],
					secondaryColors[i]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		System.out.println("ColorThemesLayoutViewGroup.onDraw()");
		// Four circles share the center, at baseRadius plus 0, 6, 7 and 9 steps, and are redrawn
		// on every animation frame.
		canvas.drawCircle(centerX, centerY, baseRadius, innerRingPaint);
		canvas.drawCircle(centerX, centerY, baseRadius + radiusStep * 6,
				innerRingPaint);
		canvas.drawCircle(centerX, centerY, baseRadius + radiusStep * 7,
				innerRingPaint);
		canvas.drawCircle(centerX, centerY, baseRadius + radiusStep * 9,
				innerRingPaint);
		if (spinFrames == 0)
			return;
		if (spinFrames >= maxSpinFrames) {
			spinFrames = 0;
			isSpinningLeft = false;
			isSpinningRight = false;
			return;
		}
		// Each frame moves the offset by one point, left down and right up, relays the swatches
		// and schedules the next frame 30 ms later; left is checked first.
		if (isSpinningLeft) {
			spinFrames++;
			rotationOffset--;
			layoutRingChildren();
			postInvalidateDelayed(30);
		} else if (isSpinningRight) {
			rotationOffset++;
			spinFrames++;
			layoutRingChildren();
			postInvalidateDelayed(30);
		}
	}

	private void computeLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		// The ring center sits on the left edge, halfway down, so only the right half of each
		// circle falls inside the view.
		centerX = 0;
		centerY = viewHeight / 2;
		// The longer side is divided by the ratio GeometryUtils returns; a square view keeps both
		// sizes.
		if (viewWidth > viewHeight) {
			viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(
					viewWidth, viewHeight));
		} else if (viewWidth < viewHeight) {
			viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(
					viewWidth, viewHeight));
		}
		radiusStep = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
		baseRadius = viewWidth / 4;
		// Runs after the sizes are known and before any layout method reads the children.
		setupViews();
		// Example with baseRadius 100 and radiusStep 10: ring 130, button radius 35, outer 250,
		// swatch half size 45, inner ring 150.
		ringRadius = baseRadius + radiusStep * 3;
		buttonRadius = 3.5f * radiusStep;
		outerRadius = baseRadius + 15 * radiusStep;
		swatchHalfSize = 4.5f * (radiusStep);
		innerRingRadius = baseRadius + (5 * radiusStep);
		GeometryUtils.createRadialPoints(outerRadius, centerX, centerY, 12);
		// 120 points on the outer circle, ten per swatch, set the rotation's step size.
		ringPoints = GeometryUtils.createRadialPoints(outerRadius, centerX,
				centerY, 12 * 10);
		// Five button centers on the ring circle at angles 300, 330, 0, 30 and 60 as passed to
		// polarPoint, matching child indices 1 to 5.
		buttonPoint1 = GeometryUtils.polarPoint(ringRadius, centerX, centerY,
				300);
		buttonPoint2 = GeometryUtils.polarPoint(ringRadius, centerX, centerY,
				330);
		buttonPoint3 = GeometryUtils.polarPoint(ringRadius, centerX, centerY, 0);
		buttonPoint4 = GeometryUtils.polarPoint(ringRadius, centerX, centerY,
				30);
		buttonPoint5 = GeometryUtils.polarPoint(ringRadius, centerX, centerY,
				60);
	}

	private String getCurrentLabel() {
		// These fields can serve as case labels because they are final with constant initializers;
		// an id outside the five returns null.
		switch (selectedTheme) {
		case lightThemeId:
			return lightLabel;
		case planetThemeId:
			return planetLabel;
		case myThemeId:
			return myThemeLabel;
		case stormThemeId:
			return stormLabel;
		case darkThemeId:
			return darkLabel;
		}
		return null;
	}

	public int getSelectedTheme() {
		return selectedTheme;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// viewWidth stays 0 until computeLayout sets it, so measuring and child creation happen on
		// the first pass only.
		if (viewWidth == 0)
			computeLayout();
		layoutLabel();
		layoutThemeButtons();
		relayout();
	}

	private void relayout() {
		layoutRingChildren();
	}

	private void layoutRingChildren() {
		// Java % keeps the sign of a negative dividend, so a negative offset wraps round to the
		// end of the 120 ring points first.
		if (rotationOffset < 0)
			rotationOffset += 120;
		for (int i = 0; i < 12; i++) {
			// Example: swatch 3 with offset 115 gives (30 + 115) % 120 = 25.
			int index = ((i * 10 + rotationOffset)) % 120;
			PointF point = ringPoints[index];
			// Each swatch is a square of side 2 * swatchHalfSize centred on its ring point.
			getChildAt(i + 6).layout(
					(int) (point.x - swatchHalfSize),
					(int) (point.y - swatchHalfSize),
					(int) (point.x + swatchHalfSize),
					(int) (point.y + swatchHalfSize));
		}

	}

	private void layoutThemeButtons() {
		// Buttons are squares of side 2 * buttonRadius centred on the five button points; hidden
		// buttons are laid out too.
		getChildAt(1).layout((int) (buttonPoint1.x - buttonRadius),
				(int) (buttonPoint1.y - buttonRadius),
				(int) (buttonPoint1.x + buttonRadius),
				(int) (buttonPoint1.y + buttonRadius));
		getChildAt(2).layout((int) (buttonPoint2.x - buttonRadius),
				(int) (buttonPoint2.y - buttonRadius),
				(int) (buttonPoint2.x + buttonRadius),
				(int) (buttonPoint2.y + buttonRadius));
		getChildAt(3).layout((int) (buttonPoint3.x - buttonRadius),
				(int) (buttonPoint3.y - buttonRadius),
				(int) (buttonPoint3.x + buttonRadius),
				(int) (buttonPoint3.y + buttonRadius));
		getChildAt(4).layout((int) (buttonPoint4.x - buttonRadius),
				(int) (buttonPoint4.y - buttonRadius),
				(int) (buttonPoint4.x + buttonRadius),
				(int) (buttonPoint4.y + buttonRadius));
		getChildAt(5).layout((int) (buttonPoint5.x - buttonRadius),
				(int) (buttonPoint5.y - buttonRadius),
				(int) (buttonPoint5.x + buttonRadius),
				(int) (buttonPoint5.y + buttonRadius));

	}

	private void layoutLabel() {
		// The label runs from the left edge to a quarter of the width and is 2/25 of the height
		// tall around centerY; height 1000 gives centerY - 40 to centerY + 40.
		nameLabel.layout(0, (int) centerY - viewHeight / 25, viewWidth / 4,
				(int) centerY + viewHeight / 25);
	}

	public void setBackGroundReference(CustomBackgroundView background) {
		this.backgroundListener = background;
	}

	public void notifyColors(int primaryColor, int secondaryColor) {
		// Needs setBackGroundReference to have been called first.
		backgroundListener.setInitialColours(primaryColor, secondaryColor);
	}

	@Override
	public void onClick(View v) {
		int currentSwatch = v.getId() - 6;// swatch ids start from 6
		backgroundListener.setInitialColours(primaryColors[currentSwatch],
				secondaryColors[currentSwatch]);
	}

	public void rotateToPoint(float x, float y) {
		int currentDegree = (int) computeAngle(x, y);
		System.out.println("current Point " + currentDegree);
		// Only the direction counts: any change of angle, large or small, moves the ring by
		// exactly one point.
		if (currentDegree == lastDegree) {
			return;
		}
		if (currentDegree < lastDegree) {
			rotationOffset--;
		} else {
			rotationOffset++;
		}
		// Wraps to the last of the 120 points, the same range layoutRingChildren uses.
		if (rotationOffset < 0) {
			rotationOffset = 119;
		}
		lastDegree = currentDegree;
		layoutRingChildren();
	}

	/**
	 * Returns a value in (0, 360]. Example: atan2 gives 90 degrees, 90 - 360 = -270, % 360 is
	 * -270, abs gives 270. x and y are raw screen coordinates and are made local first.
	 */
	private float computeAngle(float x, float y) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		x -= location[0];
		y -= location[1];
		// With the x difference as the first argument, a touch straight above the center gives 0,
		// which becomes 360 below.
		double currentAngle = Math.atan2(centerX - x, centerY - y);
		float degree = (float) ((float) (Math.toDegrees(currentAngle) - 360) % 360.0);
		degree = Math.abs(degree);
		if (degree == 0)
			degree = 360;
		System.out.println("degree " + degree);
		return degree;
	}

	public void startSpinLeft() {
		// The flag plus spinFrames 1 arm the loop in onDraw; invalidate brings on its first frame.
		isSpinningLeft = true;
		spinFrames = 1;
		invalidate();
	}

	public void startSpinRight() {
		isSpinningRight = true;
		spinFrames = 1;
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Any new touch halts a running spin; returning true keeps the detector reporting the rest
		// of the gesture.
		spinFrames = 0;
		isSpinningLeft = false;
		isSpinningRight = false;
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		try {// falls back to the down event when the current one fails
			rotateToPoint(e2.getRawX(), e2.getRawY());
		} catch (Exception e) {
			rotateToPoint(e1.getRawX(), e1.getRawY());
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {// either event may be null
			// Only vertical travel counts; if either event throws, the fling is dropped without a
			// spin.
			float totalYTravel = e2.getRawY() - e1.getRawY();
			// to ignore clicks and short swipes
			if (Math.abs(totalYTravel) > 100 && Math.abs(velocityY) > 100) {
				if (totalYTravel > 0) {// high y-value is bottom
					// A downward fling increases rotationOffset frame by frame.
					startSpinRight();
				} else {
					startSpinLeft();
				}
			}
		} catch (Exception e) {
		}

		// The fling is reported as handled whether or not a spin started.
		return true;
	}

	public void notifyActivity(int index) {
		// Only My Theme reacts; the view's context must be a ColorThemeActivity or the cast throws
		// ClassCastException.
		if (selectedTheme != myThemeId)
			return;
		ColorThemeActivity activity = ((ColorThemeActivity) getContext());
		activity.openColorPicker(index);
	}
}
