/*
 * Draws an analog clock with hour, minute and second hands and a date label below them, and
 * redraws itself once a second. computeLayout works out the geometry once, in whichever of
 * onLayout or onDraw runs first. It fills three tables of 60 points around the centre, each at its
 * own radius. Each draw reads the current time, turns it into indices into those tables and draws
 * a line from the centre to each chosen point. The date label is a child view that onLayout places
 * below the centre, and its text is refreshed on every draw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.Calendar;

public class AnalogClockView extends ViewGroup {
    private Paint handPaint;
    private Paint secondPaint;
    private float centerY, centerX;

    private Calendar calendar;

    private PointF[] hourPoints;
    private PointF[] minutePoints;

    private int hourPos;
    private int minute;

    private int second;
    private PointF[] secondPoints;

    private LabelView dateText;

    private int viewWidth, viewHeight;
    private float unit;
    private float ringRadiusA;
    private float ringRadiusB;
    private float ringRadiusC;
    private float textOffset;
    private float hourRadius;
    private float minuteRadius;
    private float secondRadius;

    public AnalogClockView(Context context) {
        super(context);
        // Each constructor ends in setupViews, so the label and the paints exist before any layout
        // or draw pass.
        setupViews();
    }

    public AnalogClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public AnalogClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Relies on the point tables from computeLayout; onDraw makes sure they exist before calling
     * this.
     */
    private void drawHands(Canvas canvas) {
        updateTime();

        System.out.println("time = " + hourPos + ":" + minute);

        // Moves the hour hand one tick every 12 minutes so it travels between hour marks: at 3:36,
        // hourPos is 15 + 3 = 18. Calendar.HOUR runs from 0 to 11, so hourPos stays within 0 to
        // 59.
        hourPos += (minute / 12);

        if (minute == 60)
            minute = 0;

        if (second == 60)
            second = 0;

        System.out.println("time = " + hourPos + ":" + minute + ":" + second);
        canvas.drawLine(centerX, centerY, hourPoints[hourPos].x, hourPoints[hourPos].y, handPaint);
        canvas.drawLine(centerX, centerY, minutePoints[minute].x, minutePoints[minute].y, handPaint);
        canvas.drawLine(centerX, centerY, secondPoints[second].x, secondPoints[second].y, secondPaint);
    }

    private void updateTime() {
        calendar = Calendar.getInstance();
        // Maps the 12-hour value onto the 60-point ring at five ticks per hour.
        hourPos = calendar.get(Calendar.HOUR) * 5;
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        dateText.setText(DateLabels.formatDate(calendar));
    }

    private void setupViews() {
        // A ViewGroup skips onDraw by default; without this call the hands are never drawn.
        setWillNotDraw(false);

        dateText = new LabelView(getContext());
        addView(dateText);

        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setColor(Color.WHITE);
        // Copies handPaint as it is set up so far; the stroke width and round cap set later in
        // computeLayout apply only to handPaint.
        secondPaint = new Paint(handPaint);
        loadTypeface();
    }

    private void loadTypeface() {
        try {
            Typeface typeface = FontLoader.loadTypeface(getContext());
            dateText.setTypeFace(typeface);
        } catch (Exception ex) {
            // keep the default typeface
        }
    }

    private void computeLayout() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Integer division, so an odd width of 401 gives a centre of 200.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        if (viewWidth > viewHeight) {
            viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        } else {
            viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(viewWidth, viewHeight));
        }

        unit = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
        // Each radius steps one unit inward from the last, which keeps the rings nested. With an
        // adjusted width of 400 and a unit of 10, textOffset is 180 and the ring radii are 170,
        // 160 and 150. minuteRadius is 140, hourRadius is two thirds of that (about 93.3) and
        // secondRadius is 145.
        textOffset = (viewWidth / 2) - unit * 2;
        ringRadiusA = textOffset - unit;
        ringRadiusB = ringRadiusA - unit;
        ringRadiusC = ringRadiusB - unit;
        minuteRadius = ringRadiusC - unit;
        hourRadius = minuteRadius - (minuteRadius / 3.0f);
        secondRadius = ringRadiusC - (unit / 2.0f);

        handPaint.setStrokeWidth(unit / 2.0f);
        handPaint.setStrokeCap(Paint.Cap.ROUND);

        hourPoints = GeometryUtils.createRadialPoints(hourRadius, centerX, centerY, 60);
        minutePoints = GeometryUtils.createRadialPoints(minuteRadius, centerX, centerY, 60);
        secondPoints = GeometryUtils.createRadialPoints(secondRadius, centerX, centerY, 60);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // viewWidth serves as a computed-once flag; it stays nonzero afterwards, so a later resize
        // does not recompute the geometry.
        if (viewWidth == 0)
            computeLayout();

        drawHands(canvas);
        // Queues the next redraw one second later, which keeps the hands ticking without a
        // separate timer.
        postInvalidateDelayed(1000);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must run before the lines below, because they read centerY and textOffset from it.
        if (viewWidth == 0)
            computeLayout();

        // Places the date strip textOffset below the centre, makes it a quarter of textOffset tall
        // and stretches it across the full width.
        int textTop = (int) (centerY + textOffset);
        int textBottom = (int) (textTop + textOffset / 4.0f);
        dateText.layout(0, textTop, getWidth(), textBottom);
    }
}
