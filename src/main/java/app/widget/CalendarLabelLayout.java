/*
 * Shows three text labels that share one colour and typeface: a centre time, an am/pm marker and a
 * date. The text is refreshed once a second from DateLabels.getLabels on each draw. onLayout
 * places the boxes around the view's centre, and each box is derived from the one laid out before
 * it. The centre is computed once, in whichever of onLayout or onDraw runs first.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CalendarLabelLayout extends ViewGroup {
    private LabelView centerText;
    private LabelView amPmText;
    private LabelView dateText;

    float centerX;
    float centerY;
    private String label1 = "";
    private String label2 = "";
    private String label3 = "";
    private int width;
    private int height;
    private Context context;

    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11.
     */
    final String[] monthNames={"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
    /**
     * Entry 0 fills the gap, so Calendar.DAY_OF_WEEK values (1 for Sunday through 7 for Saturday)
     * index the matching name directly.
     */
    final String[] dayNames={"ALL","SUN","MON","TUE","WED","THU","FRI","SAT"};

    public CalendarLabelLayout(Context context) {
        super(context);
        initViews();
    }

    public CalendarLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CalendarLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Needed so the ViewGroup calls onDraw, which drives the once-a-second refresh of the
        // labels.
        setWillNotDraw(false);

        context = getContext();
        centerText = new LabelView(context);
        amPmText = new LabelView(context);
        dateText = new LabelView(context);

        addView(centerText);
        addView(amPmText);
        addView(dateText);

        // Runs after all three labels exist, since setTextColor touches each of them.
        setTextColor(0xff616be4);

        updateLabels();

        amPmText.setSmallText(true);
        dateText.setSmallText(true);

        loadTypeface();
    }

    private void loadTypeface() {
        try {
            Typeface typeface = FontLoader.getTypeface(context);
            dateText.setTypeFace(typeface);
            amPmText.setTypeFace(typeface);
            centerText.setTypeFace(typeface);
        } catch (Exception ex) {
            // If the font fails to load, the labels keep their current typeface.
            ex.printStackTrace();
        }
    }

    private void updateLabels() {
        // Expects at least three entries, in the order am/pm, time, date.
        String [] parts=DateLabels.getLabels();
        amPmText.setText(parts[0]);
        centerText.setText(parts[1]);
        dateText.setText(parts[2]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // width serves as a computed-once flag and is nonzero after the first call.
        if (width == 0) {
            computeCenter();
        }

        updateLabels();
        // Queues a draw every second so updateLabels keeps the text current.
        postInvalidateDelayed(1000);
    }

    public void setTextColor(int color) {
        centerText.setTextColor(color);
        dateText.setTextColor(color);
        amPmText.setTextColor(color);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        if (width == 0)
            computeCenter();

        // With width 400 and height 400: centre box 20,110,380,290. amPmText gets 330,223,400,330
        // and dateText gets 20,280,380,387. amPmText is placed with the right* bounds and
        // dateText with the left* bounds.
        float inset = centerX - (centerX / 10);
        int centerLeft = (int) (centerX - inset);
        int centerTop = (int) (centerY - inset / 2.0f);
        int centerRight = (int) (centerX + inset);
        int centerBottom = (int) (centerY + inset / 2.0f);
        centerText.layout(centerLeft, centerTop, centerRight, centerBottom);

        // The am/pm box hangs off the right and bottom edges of the centre box and reaches the
        // view's right edge, so moving the centre box also moves this one.
        int rightLeft = (int) (centerRight - (centerX / 4.0f));
        int rightTop = (int) (centerBottom - (centerX / 3.0f));
        int rightRight = getWidth();
        int rightBottom = (int) (centerBottom + (centerX / 5.0f));
        amPmText.layout(rightLeft, rightTop, rightRight, rightBottom);

        int leftLeft = (int) (centerX - inset);
        // The date box starts a quarter of centerX above the bottom of the am/pm box, so the two
        // overlap (280 to 330 in the 400 by 400 example).
        int leftTop = (int) (rightBottom - (centerX / 4.0f));
        int leftRight = (int) (centerX + inset);
        int leftBottom = (int) (rightBottom + (centerX / 3.5));
        dateText.layout(leftLeft, leftTop, leftRight, leftBottom);

    }

    private void computeCenter() {
        width = getWidth();
        height = getHeight();
        // Integer division, so an odd width of 401 gives 200.
        centerX = width / 2;
        centerY = height / 2;
    }
}
