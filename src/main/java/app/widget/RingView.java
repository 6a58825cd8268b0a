package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one full ring. Its stroke carries a sweep gradient that alternates transparent and white,
 * giving four white bands around the circle.
 */
public class RingView extends View {
    private float centerY;
    private float viewHeight;
    private Paint ringPaint;
    private float radius;
    private float centerX;
    private float unitSize;
    private int viewWidth;
    int transparentColor = 0;
    int whiteColor = -1;
    /**
     * The first and last colors are both transparent, so the sweep meets itself without a visible
     * seam where it wraps around.
     */
    private int[] gradientColors = {transparentColor, whiteColor, transparentColor, whiteColor, transparentColor, whiteColor, transparentColor, whiteColor, transparentColor};

    public RingView(Context context) {
        super(context);
        init();
    }

    public RingView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public RingView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    private RectF getArcBounds(float arcRadius) {
        return new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
    }

    private void init() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(-1);
    }

    private void setupDimensions() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // viewWidth is an int, so this division drops the half pixel. A width of 401 gives centerX
        // 200.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2.0F;
        // Only the larger side is divided by DrawUtils.getScale. The radius below comes from
        // viewWidth after this step.
        if (viewWidth > viewHeight) {
            viewWidth = (int) (viewWidth / DrawUtils.getScale(viewWidth, viewHeight));
        } else {
            viewHeight /= DrawUtils.getScale(viewWidth, viewHeight);
        }
        unitSize = DrawUtils.getUnitSize(viewWidth, viewHeight);
        // Keeps the ring inside the view. For example, viewWidth 400 and unitSize 40 give a radius
        // of 180 with a stroke of 10.
        radius = viewWidth / 2 - unitSize / 2.0F;
        ringPaint.setStrokeWidth(unitSize / 4.0F);
        SweepGradient gradient = new SweepGradient(centerX, centerY, gradientColors, null);
        ringPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are computed on the first draw, once the view has been laid out
        if (viewWidth == 0) {
            // A view laid out with zero width never sets viewWidth, so this runs again on every
            // draw.
            setupDimensions();
        }
        // Starts at 270 degrees and sweeps a full 360. With useCenter false, only the stroked
        // outline is drawn.
        canvas.drawArc(getArcBounds(radius), 270.0F, 360.0F, false, ringPaint);
    }
}
