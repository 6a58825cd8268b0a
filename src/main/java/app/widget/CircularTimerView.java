/*
 * Offers a choice among four minute values through six CircleLabelView children: a dial disc, four
 * option circles around it and a draggable knob. They are added in that order, and onLayout relies
 * on it when it fetches them by index. onLayout computes the geometry lazily, then pushes center,
 * radius, colour and label into each child and sets its bounds. Pressing inside the dial starts a
 * drag: the knob follows the finger, the RingHighlightView gets the finger's angle and the
 * AnimationControl is stopped. Releasing outside half the dial radius maps the angle to an option
 * and sends its minutes to the ChangeListener; every drag end returns the knob to the center,
 * clears the highlight and restarts the animation.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CircularTimerView extends ViewGroup implements View.OnTouchListener {

	/**
	 * Click handlers and the release switch read these minute values when the event happens, so a
	 * setValue call affects them at once.
	 */
	private int option1Minutes = 30;
	private int option2Minutes = 5;
	private int option3Minutes = 10;
	private int option4Minutes = 15;
	private RingHighlightView animationBaseView;
	private AnimationControl circularAnimation;
	private CircleLabelView centerView, option1View, option2View, option3View,
			option4View, knobView;
	private int viewWidth, viewHeight;
	private int optionCount = 4;
	private int backgroundColor = 0x60FFFFFF;

	private String centerText = "Short Nap";
	private float unitSize;
	private PointF[] optionPoints;
	private ChangeListener dismissListener;
	private int optionColor = Color.WHITE;
	private int knobColor = 0xAAFFFFFF;
	private float knobRadius;
	private float knobX, knobY;
	private float optionRadius;
	private float dialRadius;
	private boolean dragging;
	private float centerX;
	private float centerY;

	public CircularTimerView(Context context) {
		super(context);
		initViews();
	}

	public CircularTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CircularTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Returns the clockwise angle from straight up, in the range (0, 360]. atan2 takes the
	 * center-minus-point offsets, so a point right of center gives -90, then -450 % 360 = -90, abs
	 * 90; left gives 270 and below gives 180. Straight up gives -0.0 after the modulo, which the
	 * zero check turns into 360.
	 */
	private float angleAt(float x, float y) {

		float angle = (float) (Math.toDegrees(Math.atan2(centerX - x, centerY
				- y)) - 360);
		float angleFromCenter = (float) (angle % 360.0f);
		angleFromCenter = Math.abs(angleFromCenter);

		if (angleFromCenter == 0)
			angleFromCenter = 360f;
		return angleFromCenter;
	}

	private int optionIndexAt(float x, float y) {

		// Dividing by 360 / 4 = 90 turns the angle into a value in (0, 4]: 90° gives 1, 180° gives
		// 2, 270° gives 3 and 360° gives 4. Each index i owns the band (i - 0.5, i + 0.5], so 100°
		// (1.11) gives 1 and 140° (1.56) gives 2.
		float angle = angleAt(x, y) / (360 / optionPoints.length);
		
		
		for (int i = 0; i < optionPoints.length; i++) {

			float lowerLimit = i - 0.5f;
			float upperLimit = i + 0.5f;
			// These wrap-around checks do not depend on i and use the fixed bounds 0.5, 3.5 and 4,
			// which assume four sectors. Any value within half a sector of straight up, such as
			// 20° (0.22) or 350° (3.89), returns 0 on the first pass.
			if (angle == 0 || angle == 4.0) {
				return 0;
			} else if (angle >= 0.0f && angle <= .5f) {
				return 0;
			}else  if (angle > 3.5f && angle <= 4.0f) {
				return 0;
			}  

			if (angle > lowerLimit && angle <= upperLimit) {

				return i;
			}
		}

		// -1 means no band matched; the release switch has no case for it, so nothing is reported.
		return -1;
	}

	private void initViews() {
		// Children are added as center, options 1 to 4, then knob; onLayout addresses them as
		// child 0, children 1 to 4 and the last child, so this order must stay.
		centerView = new CircleLabelView(getContext());
		option1View = new CircleLabelView(getContext());
		option1View.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissListener.onChanged(option1Minutes);

			}
		});
		option2View = new CircleLabelView(getContext());
		option2View.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissListener.onChanged(option2Minutes);

			}
		});
		option3View = new CircleLabelView(getContext());
		option3View.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissListener.onChanged(option3Minutes);

			}
		});
		option4View = new CircleLabelView(getContext());
		option4View.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissListener.onChanged(option4Minutes);

			}
		});

		knobView = new CircleLabelView(getContext());

		addView(centerView);
		addView(option1View);
		addView(option2View);
		addView(option3View);
		addView(option4View);
		addView(knobView);

		this.setOnTouchListener(this);

	}

	private boolean isOutsideInnerRadius(float x, float y) {

		float cx = (x - centerX);
		cx *= cx;

		float cy = (y - centerY);
		cy *= cy;

		// Squared distances avoid a square root: with dialRadius 200, a release must land more
		// than 100 px from the center, so the squared distance must exceed 10000.
		float radius = (dialRadius / 2) * (dialRadius / 2);
		return (cx + cy) > radius;
	}

	private boolean isInsideDialRadius(float x, float y) {

		float cx = (x - centerX);
		cx *= cx;

		float cy = (y - centerY);
		cy *= cy;

		float radius = dialRadius * dialRadius;
		// A point exactly on the dial edge counts as inside.
		return (cx + cy) <= radius;
	}

	/**
	 * Re-lays the knob child as a square of side 2 × (knobRadius + unitSize) around knobX, knobY.
	 * The size does not change, so the child keeps drawing around its own middle and moving its
	 * bounds is enough.
	 */
	private void layoutKnob() {

		knobView.layout((int) (knobX - knobRadius - unitSize),
				(int) (knobY - knobRadius - unitSize),
				(int) (knobX + knobRadius + unitSize),
				(int) (knobY + knobRadius + unitSize));

	}

	private void computeLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		knobX = centerX;
		knobY = centerY;
		if (viewWidth > viewHeight) {
			viewWidth /= GeometryUtils
					.getAspectRatio(viewWidth, viewHeight);

		} else {
			viewHeight /= GeometryUtils
					.getAspectRatio(viewWidth, viewHeight);
		}

		unitSize = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
		// Example: with a divided width of 600 and unitSize 20, dialRadius is 300 - 55 = 245,
		// optionRadius 45 and knobRadius 58.
		dialRadius = (viewWidth / 2) - (unitSize * 2.75f);

		GeometryUtils.polarPoint(dialRadius, centerX, centerY, 0);
		GeometryUtils.polarPoint(dialRadius, centerX, centerY, 90);

		optionRadius = 2.25f * unitSize;
		knobRadius = 2.9f * unitSize;
		// onLayout and optionIndexAt both index optionPoints, so computeLayout must have run
		// before either.
		optionPoints = GeometryUtils.createRadialPoints(dialRadius, centerX,
				centerY, optionCount);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (viewWidth == 0) {
			computeLayout();

		}
		centerView.setData(centerX, centerY, dialRadius, backgroundColor, "",
				true);
		CircleLabelView child = (CircleLabelView) getChildAt(0);
		child.layout((int) (centerX - dialRadius - unitSize / 2),
				(int) (centerY - dialRadius - unitSize / 2),
				(int) (centerX + dialRadius + unitSize / 2),
				(int) (centerY + dialRadius + unitSize / 2));
		// count is the last child's index, 5; the loop covers children 1 to 4, and child i takes
		// optionPoints[i - 1].
		int count = getChildCount() - 1;
		for (int i = 1; i < count; i++) {
			child = (CircleLabelView) getChildAt(i);
			PointF p = optionPoints[i - 1];
			switch (i - 1) {
			case 0:
				// The " min" suffix makes CircleLabelView size the label at half of optionRadius.
				child.setData(p.x, p.y, optionRadius, optionColor, option1Minutes
						+ " min", false);
				break;
			case 1:
				child.setData(p.x, p.y, optionRadius, optionColor, option2Minutes
						+ " min", false);
				break;
			case 2:
				child.setData(p.x, p.y, optionRadius, optionColor, option3Minutes
						+ " min", false);
				break;
			case 3:
				child.setData(p.x, p.y, optionRadius, optionColor, option4Minutes
						+ " min", false);
				break;
			}

			child.layout((int) (p.x - optionRadius - unitSize / 2),
					(int) (p.y - optionRadius - unitSize / 2),
					(int) (p.x + optionRadius + unitSize / 2),
					(int) (p.y + optionRadius + unitSize / 2));

		}

		child = (CircleLabelView) getChildAt(count);
		// The knob is set from knobX and knobY, so a relayout during a drag keeps it under the
		// finger.
		child.setData(knobX, knobY, knobRadius, knobColor, centerText, true);
		child.layout((int) (knobX - knobRadius - unitSize),
				(int) (knobY - knobRadius - unitSize),
				(int) (knobX + knobRadius + unitSize),
				(int) (knobY + knobRadius + unitSize));

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		// Returning true at the end consumes the gesture, so MOVE and UP keep arriving here; only
		// a MOVE with no drag in progress returns false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isInsideDialRadius(x, y)) {
				dragging = true;
				circularAnimation.stop();
				animationBaseView.highlightAngle(x, y, angleAt(x, y));
				knobX = x;
				knobY = y;
				layoutKnob();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				return false;
			}
			// Moves that leave the dial are ignored, and the knob stays at its last inside
			// position.
			if (isInsideDialRadius(x, y)) {
				knobX = x;
				knobY = y;
				animationBaseView.highlightAngle(x, y, angleAt(x, y));
				layoutKnob();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A cancelled drag picks nothing but still ends below.
			if (event.getAction() == MotionEvent.ACTION_UP && isOutsideInnerRadius(x, y) && dragging) {
				int option = optionIndexAt(x, y);
				System.out.println("value = " + option );
				 switch (option){

				case 0:
					dismissListener.onChanged(option1Minutes);

					break;
				case 1:
				   dismissListener.onChanged(option2Minutes);
					break;
				case 2:
					dismissListener.onChanged(option3Minutes);
					break;
				case 3:
					dismissListener.onChanged(option4Minutes);
					break;
				
				}
			}
			// Runs for UP and CANCEL alike, but only after a drag began inside the dial.
			if (dragging) {
				dragging = false;
				knobX = centerX;
				knobY = centerY;

				layoutKnob();
				animationBaseView.reset();
				circularAnimation.start();
			}

			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * The highlight view, AnimationControl and ChangeListener are used without null checks, so all
	 * three must be set before the first touch or click.
	 */
	public void setAnimationBaseViewListener(RingHighlightView animationBaseView) {
		this.animationBaseView = animationBaseView;

	}

	/***
	 * Set it to implement to stop the animation when it is being dragged , also
	 * to re strt when dragged is stopped.
	 * 
	 * @param animatable
	 */
	public void setCircularAnimationViewListener(AnimationControl animatable) {
		this.circularAnimation = animatable;
	}

	/**
	 * Colours are only stored; the children pick them up at the next onLayout.
	 */
	public void setColors(int centerColor, int knobColor, int optionColor) {
		backgroundColor = centerColor;
		this.knobColor = knobColor;
		this.optionColor = optionColor;
	}

	public void setListenerToDismissDialog(ChangeListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * Values are only stored; option labels and the knob text change at the next onLayout.
	 */
	public void setValue(int option1Minutes, int option2Minutes,
			int option3Minutes, int option4Minutes, String centerText) {

		this.option1Minutes = option1Minutes;
		this.option2Minutes = option2Minutes;
		this.option3Minutes = option3Minutes;
		this.option4Minutes = option4Minutes;
		this.centerText = centerText;
	}

}
