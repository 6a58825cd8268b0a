/*
 * Paints a decorative circular dial as a stack of concentric layers: gradient discs and rings, a
 * glow, a blurred inner circle, a soft shadow shape, a glow band and two small dots. computeLayout
 * derives the radii once from the view width, each a fixed number of stroke widths inside the
 * previous one. drawDial paints the largest layers first so the smaller ones sit on top. Those
 * layers share one Paint, which resetPaint clears between them, while the two path layers use
 * their own Paints. Gradients are rebuilt on every draw from startColor and endColor, so setColors
 * takes effect on the next draw.
 */
package app.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientDialView extends View {
    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    private float strokeWidth;

    private float radius;
    private float ringRadius;
    private float arcRadius;
    private float innerRadius;
    private float tickRadius;
    private float centerX, centerY;

    private int startColor = 0xFFF8FF8F;
    private int endColor = 0xFF616BE4;

    public GradientDialView(Context context) {
        super(context);
        initPaint();
    }

    public GradientDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GradientDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void drawDial(Canvas canvas) {
        // Runs from the bottom-left corner to the top-right corner of the disc's bounding square
        // and is clamped beyond it.
        LinearGradient bgGradient = new LinearGradient(
                centerX - radius, centerY + radius,
                centerX + radius, centerY - radius,
                startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(bgGradient);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // Clears the shader, shadow and mask filter so none of them leaks into the next layer;
        // each later layer sets only what it needs.
        resetPaint();

        paint.setColor(endColor);
        // Spreads a glow one stroke wide around this circle. The gradient circle drawn next is
        // half a stroke smaller, so this colour and its glow stay visible around that circle's
        // edge.
        paint.setShadowLayer(strokeWidth * 1, 0, 0, endColor);
        canvas.drawCircle(centerX, centerY, ringRadius, paint);
        resetPaint();

        LinearGradient ringGradient = new LinearGradient(
                centerX + (radius / 2.0f), centerY - radius,
                centerX + radius, centerY + (radius / 2.0f),
                startColor, endColor,
                Shader.TileMode.CLAMP);
        paint.setShader(ringGradient);
        canvas.drawCircle(centerX, centerY, ringRadius - strokeWidth / 2.0f, paint);
        resetPaint();

        // The colours are reversed compared with the other gradients, so this circle runs from
        // endColor on the left to startColor on the right.
        LinearGradient tickGradient = new LinearGradient(
                centerX - arcRadius, centerY,
                centerX + arcRadius, centerY,
                endColor, startColor,
                Shader.TileMode.CLAMP);
        paint.setShader(tickGradient);
        canvas.drawCircle(centerX, centerY, arcRadius, paint);
        resetPaint();

        // An INNER blur blurs only inside the circle's edge by strokeWidth and draws nothing
        // beyond it.
        BlurMaskFilter innerBlur = new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.INNER);
        paint.setMaskFilter(innerBlur);
        paint.setColor(startColor);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);

        // These two use their own Paints; the shared paint keeps the inner blur until the reset
        // below.
        drawBlurArc(canvas);
        drawGlowArc(canvas);

        resetPaint();
        paint.setColor(endColor);
        PointF point1 = GeometryUtils.polarPoint(arcRadius, centerX, centerY, 270.0f);
        PointF point2 = GeometryUtils.polarPoint(arcRadius, centerX, centerY, 150.0f);
        canvas.drawCircle(point1.x, point1.y, strokeWidth, paint);
        canvas.drawCircle(point2.x, point2.y, strokeWidth, paint);
    }

    private void drawBlurArc(Canvas canvas) {
        Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setColor(endColor);
        Path path = new Path();
        PointF point0 = GeometryUtils.polarPoint(innerRadius, centerX, centerY, 210.0f);
        PointF point12 = GeometryUtils.polarPoint(radius, centerX, centerY, 270.0f);
        PointF point6 = GeometryUtils.polarPoint(radius, centerX, centerY, 0.0f);
        path.moveTo(point0.x, point0.y);
        // Sweeps 210 degrees clockwise from 210 and ends at 60 degrees. The cubic then closes the
        // shape back to its start, pulled outward by control points on the full radius.
        path.arcTo(new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius), 210, 210);
        path.cubicTo(point6.x, point6.y, point12.x, point12.y, point0.x, point0.y);
        // A NORMAL blur of half a stroke turns the filled shape into a soft shadow.
        blurPaint.setMaskFilter(new BlurMaskFilter(strokeWidth / 2, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, blurPaint);
    }

    private void drawGlowArc(Canvas canvas) {
        Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        PointF point0 = GeometryUtils.polarPoint(ringRadius + strokeWidth / 2, centerX, centerY, 270.0f);
        path.moveTo(point0.x, point0.y);
        // Follows the circle just outside the ring for 240 degrees clockwise from 270 and ends at
        // 150.
        path.arcTo(circleBounds(ringRadius + strokeWidth / 2), 270, 240);

        PointF point11 = GeometryUtils.polarPoint(ringRadius + strokeWidth, centerX, centerY, 170.0f);
        PointF cp1 = GeometryUtils.polarPoint(innerRadius + strokeWidth / 2, centerX, centerY, 170.0f);
        PointF point10 = GeometryUtils.polarPoint(innerRadius + strokeWidth, centerX, centerY, 150.0f);
        path.cubicTo(point11.x, point11.y, cp1.x, cp1.y, point10.x, point10.y);

        GeometryUtils.polarPoint(ringRadius, centerX, centerY, 120.0f);
        cp1 = GeometryUtils.polarPoint(ringRadius, centerX, centerY, 120.0f);
        PointF point6 = GeometryUtils.polarPoint(arcRadius, centerX, centerY, 90.0f);
        path.quadTo(cp1.x, cp1.y, point6.x, point6.y);
        // The negative sweep runs counter-clockwise along arcRadius, from 90 back to 330 degrees.
        path.arcTo(circleBounds(arcRadius), 90, -120);

        PointF cp2 = GeometryUtils.polarPoint(ringRadius, centerX, centerY, 300.0f);
        PointF point4 = GeometryUtils.polarPoint(innerRadius + strokeWidth, centerX, centerY, 270.0f);
        path.quadTo(cp2.x, cp2.y, point4.x, point4.y);

        PointF cp3 = GeometryUtils.polarPoint(innerRadius + strokeWidth / 2, centerX, centerY, 250.0f);
        PointF point3 = GeometryUtils.polarPoint(ringRadius + strokeWidth, centerX, centerY, 250.0f);
        path.cubicTo(cp3.x, cp3.y, point3.x, point3.y, point0.x, point0.y);

        arcPaint.setShader(new LinearGradient(centerX + ringRadius / 4, centerY - ringRadius, centerX + ringRadius, centerY, startColor, endColor, Shader.TileMode.CLAMP));

        // The shader supplies the fill colours; only the alpha of Color.RED, which is fully
        // opaque, still applies.
        arcPaint.setColor(Color.RED);
        canvas.drawPath(path, arcPaint);

        // Resets the shared paint, not arcPaint, which is dropped when this method returns.
        resetPaint();
    }

    private RectF circleBounds(float radius) {
        return new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void computeLayout() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        if (viewWidth > viewHeight) {
            viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        } else {
            // In this branch viewWidth is unchanged, so a view no wider than it is tall uses its
            // width as it is.
            viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        }

        // Example with a 300-pixel-wide view: centerX 150, strokeWidth 10, radius 140, ringRadius
        // 125 and arcRadius 105.5. innerRadius is 86, then 76 after the second subtraction, and
        // tickRadius is also 76.
        strokeWidth = centerX / 15.0f;
        radius = viewWidth / 2 - strokeWidth;
        ringRadius = radius - strokeWidth * 1.5f;
        arcRadius = ringRadius - strokeWidth * 1.95f;
        innerRadius = arcRadius - strokeWidth * 1.95f;
        tickRadius = innerRadius - strokeWidth * 1.0f;
        innerRadius = innerRadius - strokeWidth;
        System.out.println("radius 4 " + innerRadius * 2);
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // viewWidth is the computed-once flag. Nothing here queues further draws, so the dial is
        // only redrawn when the system or setColors asks for it.
        if (viewWidth == 0)
            computeLayout();

        drawDial(canvas);
    }

    public void setColors(int color1, int color2) {
        startColor = color1;
        endColor = color2;
        // postInvalidate can be called from any thread and queues a redraw.
        postInvalidate();
    }
}
