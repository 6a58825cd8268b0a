/*
 * Draws a ring of 60 dot positions on an outer and an inner circle, and on each draw pass paints
 * one dot on each ring at the current index. The geometry is computed lazily on the first draw
 * from the view's size: setupGeometry squares the area and sets the radii, then computePoints
 * fills both point arrays. After each paint, onDraw moves currentIndex one step back and wraps it,
 * so successive draws walk the dot around the dial.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class ClockDotsView extends View {
	/**
	 * Static, so the value written by computePoints is shared by every instance and is readable
	 * without one.
	 */
	public static int rightIndex = 0;
	private int bottomIndex;
	private int topIndex;
	private int leftIndex;
	private PointF[] innerPoints;
	private PointF[] outerPoints;
	private int width;
	private int height;

	private float centerX;
	private float centerY;
	private Paint paint;
	private float outerRadius;
	private float innerRadius;
	/**
	 * Starts at 30, which computePoints places at the top of the ring, so the first dot drawn is
	 * at twelve o'clock.
	 */
	private int currentIndex = 30;
	private int speed = 1;
	private int maxIndex = 59;

	/********************************************************
	 * 
	 * Constructors
	 * 
	 * @param context
	 */
	public ClockDotsView(Context context) {
		super(context);
		initPaint();
	}

	/********************************************************
	 * 
	 * Constructors
	 * 
	 * @param context
	 * @param attrs
	 */
	public ClockDotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/********************************************************
	 * 
	 * Constructors
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ClockDotsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/********************************************************
	 * compute the outer and inner ring of dot positions
	 */
	private void computePoints() {

		// Point i sits at i * 6 degrees, and 60 steps cover the full circle; the int angle takes
		// the 6f step through the compound assignment's implicit cast.
		int currAngle = 0;
		outerPoints = new PointF[60];

		for (int i = 0; i < outerPoints.length; i++) {

			// Angle 0 maps to x = centerX, y = centerY + r, which is the bottom of the screen
			// because y grows downward; 90 maps to the right, 180 to the top and 270 to the left.
			float x = centerX + (float) (outerRadius * Math.sin(Math
					.toRadians(currAngle)));
			float y = centerY + (float) (outerRadius * Math.cos(Math
					.toRadians(currAngle)));

			outerPoints[i] = new PointF(x, y);
			// Only the multiples of 90 match, so the four indices become 0, 15, 30 and 45.
			switch (currAngle) {
			case 0:
				bottomIndex = i;
				System.out.println("threeth pos " + bottomIndex);
				break;
			case 90:
				rightIndex = i;
				System.out.println("twelth+ pos " + rightIndex);
				break;
			case 180:
				topIndex = i;
				System.out.println("nine th Pos " + topIndex);
				break;
			case 270:
				leftIndex = i;
				System.out.println("sixth pos" + leftIndex);
				break;

			}
			currAngle += 6f;

		}

		currAngle = 0;
		innerPoints = new PointF[60];

		// Uses the same angles as the outer ring, so inner and outer point i lie on one radius.
		for (int i = 0; i < innerPoints.length; i++) {

			float x = centerX + (float) (innerRadius * Math.sin(Math
					.toRadians(currAngle)));
			float y = centerY + (float) (innerRadius * Math.cos(Math
					.toRadians(currAngle)));

			innerPoints[i] = new PointF(x, y);
			currAngle += 6f;
		}

	}

	private void initPaint() {
		paint = new Paint();

	}

	private void setupGeometry(Canvas canvas) {

		// Integer division: a 1081-pixel width gives centerX 540.
		centerX = width / 2;
		centerY = height / 2;
		float aspectRatio;

		// The aspect ratio is always the larger side over the smaller one, so it is at least 1.
		if (width > height) {
			aspectRatio = (float) width / height;
		} else {
			aspectRatio = (float) height / width;
		}

		// Shrinks the larger side to the smaller one; for 1080x1920 the ratio is about 1.78 and
		// height becomes 1080.
		if (width > height) {
			width = (int) (width / aspectRatio);
		} else {
			height = (int) (height / aspectRatio);
		}

		// For a 1080-pixel side, outerRadius is 530 and innerRadius is 470; height is the smaller
		// side after the step above, so the ring fits inside the view.
		outerRadius = height / 2 - 10;
		innerRadius = outerRadius - 60;

		computePoints();

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Size is only known after layout, so it is read here; once width is nonzero, later size
		// changes are not picked up.
		if (width == 0) {
			width = getWidth();
			height = getHeight();
			setupGeometry(canvas);
		}

		paint.setColor(Color.WHITE);
		canvas.drawCircle(outerPoints[currentIndex].x,
				outerPoints[currentIndex].y, 5, paint);

		paint.setColor(Color.WHITE);
		canvas.drawCircle(innerPoints[currentIndex].x,
				innerPoints[currentIndex].y, 5, paint);

		// Decrementing moves from the top toward the right, which is clockwise on screen; after
		// index 0 it wraps to maxIndex.
		currentIndex-- ;
		if (currentIndex < 0) {
			currentIndex = maxIndex;
		}

	}
}
