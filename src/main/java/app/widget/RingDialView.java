/*
 * Draws five concentric filled discs, each smaller than the last and painted on top of it, to form
 * a ring dial. The outer disc has a sweep gradient, the next is a red glow halo, two more have
 * sweep gradients and the centre dot is a solid colour. computeLayout derives every radius and
 * paint setting once, on the first draw, from a scale unit taken from the view size. drawRings
 * only paints with those values, and nothing queues redraws, so the dial is static.
 */
package app.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class RingDialView extends View {
    private int viewWidth;
    private int viewHeight;

    private SweepGradient outerGradient;
    private Paint outerPaint;

    private Paint blurPaint;
    private float blurRadius;

    private Paint middlePaint;
    private SweepGradient middleGradient;

    private Paint innerPaint;
    private SweepGradient innerGradient;

    private Paint dotPaint;

    private float strokeWidth;

    private float outerRadius;
    private float middleRadius;
    private float innerRadius;
    private float dotRadius;

    private float centerX, centerY;

    public RingDialView(Context context) {
        super(context);
        initPaints();
    }

    public RingDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RingDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void drawRings(Canvas canvas) {
        // A sweep of 360 degrees draws the whole oval, so with the default fill style each arc
        // call paints a full disc.
        RectF outerOval = new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
        canvas.drawArc(outerOval, 270, 360, false, outerPaint);

        RectF blurOval = new RectF(centerX - blurRadius, centerY - blurRadius, centerX + blurRadius, centerY + blurRadius);
        // An OUTER blur draws only a soft halo outside blurRadius and nothing inside, so the outer
        // disc still shows inside it until the middle disc covers that area.
        canvas.drawArc(blurOval, 270, 360, false, blurPaint);

        RectF middleOval = new RectF(centerX - middleRadius, centerY - middleRadius, centerX + middleRadius, centerY + middleRadius);
        canvas.drawArc(middleOval, 180, 360, false, middlePaint);

        // Drawn after the larger discs so it sits on top of them, as the dot does after it.
        canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);
        canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);
    }

    private void initPaints() {
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void computeLayout() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Integer division, so an odd width of 401 gives 200.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        if (viewWidth > viewHeight) {
            viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        } else {
            viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        }
        // strokeWidth is the step that separates each radius from the next.
        strokeWidth = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);

        // Example with an adjusted width of 400 and a strokeWidth of 8: outer 198, blur 174,
        // middle 172, inner 156 and dot 140.
        outerRadius = viewWidth / 2 - strokeWidth / 4.0f;
        // The first and last colours match, so the sweep, which wraps at the three o'clock
        // position, shows no seam.
        outerGradient = new SweepGradient(centerX, centerY, new int[]{0xfffea68b, 0xffe96e77, 0xfffea68b}, null);
        outerPaint.setShader(outerGradient);

        blurRadius = outerRadius - strokeWidth * 3.0f;
        blurPaint.setColor(0xffec123f);
        BlurMaskFilter filter = new BlurMaskFilter(strokeWidth / 2, BlurMaskFilter.Blur.OUTER);
        blurPaint.setMaskFilter(filter);

        middleRadius = blurRadius - strokeWidth / 4;
        middleGradient = new SweepGradient(centerX, centerY, new int[]{0xffe71e49, 0xffffc8af, 0xffe71e49}, null);
        middlePaint.setShader(middleGradient);

        innerRadius = middleRadius - strokeWidth * 2.0f;
        innerGradient = new SweepGradient(centerX, centerY, new int[]{0xfff4526f, 0xffed5767, 0xfff4526f}, null);
        innerPaint.setShader(innerGradient);

        dotRadius = innerRadius - strokeWidth * 2.0f;
        new SweepGradient(centerX, centerY, new int[]{0xffeb4456, 0xffff123f, 0xffeb4456}, null);
        // The dot uses a flat colour rather than a gradient.
        dotPaint.setColor(0xffeb4456);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // viewWidth serves as a computed-once flag, so a later resize does not recompute the radii
        // or gradients.
        if (viewWidth == 0)
            computeLayout();

        drawRings(canvas);
    }
}
