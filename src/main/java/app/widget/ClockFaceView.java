/*
 * Draws a fixed clock face: three concentric outline circles, two translucent bands filling the
 * gaps between them, the numerals 12, 3, 6 and 9, and twelve tick marks. On its first call, onDraw
 * runs setupDimensions, which derives the radii from the view size and then calls computePoints to
 * place the ticks and numerals from those radii. computePoints must therefore run after the radii
 * are set. drawClock only reads the stored geometry, but it changes stroke widths and text
 * settings on the shared paints on every draw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class ClockFaceView extends View {
    private Paint tickPaint;
    private Paint outlinePaint;
    private PointF[] tickStarts;
    private PointF[] tickEnds;
    private PointF ninePosition;
    private Paint ringPaint;
    private PointF sixPosition;
    private int viewHeight;
    private PointF twelvePosition;
    private float innerRadius;
    private float outerRadius;
    private PointF threePosition;
    private int viewWidth;
    private float centerY;
    private float unitSize;
    private float middleRadius;
    private float centerX;

    public ClockFaceView(Context context) {
        super(context);
        initPaints();
    }

    public ClockFaceView(Context context, AttributeSet set) {
        super(context, set);
        initPaints();
    }

    public ClockFaceView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initPaints();
    }

    /**
     * Each band is drawn as one stroke whose width equals the gap and whose radius is the gap's
     * midpoint, so it covers the gap exactly. With outer 194.8 and middle 166.8, the stroke is 28
     * wide at radius 180.8, spanning 166.8 to 194.8.
     */
    private void drawClock(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, middleRadius, outlinePaint);
        canvas.drawCircle(centerX, centerY, outerRadius, outlinePaint);
        ringPaint.setStrokeWidth(outerRadius - middleRadius);
        canvas.drawCircle(centerX, centerY, outerRadius - (outerRadius - middleRadius) / 2.0F, ringPaint);
        ringPaint.setStrokeWidth(middleRadius - innerRadius);
        ringPaint.setColor(0x30FFFFFF);
        canvas.drawCircle(centerX, centerY, middleRadius - (middleRadius - innerRadius) / 2.0F, ringPaint);
        canvas.drawCircle(centerX, centerY, innerRadius, outlinePaint);
        // Text size is two units, so unitSize 8 gives text size 16. Centre alignment puts each
        // numeral's horizontal centre on its computed point.
        outlinePaint.setTextSize(unitSize * 2.0F);
        outlinePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("12", twelvePosition.x, twelvePosition.y, outlinePaint);
        outlinePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("3", threePosition.x, threePosition.y, outlinePaint);
        outlinePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("6", sixPosition.x, sixPosition.y, outlinePaint);
        outlinePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("9", ninePosition.x, ninePosition.y, outlinePaint);
        // Ticks join the two point arrays index by index, so both arrays must be the same length.
        // With unitSize 8 the stroke is 1 wide.
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeWidth(unitSize / 8.0F);
        for (int i = 0; i < tickStarts.length; i++) {
            canvas.drawLine(tickStarts[i].x, tickStarts[i].y, tickEnds[i].x, tickEnds[i].y, tickPaint);
        }
    }

    /**
     * With inner 142.8, middle 166.8 and outer 194.8, ticks run from radius 160.8 to 150.8. The 12
     * sits at 173.8, the 3 and 9 at 180.8, and the 6 at 187.8 from the centre.
     */
    private void computePoints() {
        tickStarts = GeometryUtils.createRadialPoints(middleRadius - (middleRadius - innerRadius) / 4.0F, centerX, centerY, 12);
        tickEnds = GeometryUtils.createRadialPoints(innerRadius + (middleRadius - innerRadius) / 3.0F, centerX, centerY, 12);
        twelvePosition = GeometryUtils.polarPoint(outerRadius - (outerRadius - middleRadius) * 3.0F / 4.0F, centerX, centerY, 270.0F);
        threePosition = GeometryUtils.polarPoint(outerRadius - (outerRadius - middleRadius) / 2.0F, centerX, centerY, 0.0F);
        sixPosition = GeometryUtils.polarPoint(middleRadius + (outerRadius - middleRadius) * 3.0F / 4.0F, centerX, centerY, 90.0F);
        ninePosition = GeometryUtils.polarPoint(outerRadius - (outerRadius - middleRadius) / 2.0F, centerX, centerY, 180.0F);
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x30FFFFFF);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.WHITE);
    }

    private void setupDimensions() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The centre comes from integer division, so a 301-pixel width gives 150, not 150.5.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        if (viewWidth > viewHeight) {
            viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        } else {
            viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        }
        unitSize = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
        // The radii come from viewWidth after the larger side has been divided. With viewWidth 400
        // and unitSize 8: outer is 200 minus 5.2 = 194.8, middle is 194.8 minus 28 = 166.8, and
        // inner is 166.8 minus 24 = 142.8.
        outerRadius = viewWidth / 2 - unitSize * 1.3F / 2.0F;
        middleRadius = outerRadius - unitSize * 3.5F;
        innerRadius = middleRadius - unitSize * 3.0F;
        computePoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are computed on the first draw, once the view has been laid out
        if (viewWidth == 0) {
            // If the view is still zero wide, viewWidth stays 0 and setup runs again on the next
            // draw.
            setupDimensions();
        }
        drawClock(canvas);
    }
}
