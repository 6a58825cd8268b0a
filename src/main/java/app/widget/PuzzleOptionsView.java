/*
 * Builds a circular challenge picker: four option icons around a ring, a center image, a child
 * view that draws the highlight arc, and two text labels below the circle. The first layout or
 * draw computes the sizes once from the view's size. onDraw, onLayout and the inner PuzzleArcView
 * then share these sizes. Each icon's view id is its index into challengeNames. A click stores
 * that id as selectedIndex, updates the subtitle, moves the highlight arc over that option and
 * notifies a listener. Index 4 is the center image and clears the highlight.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridelio.timein.R;

public class PuzzleOptionsView extends ViewGroup implements View.OnClickListener {

	private float outerRadius, innerRadius, iconHalfSize;
	private int viewWidth, viewHeight;
	private ImageView mathsIcon, missingIcon, randomIcon, rearrangeIcon, centerImage;
	private Canvas lastCanvas;
	private Paint outerPaint, innerPaint, arcPaint, highlightPaint;
	private float centerX, centerY;
	private float arcRadius;
	private RectF arcBounds;
	/**
	 * Both colors are translucent white. ringColor is used for the static rings and highlightColor
	 * for the four option arcs.
	 */
	private final int ringColor = 0x30ffffff;
	private final int highlightColor = 0x60ffffff;
	private int patternColor = Color.RED, letterColor = Color.BLUE;
	private LabelView titleText, subtitleText;
	private PuzzleArcView arcView;
	private PuzzleOptionSelectedListener optionSelectedListener;
	private PlayOptionListener playOptionListener;
	/**
	 * Starts at 4, the center image's index. Its name is empty and selecting it hides the
	 * highlight arc.
	 */
	private int selectedIndex = 4;

	/**
	 * Indexed by the view ids set in createIcons. The fifth, empty entry is the subtitle text for
	 * the center image.
	 */
	private final String[] challengeNames = { "Mathematical", "Missing Letter", "Random Pattern", "Rearrange Letter", "" };
	private final int challengeCount = 4;

	public PuzzleOptionsView(Context context) {
		super(context);
		initViews();
	}

	public PuzzleOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PuzzleOptionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// A ViewGroup skips onDraw by default. Without this call, the rings would not be drawn.
		setWillNotDraw(false);
		outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setStyle(Paint.Style.STROKE);
		outerPaint.setColor(ringColor);
		// innerPaint, arcPaint and highlightPaint copy outerPaint's antialiasing, stroke style and
		// ring color. Only arcPaint then gets highlightColor. setArcSelection later sets
		// highlightPaint's color.
		innerPaint = new Paint(outerPaint);
		arcPaint = new Paint(innerPaint);
		highlightPaint = new Paint(arcPaint);
		arcPaint.setColor(highlightColor);
		// arcView is added first, so the icons and labels added after it draw on top of the
		// highlight arc.
		arcView = new PuzzleArcView(getContext());
		addView(arcView);
		titleText = new LabelView(getContext());
		titleText.setTextColor(Color.WHITE);
		addView(titleText);
		subtitleText = new LabelView(getContext());
		subtitleText.setTextColor(Color.WHITE);
		addView(subtitleText);
		createIcons();
		titleText.setText("Select The Challenge For Dismiss Alarm");
		subtitleText.setText("");
		applyTypeface();
	}

	private void applyTypeface() {
		// If the font fails to load, the labels keep their default typeface.
		try {
			Typeface fontTypeFace = FontLoader.getTypeface(this.getContext());
			titleText.setTypeFace(fontTypeFace);
			subtitleText.setTypeFace(fontTypeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These colors are read only in applySelection, so they take effect on the next selection, not
	 * on the one already shown.
	 */
	public void setColors(int pattern, int letter) {
		patternColor = pattern;
		letterColor = letter;
	}

	/**
	 * n must be 0 to 4 because it indexes challengeNames. Unlike onClick, this notifies no
	 * listener.
	 */
	public void setInitialViewsValue(int n) {
		selectedIndex = n;
		subtitleText.setText(challengeNames[selectedIndex]);
		applySelection();
	}

	public void setPuzzleOptionSelectedListener(PuzzleOptionSelectedListener listener) {
		optionSelectedListener = listener;
	}

	public void setPuzzlePlayOptionListener(PlayOptionListener listener) {
		playOptionListener = listener;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Ids are set explicitly and become selectedIndex on click. rearrangeIcon is added before
	 * randomIcon but gets id 3 against randomIcon's 2, so the child order differs from the index
	 * order.
	 */
	private void createIcons() {
		mathsIcon = new ImageView(getContext());
		mathsIcon.setImageResource(R.drawable.puzzle_option_maths);
		mathsIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mathsIcon.setId(0);
		mathsIcon.setOnClickListener(this);
		addView(mathsIcon);
		missingIcon = new ImageView(getContext());
		missingIcon.setImageResource(R.drawable.puzzle_option_missing_letters);
		missingIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		missingIcon.setId(1);
		missingIcon.setOnClickListener(this);
		addView(missingIcon);
		rearrangeIcon = new ImageView(getContext());
		rearrangeIcon.setImageResource(R.drawable.puzzle_option_rearrang_letters);
		rearrangeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		rearrangeIcon.setId(3);
		rearrangeIcon.setOnClickListener(this);
		addView(rearrangeIcon);
		randomIcon = new ImageView(getContext());
		randomIcon.setImageResource(R.drawable.puzzle_option_random_patterns);
		randomIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		randomIcon.setId(2);
		randomIcon.setOnClickListener(this);
		addView(randomIcon);
		centerImage = new ImageView(getContext());
		centerImage.setImageResource(R.drawable.puzzle_center_image);
		centerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		centerImage.setId(4);
		centerImage.setOnClickListener(this);
		addView(centerImage);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		lastCanvas = canvas;
		if (viewWidth == 0) {
			initSizes();
		}
		canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
		// The second circle sits outerRadius/12 inside the first, which gives a thin double outer
		// ring.
		canvas.drawCircle(centerX, centerY, outerRadius - outerRadius / 12, outerPaint);
		canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);
		drawRings(canvas);
	}

	private void drawRings(Canvas canvas) {
		// Draws four 60-degree arcs starting at 200, 291, 382 and 473 degrees. Canvas wraps the
		// last two to 22 and 113. PuzzleArcView.setArcSelection uses the same 91-degree spacing,
		// so the highlight lands exactly on one of these arcs.
		float angle = 200;
		for (int i = 0; i < 4; i++) {
			canvas.drawArc(arcBounds, angle, 60, false, arcPaint);
			angle += 91f;
		}
		// Example: with arcRadius 270, rx is 210 and ry is 196, and the second arc's stroke width
		// is about 13.
		float rx = arcRadius - arcRadius / 4.5f;
		RectF rcx = new RectF(centerX - rx, centerY - rx, centerX + rx, centerY + rx);
		canvas.drawArc(rcx, 350, 79, false, arcPaint);
		float ry = rx - rx / 15;
		Paint paint = new Paint(arcPaint);
		paint.setStrokeWidth(ry / 15);
		RectF rcy = new RectF(centerX - ry, centerY - ry, centerX + ry, centerY + ry);
		canvas.drawArc(rcy, 185, 75, false, paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// onLayout can run before onDraw, so either one may trigger the one-time sizing.
		if (viewWidth == 0) {
			initSizes();
		}
		layoutChildren();
	}

	/**
	 * The four icons sit at arcRadius (innerRadius + innerRadius/12) at 230, 320, 410 and 500
	 * degrees, each within a few degrees of the middle of a ring arc. Each is a square of side 2 *
	 * iconHalfSize centered on its point. The center image is 1.5 times larger.
	 */
	private void layoutChildren() {
		// outer icons
		PointF tempPoint = GeometryUtils.polarPoint(innerRadius + innerRadius / 12, centerX, centerY, 230);
		int l = (int) (tempPoint.x - iconHalfSize * 1f);
		int t = (int) (tempPoint.y - iconHalfSize);
		int r = (int) (tempPoint.x + iconHalfSize * 1f);
		int b = (int) (tempPoint.y + iconHalfSize);
		mathsIcon.layout(l, t, r, b);
		tempPoint = GeometryUtils.polarPoint(innerRadius + innerRadius / 12, centerX, centerY, 320);
		l = (int) (tempPoint.x - iconHalfSize * 1f);
		t = (int) (tempPoint.y - iconHalfSize);
		r = (int) (tempPoint.x + iconHalfSize * 1f);
		b = (int) (tempPoint.y + iconHalfSize);
		missingIcon.layout(l, t, r, b);
		tempPoint = GeometryUtils.polarPoint(innerRadius + innerRadius / 12, centerX, centerY, 410);
		l = (int) (tempPoint.x - iconHalfSize * 1f);
		t = (int) (tempPoint.y - iconHalfSize);
		r = (int) (tempPoint.x + iconHalfSize * 1f);
		b = (int) (tempPoint.y + iconHalfSize);
		randomIcon.layout(l, t, r, b);
		tempPoint = GeometryUtils.polarPoint(innerRadius + innerRadius / 12, centerX, centerY, 500);
		l = (int) (tempPoint.x - iconHalfSize * 1f);
		t = (int) (tempPoint.y - iconHalfSize);
		r = (int) (tempPoint.x + iconHalfSize * 1f);
		b = (int) (tempPoint.y + iconHalfSize);
		rearrangeIcon.layout(l, t, r, b);
		// center icon
		l = (int) (centerX - iconHalfSize * 1.5);
		t = (int) (centerY - iconHalfSize * 1.5);
		r = (int) (centerX + iconHalfSize * 1.5);
		b = (int) (centerY + iconHalfSize * 1.5);
		centerImage.layout(l, t, r, b);
		// arcs
		l = (int) (centerX - outerRadius);
		t = (int) (centerY - outerRadius);
		r = (int) (centerX + outerRadius);
		b = (int) (centerY + outerRadius);
		arcView.layout(l, t, r, b);
		// remainingSpace is half the gap below the circle. Example: with height 1000, centerY 500
		// and outerRadius 300, the gap is 200, remainingSpace is 100, and the subtitle spans 850
		// to 950.
		int remainingSpace = (int) ((getHeight() - (centerY + outerRadius)) / 2);
		float yStart = centerY + outerRadius + remainingSpace / 2;
		subtitleText.layout(l, (int) yStart, r, (int) (yStart + remainingSpace));
		// The title's top depends only on remainingSpace. With remainingSpace 100, it sits at 50 +
		// 83 = 133 and is 40 tall, so it lies near the top of the view.
		yStart = (int) ((remainingSpace / 2) + remainingSpace / 1.2);
		titleText.layout(l, (int) yStart, r, (int) (yStart + remainingSpace / 2.5));
	}

	/**
	 * A child view that draws only the highlight arc, using the outer class's arcRadius and
	 * highlightPaint. A selection redraws only this child through postInvalidate.
	 */
	class PuzzleArcView extends ImageView {

		private RectF bounds;
		float centerX, centerY, startAngle = 200;
		int initFlag;

		public PuzzleArcView(Context context) {
			super(context);
			setup();
		}

		private void setup() {

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (initFlag == 0) {
				initBounds();
			}
			// When index 4 is selected, highlightPaint's color is 0, which is fully transparent,
			// so the arc is drawn but invisible.
			canvas.drawArc(bounds, startAngle, 60, false, highlightPaint);
		}

		public void setArcSelection(int color, int index) {
			highlightPaint.setColor(color);
			// Example: index 2 gives 382, the same start as the third arc in drawRings.
			startAngle = index * 91 + 200;
			postInvalidate();
		}

		private void initBounds() {
			// Relies on this child being laid out to the outer circle's square in layoutChildren.
			centerX = getWidth() / 2;
			centerY = getHeight() / 2;
			bounds = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
		}
	}

	private void initSizes() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		if (viewWidth > viewHeight) {
			viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		} else {
			viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
		}
		// All sizes come from outerRadius. Example: with viewWidth 600, outerRadius is 300 (stroke
		// 15), innerRadius 200 (stroke 40), iconHalfSize about 44, and arcRadius about 217 (stroke
		// about 31).
		outerRadius = viewWidth / 2;
		outerPaint.setStrokeWidth(outerRadius / 20);
		innerRadius = outerRadius - (outerRadius / 3);
		innerPaint.setStrokeWidth(innerRadius / 5);
		iconHalfSize = innerRadius / 4.5f;
		arcRadius = innerRadius + innerRadius / 12;
		arcPaint.setStrokeWidth(arcRadius / 7);
		highlightPaint.setStrokeWidth(arcRadius / 7);
		arcBounds = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
	}

	@Override
	public void onClick(View v) {
		// Relies on the clicked view being one of the five icons with ids 0 to 4.
		selectedIndex = v.getId();
		subtitleText.setText(challengeNames[selectedIndex]);
		applySelection();
		// Index 2 goes only to optionSelectedListener. Every other index, including 4, goes to
		// playOptionListener when one is set.
		if (selectedIndex == 2) {
			optionSelectedListener.onValueSelected(selectedIndex);
		} else if (playOptionListener != null) {
			playOptionListener.onOptionSelected(selectedIndex);
		}
	}

	/**
	 * Indices 0 and 1 use letterColor, and 2 and 3 use patternColor. Index 4 sets color 0 and
	 * angle 200, which makes the arc invisible.
	 */
	private void applySelection() {
		switch (selectedIndex) {
		case 0:
		case 1:
			arcView.setArcSelection(letterColor, selectedIndex);
			break;
		case 2:
		case 3:
			arcView.setArcSelection(patternColor, selectedIndex);
			break;
		case 4:
			arcView.setArcSelection(0, 0);
		default:
			break;
		}
	}

}
