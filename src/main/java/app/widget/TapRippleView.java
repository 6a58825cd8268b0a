/*
 * Draws faint expanding rings around the latest touch point. Each ACTION_DOWN moves the centre
 * there, restarts the radius and adds one to tapCount, which sets how many trailing rings are
 * drawn. onDraw keeps growing the radius and rescheduling itself until the radius passes
 * maxRadius, then clears tapCount.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TapRippleView extends View implements View.OnTouchListener {
    private float startRadius;
    private float maxRadius;
    private boolean moved;
    private Paint ripplePaint;
    private int viewHeight;
    private int viewWidth;
    private float centerY;
    private float ringSpacing;
    private int tapCount;
    private float centerX;
    private float radius;

    public TapRippleView(Context context) {
        super(context);
        init();
    }

    public TapRippleView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public TapRippleView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    private void init() {
        ripplePaint = new Paint();
        ripplePaint.setARGB(20, 255, 255, 255);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setDither(true);
        setOnTouchListener(this);
    }

    private void setupDimensions() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        if (viewWidth > viewHeight) {
            viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        } else {
            viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        }
        ripplePaint.setStrokeWidth(GeometryUtils.computeDisplayScale(viewWidth, viewHeight));
        // With viewWidth 400, maxRadius is 200, the start radius 50 and ringSpacing 75. Each frame
        // grows the radius by 9.375, so 17 frames draw before it passes 200.
        maxRadius = viewWidth / 2;
        radius = maxRadius / 4.0F;
        startRadius = radius;
        ringSpacing = (maxRadius - radius) / 2.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth == 0) {
            setupDimensions();
        }
        // Grow the ripple rings until they reach the maximum radius
        if (radius <= maxRadius) {
            System.out.println("tap Count " + tapCount);
            for (int i = 0; i < tapCount; i++) {
                // Ring i lies i times ringSpacing/2 inside the leading ring, which is 37.5 per
                // ring in the example above.
                canvas.drawCircle(centerX, centerY, radius - i * ringSpacing / 2.0F, ripplePaint);
            }
            radius += ringSpacing / 8.0F;
            // The frame delay rises with the tap count: 45 ms for one tap, 65 ms for two.
            postInvalidateDelayed(tapCount * 20 + 25);
            return;
        }
        // Once the radius passes maxRadius, no redraw is scheduled, so the rings stop until the
        // next tap.
        tapCount = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("down");
                centerX = event.getX();
                centerY = event.getY();
                radius = startRadius;
                tapCount++;
                postInvalidateDelayed(20L);
                moved = false;
                // Returning true on ACTION_DOWN keeps the following move and up events coming to
                // this listener.
                return true;
            case MotionEvent.ACTION_UP:
                System.out.println("up");
                return false;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                return true;
            default:
                return false;
        }
    }
}
