/*
 * Draws one centred text string, by default a time such as 08:45, optionally over a filled disc
 * and a stroked inner ring, and turns touch gestures into CyclicListener calls. Text size,
 * baseline, centre and stroke width are computed lazily by updateLayout on the first draw while
 * viewWidth is zero, which is why reset forces a recomputation. Touches are routed only after
 * setTouchEventListener has created the GestureDetector and installed this view as its own touch
 * listener. From then on, taps report indexNum and sectorValue, scrolls report raw screen
 * coordinates, and flings become one of four swipe directions.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class LabelView extends View implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private Paint textPaint;
    private Paint strokePaint;
    private Paint ringPaint;
    private GestureDetector gestureDetector;

    /**
     * Zero means the layout values below have not been computed; onDraw checks this before every
     * draw.
     */
    private int viewWidth;
    private int viewHeight;
    private float centerX;
    private int centerY;
    private float textY;
    
    private float radius;
    private String text="08:45";
    private int sectorValue;
    private int indexNum;
    private CyclicListener touchListener;
    /**
     * showRing is set only by the setText overload that takes a boolean; smallText only takes
     * effect the next time updateLayout runs.
     */
    private boolean showRing;
    private boolean smallText;
    
    public void setTypeFace(Typeface typeFace){
    	textPaint.setTypeface(typeFace);
    	postInvalidate();
    }
    
    public void setSmallText(boolean b) {
        smallText = b;
    }

    public void setSectorValue(int value) {
        sectorValue = value;
    }
    
    public void setText(boolean show, String text) {
        showRing = show;
        this.text = text;
        postInvalidate();

    }

    public void setTouchEventListener(CyclicListener touchListener) {
        gestureDetector = new GestureDetector(getContext(), this);
        this.touchListener = touchListener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), text + "", Toast.LENGTH_SHORT).show();
            }
        });

        setOnTouchListener(this);
    }
    private final int brightColor = 0xFFFFFFFF;
    private final int dimColor = 0x50FFFFFF;
    public LabelView(Context context) {
        super(context);
        initPaints();
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(brightColor);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ringPaint.setColor(brightColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaint.setStyle(Paint.Style.STROKE);
    }

	/**
	 * Unlike setText, the colour and alpha setters do not invalidate, so the change appears on the
	 * next redraw.
	 */
	public void setTextColor(int color) {
		textPaint.setColor(color);

	}
	 public void setHighlighted(boolean highlighted) {
	        if (highlighted) {

	            this.textPaint.setColor(this.brightColor);
	        } else {

	            this.textPaint.setColor(dimColor);
	        }
	        invalidate();
	    }
	/**
	 * Example for a 240 by 120 view: centre (120, 60), radius 120 and ring stroke 10. With
	 * smallText the baseline is 80 and the text size 60; otherwise the baseline is 90 and the size
	 * about 92.3. Integer division truncates odd sizes before the value is stored in the float
	 * fields.
	 */
	private void updateLayout() {

        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
        if (smallText) {
            this.textY = viewHeight - viewHeight / 3;
            this.textPaint.setTextSize(viewHeight / 2.0f);
        } else {
            this.textY = viewHeight - viewHeight / 4;
            this.textPaint.setTextSize(viewHeight / 1.3f);
        }

        radius = centerX;
        strokePaint.setStrokeWidth(radius / 12.0f);

    }
	/**
	 * The ring is drawn before the text so the text sits on top; the inner circle is at nine
	 * tenths of the radius, stroked at one twelfth of the radius.
	 */
	@Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth == 0) {
            updateLayout();
        }
        if (showRing) {
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
            canvas.drawCircle(centerX, centerY, radius - radius / 10, strokePaint);
        }
        try {
            canvas.drawText(text, centerX, textY, textPaint);
        }catch(Exception e) {
        	e.printStackTrace();
        }
    }

	public void setAlphaValue(int alpha) {
		textPaint.setAlpha(alpha);
	}

	public void setText(String text) {
		this.text = text;
        postInvalidate();
	}
	 public void setText(String text, boolean highlighted) {
	        if (highlighted) {

	            this.textPaint.setColor(brightColor);
	        } else {

	            this.textPaint.setColor(dimColor);
	        }
	        this.text = text;
	        System.out.println("time " + text);
	        invalidate();
	    }

	/**
	 * Returning true here lets the GestureDetector receive the rest of the gesture, which scroll,
	 * tap and fling detection all depend on.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		touchListener.onTap(indexNum, sectorValue);
		return true;
	}
	/**
	 * Reports the current finger position in raw screen coordinates; if reading e2 or the callback
	 * throws, the gesture's starting point is reported instead.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		try {

			System.out.println("e2 "+ e2.getRawX() + e2.getRawY());
			touchListener.onDrag(e2.getRawX(), e2.getRawY());

		} catch (Exception e) {
			
			touchListener.onDrag(e1.getRawX(), e1.getRawY());
		}
	
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	/**
	 * The larger delta picks the axis, and a swipe fires only when both that delta and its
	 * velocity exceed 100. Example: diffX 150, diffY 40 and velocityX 300 give onSwipeRight. The
	 * vertical delta uses raw coordinates while the horizontal one uses view-local ones. Any
	 * exception is discarded, so the fling is still reported as consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
            float diffY = e2.getRawY() - e1.getRawY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        this.touchListener.onSwipeRight();
                    } else {
                    	
                        this.touchListener.onSwipeLeft();
                    }
                }
            } else {
                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        this.touchListener.onSwipeDown();
                    } else {
                        this.touchListener.onSwipeUp();
                    }
                }
            }
        } catch (Exception exception) {
        }
        return true;
	}
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
	
	 private static final int SWIPE_THRESHOLD = 100;
	    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
	public void setIndexNum(int value) {
		indexNum = value;
		
	}
	public String getText() {
		return text;
	}
	/**
	 * Clearing viewWidth makes the next onDraw rerun updateLayout, for example after setSmallText
	 * or a size change.
	 */
	public void reset() {
		this.viewWidth = 0;
		postInvalidate();
	}
	
}
