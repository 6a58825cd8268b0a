/*
 * Draws a timer as a white disc, a shadowed ring and a gradient arc that starts at the top and
 * sweeps clockwise six degrees for each second left in the current minute. It also places edit and
 * delete buttons on the ring, a circular inner layout and a label below it. Geometry is derived
 * once from the view's size by computeGeometry, on whichever of onLayout or onDraw runs first, and
 * is then shared by drawing and layout. While the attached timer's end time is still ahead, each
 * draw recomputes the sweep and schedules another draw a second later.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridelio.timein.R;

import java.util.Calendar;

public class ArcRingView extends RelativeLayout
{
	int				ringColor			= 0xffeeeeee;
	private int		shadowColor			= 0x52000000;
	private int		arcStartColor		= 0xffC8AF6F;
	private int		arcEndColor			= 0xff28004F;

	float			centerX;
	float			centerY;

	private int		width;
	private int		height;
	
	private int 	screenWidth;

	private Paint	ringPaint;
	private Paint	basePaint;



	private int measuredHeight;
	
	private boolean	timerExpired;

	/**
	 * Ignores the parent's measure specs: the view always takes the full screen width and a third
	 * of the screen height, e.g. 1080 by 800 on a 1080x2400 display.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		this.screenWidth = displayMetrics.widthPixels;
		measuredHeight = displayMetrics.heightPixels/3;
		setMeasuredDimension(screenWidth,measuredHeight);
	}

	public ArcRingView(Context context)
	{
		super(context);
		initViews();
		
	}
	
	

	public ArcRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}



	public ArcRingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}



	private ImageView		editButton;
	private ImageView		deleteButton;
	
	private ViewGroup		flipLayout;

	private LabelView	labelView;
	
	private TimerView		dialLayer;
	private FlipBackLayout	hiddenPanel;
	private void initViews()
	{
		// ViewGroups skip onDraw by default; without this the ring and arc would never be painted.
		setWillNotDraw(false);
		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setColor(0xffffffff);

		ringPaint = new Paint(basePaint);
		ringPaint.setColor(ringColor);

		// Stroke style with round caps turns the arc into a thick band with rounded ends; its
		// width and gradient shader are set later in computeGeometry.
		arcPaint = new Paint(ringPaint);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		
		
		editButton = new ImageView(getContext());
		editButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		editButton.setImageResource(R.drawable.timer_edit);

		deleteButton = new ImageView(getContext());
		deleteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		deleteButton.setImageResource(R.drawable.timer_delete);
		
		editButton.setId(R.id.timerEditButton);
		deleteButton.setId(R.id.timerDeleteButton);
		
		this.addView(deleteButton);
		this.addView(editButton);
		
		flipLayout = new CircleLayout(getContext());
		flipLayout.setId(R.id.timerFlipLayout);
		
		
		
		dialLayer = new TimerView(getContext());
		
		hiddenPanel = new FlipBackLayout(getContext());
		
		hiddenPanel.setVisibility(GONE);
		
		this.addView(flipLayout);
		
		this.setId(R.id.timerListRepresentationLayout);

		labelView = new LabelView(getContext());
		
		labelView.setId(R.id.timerLabel);
		labelView.setText("");
		
		this.addView(labelView);


		applyTypeface();
	}
	
	private void applyTypeface()
	{
		try
		{
			// If loading fails, the exception is only printed and the label keeps its default
			// typeface.
			Typeface typeface = FontLoader.getCachedTypeface(getContext());
			labelView.setTypeFace(typeface);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Before the first layout or draw only stores the colours; updateGradient then builds the
	 * gradient from them. After it, the gradient is rebuilt at once.
	 */
	public void setArcColor(int startColor, int endColor)
	{
		this.arcStartColor = startColor;
		this.arcEndColor = endColor;
		if(width != 0)
			updateGradient();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(width == 0)
			computeGeometry();
		
		// Drawing order matters: the ring, at the smaller radius, sits on the white disc at
		// ringRadius, and the arc paints over both.
		canvas.drawCircle(centerX, centerY, ringRadius, basePaint);
		
		canvas.drawCircle(centerX, centerY, radius, ringPaint);
		
		// 270 degrees is twelve o'clock in Android's angle system, and a positive sweep runs
		// clockwise.
		canvas.drawArc(arcBounds, 270, sweepAngle, false, arcPaint); 
		
		// Once expired, no further redraw is scheduled, so the full circle set by updateSweepAngle
		// stays on screen.
		if(!timerExpired )
		{
			updateSweepAngle();
			postInvalidateDelayed(1000);
		}
	}


	private Timer2 timerRef;

	public void setTimerRefObject(Timer2 object)
	{
		this.timerRef = object;
	}
	private void updateSweepAngle()
	{
		// Without a timer the sweep keeps its last value, zero at start, while onDraw still
		// reschedules every second.
		if(timerRef == null)
			return;
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The timer id is read as the end time in epoch milliseconds and compared with the current
		// clock.
		long endTime = timerRef.getTimerId();
		if (endTime <= currentTime)
		{
			timerExpired = true;
			sweepAngle = 360;
			postInvalidate();
			return;
		}

		// Whole seconds left, truncated: 125400 ms left gives 125, then 125 % 60 = 5, so the sweep
		// is 30 degrees.
		long diff = (endTime - currentTime) / 1000;

		// seconds left within the current minute, 6 degrees per second
		sweepAngle = ((int) diff) % 60 * 6;
		postInvalidate();
	}

	float		radius;
	float		strokeWidth;
	float		ringRadius;

	private RectF	arcBounds;
	private Paint	arcPaint;

	private PointF	deleteAnchor;
	private PointF	editAnchor;

	private float	sweepAngle;

	private void computeGeometry()
	{
		width = getWidth();
		height = getHeight();
		// The centre uses the real size before the longer side is scaled by the ratio from
		// GeometryUtils; integer division drops half a pixel for odd sizes.
		centerX = width / 2;
		centerY = height / 2;

		if(width > height)
			width = (int) (width / GeometryUtils.getAspectRatio(width, height));
		else
			height = (int) (height / GeometryUtils.getAspectRatio(width, height));

		// Integer halves and eighths of the possibly scaled width: width 1080 gives ringRadius
		// 405, strokeWidth 101.25 and radius 354.375.
		ringRadius = (width / 2) - (width / 8);
		strokeWidth = ringRadius / 4f;
		radius = ringRadius - ringRadius / 8f;
		
		deleteAnchor = GeometryUtils.polarPoint(ringRadius, centerX, centerY, 30);
		editAnchor = GeometryUtils.polarPoint(ringRadius, centerX, centerY, 150);
		
		ringPaint.setShadowLayer(ringRadius / 20f, 0, 0, shadowColor);

		// Must be set before updateGradient, which spans the same square; with the numbers above
		// it is about 301.1, and the arc stroke is 1.2 times strokeWidth, 121.5.
		gradientHalf = radius - strokeWidth/1.9f;
		arcBounds = new RectF(centerX - gradientHalf, centerY - gradientHalf, centerX + gradientHalf, centerY + gradientHalf);
		
		arcPaint.setStrokeWidth(strokeWidth*1.2f);
		updateGradient();
		
		// Half-side of the square given to flipLayout in layoutChildren, about 273.8 in the 1080
		// example.
		innerRadius = radius - radius / 4.4f;
		
	}
	
	private float	innerRadius;
	private void updateGradient()
	{
		// The gradient runs along the diagonal of arcBounds, from the start colour at its top-left
		// to the end colour at its bottom-right, repeating beyond it.
		LinearGradient linearGradient = new LinearGradient(
				centerX - gradientHalf,centerY - gradientHalf,centerX + gradientHalf,centerY + gradientHalf,arcStartColor,arcEndColor, Shader.TileMode.REPEAT);

		arcPaint.setShader(linearGradient);
	}

	private float		gradientHalf;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Geometry is computed only once; since width then stays non-zero, later layouts reuse the
		// first sizes.
		if(width == 0)
			computeGeometry();

		layoutChildren();
	}

	private void layoutChildren()
	{
		// Each button gets a square of side 2 * strokeWidth centred on its anchor.
		int l = (int) (deleteAnchor.x - strokeWidth);
		int t = (int) (deleteAnchor.y - strokeWidth);
		int r = (int) (deleteAnchor.x + strokeWidth);
		int b = (int) (deleteAnchor.y + strokeWidth);
		deleteButton.layout(l, t, r, b);
		
		l = (int) (editAnchor.x - strokeWidth);
		t = (int) (editAnchor.y - strokeWidth);
		r = (int) (editAnchor.x + strokeWidth);
		b = (int) (editAnchor.y + strokeWidth);
		editButton.layout(l, t, r, b);
		
		l = (int) (centerX - innerRadius);
		t = (int) (centerY - innerRadius);
		r = (int) (centerX + innerRadius);
		b = (int) (centerY + innerRadius);
		flipLayout.layout(l, t, r, b);
		
		// The label spans the full width, from the bottom of the ring down to the stored height,
		// which may be the scaled value from computeGeometry.
		t = (int) (centerY +ringRadius);
		r = getWidth();
		b = height;
		
		labelView.layout(0, t, r, b);
		
	}
}
