/*
 * Draws a full gradient ring and, inside it, a filled band. Once the view has a size, onDraw runs
 * setupDimensions, which fixes the centre, the unit and the ring radius. setupDimensions then
 * calls updateLayout to derive the band radii, six point arrays, the band paints and the arm path.
 * Every draw rebuilds the band outline in buildArcPath from those arrays and fills it, then
 * strokes the ring on top. The point arrays must be set before either path builder runs.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one full ring. Its stroke carries a sweep gradient that alternates transparent and white,
 * giving four white bands around the circle.
 * Inside it, a gradient-filled band whose outline runs through six sets of 12 points, placed on
 * concentric circles around the view centre.
 */
public class RingView extends View {
    private float centerY;
    private float viewHeight;
    private Paint ringPaint;
    private float radius;
    private float centerX;
    private float unitSize;
    private int viewWidth;
    int transparentColor = Color.TRANSPARENT;
    int whiteColor = Color.WHITE;
    /**
     * This array is built at construction from the two colour fields, which works only because
     * they are declared above it. Later changes to those fields do not reach the array.
     */
    private int[] gradientColors = {transparentColor, whiteColor, transparentColor, whiteColor, transparentColor, whiteColor, transparentColor, whiteColor, transparentColor};

    private PointF[] pointsA;
    private PointF[] pointsB;
    private PointF[] pointsC;
    private PointF[] pointsD;
    private PointF[] pointsE;
    private PointF[] pointsF;

    private float radiusC;
    private float outerRadius;

    private float ringRadius;
    private float innerRadius;

    private float radiusF;

    private Path arcPath;
    private Path armPath;
    private Paint redPaint;
    private Paint greenPaint;
    private Paint bluePaint;
    private Paint shadowPaint;

    public RingView(Context context) {
        super(context);
        initPaints();
    }

    public RingView(Context context, AttributeSet set) {
        super(context, set);
        initPaints();
    }

    public RingView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initPaints();
    }

    /**
     * The three-argument arcTo adds a connecting line when the arc starts away from the current
     * point, and a filled path is closed implicitly, so the outline needs no explicit close. It
     * runs from A[0] through a curve to A[2], then along the ring-radius circle from 330 degrees
     * sweeping 120. It continues on to A[8], across to F[8] and E[6], and back along the inner
     * circle from 90 degrees sweeping minus 120. It then passes through F[0] and ends at A[0],
     * where it began.
     */
    private void buildArcPath() {

        arcPath = new Path();
        float px1 = pointsC[1].x;
        float py1 = pointsC[1].y;

        float a0;
        float b0;
        float a1;
        float b1;
        float f0;
        float f1;

        // draw arc A
        px1 = pointsA[0].x;
        py1 = pointsA[0].y;
        a1 = pointsB[1].x;
        b1 = pointsB[1].y;
        a0 = pointsA[2].x;
        b0 = pointsA[2].y;
        arcPath.moveTo(px1, py1);
        // The B points lie on the outer circle, outside the A points, so as control points they
        // pull these curves outward.
        arcPath.quadTo(a1, b1, a0, b0);
        RectF bounds1 = ringBounds(ringRadius);
        arcPath.arcTo(bounds1, 330, 120);

        px1 = pointsA[6].x;
        py1 = pointsA[6].y;
        a1 = pointsB[7].x;
        b1 = pointsB[7].y;
        a0 = pointsA[8].x;
        b0 = pointsA[8].y;
        arcPath.quadTo(a1, b1, a0, b0);

        // draw arc B
        a1 = pointsB[9].x;
        b1 = pointsB[9].y;
        f0 = pointsF[9].x;
        f1 = pointsF[9].y;
        a0 = pointsF[8].x;
        b0 = pointsF[8].y;
        arcPath.cubicTo(a1, b1, f0, f1, a0, b0);

        //  draw arc D

        f1 = pointsF[8].x;
        f0 = pointsF[8].y;
        b1 = pointsA[7].x;
        b0 = pointsA[7].y;
        a1 = pointsE[6].x;
        a0 = pointsE[6].y;
        arcPath.cubicTo(f1, f0, b1, b0, a1, a0);

        RectF bounds2 = ringBounds(innerRadius);
        arcPath.arcTo(bounds2, 90, -120);

        // draw arc C
        a1 = pointsE[2].x;
        a0 = pointsE[2].y;
        b1 = pointsA[1].x;
        b0 = pointsA[1].y;
        f1 = pointsF[0].x;
        f0 = pointsF[0].y;
        arcPath.cubicTo(a1, a0, b1, b0, f1, f0);


        // draw arc E
        f1 = pointsF[11].x;
        f0 = pointsF[11].y;
        b1 = pointsA[11].x;
        b0 = pointsA[11].y;
        a1 = pointsA[0].x;
        a0 = pointsA[0].y;
        arcPath.cubicTo(f1, f0, b1, b0, a1, a0);
    }

    /**
     * Starts at F[0] and curves, with A[1] as control, to E[2], then follows the inner circle from
     * 330 degrees sweeping 120. The moveTo then starts a separate contour from E[6], curving
     * through A[7] to F[8].
     */
    private void buildArmPath() {

        armPath = new Path();

        float f1;
        float f0;
        float e1;
        float e0;
        float a1;
        float a0;

        // arm from the F ring through the A ring to the E ring
        f1 = pointsF[0].x;
        f0 = pointsF[0].y;
        a1 = pointsA[1].x;
        a0 = pointsA[1].y;
        e1 = pointsE[2].x;
        e0 = pointsE[2].y;
        armPath.moveTo(f1, f0);
        armPath.quadTo(a1, a0, e1, e0);

        RectF bounds2 = ringBounds(innerRadius);
        armPath.arcTo(bounds2, 330, 120);

        // then proceed to the next one
        e1 = pointsE[6].x;
        e0 = pointsE[6].y;
        a1 = pointsA[7].x;
        a0 = pointsA[7].y;
        f1 = pointsF[8].x;
        f0 = pointsF[8].y;
        armPath.moveTo(e1, e0);
        armPath.quadTo(a1, a0, f1, f0);

        f1 = pointsE[0].x;
        f0 = pointsE[0].y;
        float ddx = pointsF[0].x;
        float ddy = pointsF[0].y;
    }

    private void drawRing(Canvas canvas) {
        buildArcPath();
        canvas.drawPath(arcPath, shadowPaint);
    }

    /**
     * The square that bounds a circle of radiusR about the centre, as drawArc and arcTo require.
     */
    private RectF ringBounds(float radiusR) {
        return new RectF(centerX - radiusR, centerY - radiusR, centerX + radiusR, centerY + radiusR);
    }

    private void initPaints() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);

        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        redPaint.setColor(Color.RED);
        greenPaint.setColor(Color.GREEN);
        bluePaint.setColor(Color.BLUE);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        shadowPaint.setColor(0xFFF00FFF);
    }

    private void setupDimensions() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2;
        // centerX uses integer division and centerY float division, so a 301 by 301 view gives 150
        // and 150.5.
        centerY = viewHeight / 2.0F;
        // Only the larger side is divided by the aspect ratio. The radii below come from
        // viewWidth after this step.
        if (viewWidth > viewHeight) {
            viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        } else {
            // viewHeight is a float here, so unlike viewWidth it keeps its fraction.
            viewHeight /= GeometryUtils.getAspectRatio(viewWidth, viewHeight);
        }
        unitSize = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
        // With viewWidth 400 and unitSize 8 this is 196, and the stroke of 2 set below is centred
        // on it.
        radius = viewWidth / 2 - unitSize / 2.0F;
        ringPaint.setStrokeWidth(unitSize / 4.0F);
        // Positions are null, so the nine colours are spaced evenly around the centre. Starting
        // and ending on transparent leaves no seam at the join.
        SweepGradient gradient = new SweepGradient(centerX, centerY, gradientColors, null);
        ringPaint.setShader(gradient);
        updateLayout();
    }

    /**
     * Geometry of the band, from the centre and unit that setupDimensions computed.
     */
    private void updateLayout() {

        // With viewWidth 400 and unitSize 8, the radii are: outer 198, C 178, ring 180, inner
        // 162.4, D 154.4 and F 142.4.
        outerRadius = (viewWidth / 2) - (1 * unitSize / 4);
        radiusC = outerRadius - (2.5f * unitSize);
        ringRadius = outerRadius - (2.25f * unitSize);
        innerRadius = ringRadius - (2.2f * unitSize);
        radiusF = innerRadius - (2.5f*unitSize);
        shadowPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        // This FILL overrides the STROKE set above, so the band outline is filled.
        shadowPaint.setStyle(Paint.Style.FILL);
        float armStroke = unitSize * 2;
        redPaint.setStrokeWidth(armStroke);
        greenPaint.setStrokeWidth(armStroke);
        bluePaint.setStrokeWidth(armStroke);

        pointsC = GeometryUtils.createRadialPoints(radiusC, centerX, centerY, 12);
        pointsB = GeometryUtils.createRadialPoints(outerRadius, centerX, centerY, 12);
        pointsA = GeometryUtils.createRadialPoints(ringRadius, centerX, centerY, 12);
        pointsE = GeometryUtils.createRadialPoints(innerRadius, centerX, centerY, 12);
        pointsD = GeometryUtils.createRadialPoints(innerRadius - unitSize, centerX, centerY, 12);
        pointsF = GeometryUtils.createRadialPoints(radiusF, centerX, centerY, 12);

        // The colours are evenly spaced with the same colour at both ends, so the fill shades
        // round the circle with no seam.
        int[] colors = {0xFF616BE4, 0xFFF8FF8F, 0xFF616BE4};
        SweepGradient gradient = new SweepGradient(centerX, centerY,
                colors,
                null);
        shadowPaint.setShader(gradient);
        // Zero offsets make the shadow a glow centred on the band, blurred by unitSize/4, which is
        // 2 for unitSize 8.
        shadowPaint.setShadowLayer(unitSize / 4, 0, 0, 0xFFFF3653);
        buildArmPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are computed on the first draw, once the view has been laid out
        if (viewWidth == 0) {
            // setupDimensions also runs updateLayout, so a zero-width view retries both on later
            // draws.
            setupDimensions();
        }
        // The band is drawn first so the ring is stroked over it. drawArc from 270 degrees
        // sweeping 360 traces the whole circle.
        drawRing(canvas);
        canvas.drawArc(ringBounds(radius), 270.0F, 360.0F, false, ringPaint);
    }
}
