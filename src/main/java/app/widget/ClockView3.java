/*
 * Draws a clock dial as 60 grey dots on a circle, laid out once on the first draw after the view
 * has a size. layoutDial makes the drawing area square at the shorter side and derives four radii
 * 20 pixels apart. computePoints then places 60 points on each ring at 6-degree steps.
 * innermostPoints and twelveIndex are static, so every instance shares them and the last one laid
 * out wins.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class ClockView3 extends View {
	private Paint paint;
	private int width, height;
	private float outerRadius, middleRadius, innerRadius, innermostRadius, centerX, centerY;
	private PointF[] outerPoints, middlePoints, innerPoints;
	public static PointF[] innermostPoints;
	public static int twelveIndex;
	private int threeIndex, sixIndex, nineIndex;
	public ClockView3(Context context) {
        super(context);
        initPaint(context);
	}

	public ClockView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
	}

    public ClockView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }
    
	private void initPaint(Context context) {
		paint = new Paint();
		paint.setColor(0x30ffffff);
	}
	
	private void layoutDial(Canvas canvas)
	{
		// all of the coordinates are in relation to the center of the screen
		// get the center
		centerX = width/2;
		// The centre comes from the full width and height, before the longer side is reduced
		// below.
		centerY = height/2;
		
		// setup the drawing bounds (the bounds of the ellipse)
		// if our width is bigger than our height..
		float ratio;
		if (width > height)
		{
			// don't forget to cast here! otherwise you run risk of dividing ints ( 5/2 = 2; 5/2.0 = 2.5)
			// you just lost the .5!
			ratio = (float)width/(float)height;
		}
		else
		{
			ratio = (float)height/(float)width;
		}
		// Dividing the longer side by the ratio brings it to the shorter side. For example, width
		// 400 and height 800 give ratio 2.0, height 400, centre (200, 400) and radii 190, 170, 150
		// and 130.
		if(width > height) {
			width = (int) (width/ratio);
		} else {
			height = (int) (height/ratio);
		}
		outerRadius = (height/2)-10;
		middleRadius = outerRadius - 20;
		innerRadius = middleRadius - 20;
		innermostRadius = innerRadius - 20;
		
		// layout the points on the circle's edge
		computePoints();
	}

    @Override
    protected void onDraw(Canvas canvas) {
        // our stuff here
        if (width == 0) // only do this once!
        {
                // A zero width means the view is not yet measured; while it stays zero, layout is
                // retried on each draw.
                width = this.getWidth();
                height = this.getHeight();
                // "setup" the dial
                layoutDial(canvas);
        }
        // actually draw it
        drawDial(canvas);
    }
    
    private void drawDial(Canvas canvas)
    {
    	// This replaces the colour set in initPaint on every draw.
    	paint.setColor(Color.GRAY);
    	for (int i = 0; i < outerPoints.length; i++)
    	{
    		canvas.drawCircle(outerPoints[i].x, outerPoints[i].y, 5, paint);    		
    	}
    	
    	paint.setColor(Color.MAGENTA);
    	for (int i = 0; i < innermostPoints.length; i++)
    	{
    		if((i != threeIndex) && (i != sixIndex) && (i != nineIndex)) {
    		}
    		
    	}    	    	    	
    }
    
	private void computePoints()
	{
		
		outerPoints = new PointF[60];
		// 6 degrees separate each
		float x;
		float y;
		int angle = 0;
		for (int i = 0; i < outerPoints.length; i++,angle += 6)
		{
			// Using sine for x and cosine for y puts angle 0 straight below the centre, since
			// screen y grows downward, and angle 90 to its right.
			x = centerX + (float)(outerRadius*Math.sin(Math.toRadians(angle)));
			y = centerY + (float)(outerRadius*Math.cos(Math.toRadians(angle)));
			outerPoints[i] = new PointF(x,y);
			// Each quarter angle is a multiple of 6, so it is hit exactly: 0, 90, 180 and 270 fall
			// at indices 0, 15, 30 and 45.
			switch(angle) {
				case 180:
					twelveIndex = i;
					System.out.println("twelth+ pos "+twelveIndex);
					break;
				case 90:
					threeIndex = i;
					System.out.println("threeth pos "+threeIndex);
					break;
				case 0:
					sixIndex = i;
					System.out.println("sixth pos"+sixIndex);
					break;
				case 270:
					nineIndex = i;
					System.out.println("nine th Pos "+nineIndex);
					break;
			
			}
		}
		middlePoints = new PointF[60];
		angle = 0;
		for (int i = 0; i < middlePoints.length; i++, angle += 6)
		{
			x = centerX + (float)(middleRadius*Math.sin(Math.toRadians(angle)));
			y = centerY + (float)(middleRadius*Math.cos(Math.toRadians(angle)));
			middlePoints[i] = new PointF(x,y);
		}
		
		innerPoints = new PointF[60];
		angle = 0;
		for (int i = 0; i < innerPoints.length; i++, angle += 6)
		{
			x = centerX + (float)(innerRadius*Math.sin(Math.toRadians(angle)));
			y = centerY + (float)(innerRadius*Math.cos(Math.toRadians(angle)));
			innerPoints[i] = new PointF(x,y);
		}
		
		innermostPoints = new PointF[60];
		angle = 0;
		for (int i = 0; i < innermostPoints.length; i++, angle += 6)
		{
			x = centerX + (float)(innermostRadius*Math.sin(Math.toRadians(angle)));
			y = centerY + (float)(innermostRadius*Math.cos(Math.toRadians(angle)));
			innermostPoints[i] = new PointF(x,y);
		}
	}
	
}
