package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CircleLayout extends ViewGroup{
	private TimerView primaryView;
	private FlipBackLayout overlayView;
	private Paint shadowPaint;
	private int viewWidth,viewHeight;
	private float radius;
	float centerX,centerY;
	private int fillColor = 0xffececec;
	private int shadowColor = 0x49000000;

	public CircleLayout(Context context) {
        super(context);
        initViews();
	}
	 
	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
	}
	 
	public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
	}
	
	private void initViews(){
		// ViewGroup skips onDraw by default, and without this call the background circle would not
		// be drawn.
		setWillNotDraw(false);
		//create timer view and add to this layout
		primaryView = new TimerView(getContext());
		overlayView = new FlipBackLayout(getContext());
		// The overlay starts GONE, so only the timer view shows at first.
		overlayView.setVisibility(View.GONE);
		addView(primaryView);
		addView(overlayView);
		//add paint class
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(fillColor);
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        if(viewWidth == 0){//only do this once
        	measureCircle();
        }
    	
        //track background
        canvas.drawCircle(centerX, centerY, radius, shadowPaint);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes are taken in whichever of onLayout or onDraw runs first, and are never retaken
        // once viewWidth is non-zero.
        if (viewWidth == 0) {
        	measureCircle();
        }
        
        // Both children are laid out over the circle's bounding square.
        int top1 = (int) (centerY-radius);
        int bottom1 = (int) (centerY+radius);
        int left1 = (int) (centerX-radius);
        int right1 = (int) (centerX+radius);
        primaryView.layout(left1, top1, right1, bottom1);
        overlayView.layout(left1, top1, right1, bottom1);
    }
    
    /**
     * Get sizes and set up the circle and its shadow.
     */
    private void measureCircle() {
    	viewWidth = getWidth();
    	viewHeight = getHeight();
    	centerX = (viewWidth)/2;
    	centerY = (viewHeight)/2;
    	// The radius is 90% of half the shorter side. For example, width 1000 and a taller height
    	// give centre 500, radius 450 and a shadow blur of 45.
    	radius = Math.min(centerX, centerY)-(Math.min(centerX, centerY)/10f);
    	shadowPaint.setShadowLayer(radius/10,0,0,shadowColor);
    }

}
