/*
 * Shows a date picker built from three concentric translucent circles, an outer ring of day
 * numbers, a middle ring of month names, a read-only header and a date label near the bottom edge.
 * The selection starts at the current date. The rings report picks through the DateListener
 * callbacks, which update day, month and year and rewrite the label. The year has no ring of its
 * own: a date earlier than the starting date is placed in the following year. Geometry is computed
 * once, on the first draw or layout that finds viewWidth still zero.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.Calendar;

public class DatePickerView extends ViewGroup implements DateListener {
    
    private Context context;
    private float centerX;
    private float centerY;
    /**
     * Zero means the sizes are not yet computed; onDraw and onLayout both test it.
     */
    private int viewWidth;
    /**
     * Holds the full height only briefly inside computeSizes and a quarter of the view height
     * afterwards.
     */
    private int viewHeight;
    private float middleRadius;
    private float outerRadius;
    private float innerRadius;
    /**
     * Scale from GeometryUtils, subtracted once from half the width to give the outer radius.
     */
    private float sizeOffset;
    private Paint paint;

    private CyclicLayout dayPicker;
    private CyclicLayout monthPicker;

    private Calendar calendar;
    private int month;
    private int day;
    private int year;

    /**
     * Taken from the construction-time calendar; the selection callbacks compare against these to
     * decide whether a date rolls into the next year.
     */
    private int initialDay;
    private int initialYear;
    private int initialMonth;
    private int initialMaxDay;

    private int maxDay;

    private LabelView dateText;

    /**
     * Indexed by the 0-based Calendar.MONTH value, so index 0 is January.
     */
    final String[] monthNames = {
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", 
            "SEP", "OCT", "NOV", "DEC"
    };

    
    /**
     * updateDayList picks one of these lists by the month's length, and day d sits at index d - 1.
     */
    final String[] days30 = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18","19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28","29", "30"

    };
    
    final String[] days31 = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18","19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28","29", "30",
            "31"

    };
    
    final String[] days28 = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18","19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28"

    };
    
    final String[] days29 = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18","19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28","29"

    };

    private AlarmView headerView;
    
    
    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DatePickerView(Context context) {
        super(context);
        init();
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        // A ViewGroup skips onDraw by default, so without this the circles would not appear.
        setWillNotDraw(false);
        //drawing circle and outlines
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x30ffffff);
        context = getContext();
        //the current date is the default selection
        calendar = Calendar.getInstance();
        // Must run before the children are created, because createDateText and createDayPicker
        // read day, month and year.
        this.initFromCalendar(calendar);
        //creating header
        this.createHeader();
        this.createDateText();
        this.createDayPicker();
        this.createMonthPicker();
        // Runs after createDateText, since applyTypeface sets the label's font.
        if(FontLoader.isCustomFontEnabled())
            this.applyTypeface();
    }

    private void applyTypeface() {
        // A failure here only leaves the label in its default font.
        try {
            Typeface typeface = FontLoader.getCachedTypeface(context);
            this.dateText.setTypeFace(typeface);
        }catch (Exception ex) {
            //skipping non-critical exception regarding typeface
            ex.printStackTrace();
        }
    }

    /**
     * Changes only the shown selection; the initial fields and calendar keep the construction
     * date, so onMonthSelected and onDaySelected still derive the year from it.
     */
    public void setInitialValue(Calendar calendar) {
        this.month = calendar.get(Calendar.MONTH);
        this.year = calendar.get(Calendar.YEAR);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        this.updateDateText();
        this.monthPicker.setInitialViewIndex(this.month);
        // The day ring gets the days of the given month, so a 31st shows even when the current
        // month is shorter.
        this.updateDayList();

    }

    /**
     * Reads day, month, year and the number of days in the month from calendar instance
     * @param calendar  calendar instance
     */
    private void initFromCalendar(Calendar calendar) {
        // Current and initial fields start equal; later callbacks change only the current ones.
        this.month = this.initialMonth = calendar.get(Calendar.MONTH);
        this.year = this.initialYear = calendar.get(Calendar.YEAR);
        this.day = this.initialDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.maxDay = this.initialMaxDay =  calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void createDayPicker() {
        this.dayPicker = new CyclicLayout(context);
        this.dayPicker.setDateChangeListener(this);
        this.updateDayList();
        this.addView(dayPicker);
        this.updateDayList();
        // For example, the 15th gives index 14.
        this.dayPicker.setInitialViewIndex(this.initialDay - 1);
    }

    private void createMonthPicker() {
        this.monthPicker = new CyclicLayout(context);
        this.monthPicker.setDataList(monthNames);
        this.monthPicker.setDateChangeListener(this);
        this.monthPicker.setInitialViewIndex(this.initialMonth);
        this.addView(monthPicker);
    }

    private void createDateText() {
        this.dateText = new LabelView(context);
        this.updateDateText();
        this.dateText.setTextColor(Color.WHITE);
        this.addView(dateText);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        // If the view has no width yet, viewWidth stays zero and the computation is retried on the
        // next call.
        if(viewWidth == 0) {
            this.computeSizes();
        }
        // With the default fill style the translucent discs overlap, so the area inside the inner
        // circle is covered three times and looks brightest.
        canvas.drawCircle(centerX, centerY, middleRadius, paint);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
    }

    private void createHeader() {
        this.headerView = new AlarmView(context, true);
        this.headerView.makeReadOnly();
        this.addView(this.headerView);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(viewWidth == 0) {
            this.computeSizes();
        }
        // Every layout helper reads fields set by computeSizes, so the check above must come
        // first.
        this.layoutHeader();
        this.layoutDayPicker();
        this.layoutMonthPicker();
        this.layoutDateText();
    }

    private void layoutDayPicker() {
        // With a width of 1000, height of 800 and zero offset, this box runs from 0 to 1000 across
        // and from 366 to 1366 down, past the bottom edge.
        int left = (int)(centerX - outerRadius);
        int top =  (int) (centerY - outerRadius);
        int right = (int) (centerX + outerRadius);
        int bottom = (int) (centerY + outerRadius);
        this.dayPicker.layout(left, top, right, bottom);
    }

    private void layoutMonthPicker() {
        int left = (int)(centerX - middleRadius);
        int top =  (int) (centerY - middleRadius);
        int right = (int) (centerX + middleRadius);
        int bottom = (int) (centerY + middleRadius);
        // The month ring is added after the day ring, so it is drawn over it where the boxes
        // overlap.
        this.monthPicker.layout(left, top, right, bottom);
    }

    private void layoutDateText() {
        // With innerRadius 277.8 and height 800, the label centres at 744.4 with half-width 185.2,
        // giving the box 314 to 685 across and 721 to 781 down.
        float labelCenterY = getHeight() - innerRadius/5;
        float labelHalfWidth = innerRadius - innerRadius / 3;
        
        int left = (int)(centerX - labelHalfWidth);
        int right = (int)(centerX + labelHalfWidth);
        
        // The box reaches an eighth of the half-width above its centre line and a fifth below.
        int top = (int) (labelCenterY - labelHalfWidth / 8);
        int bottom =  (int) (labelCenterY + labelHalfWidth / 5);

        this.dateText.layout(left, top, right, bottom);
    }

    private void layoutHeader() {
        // Spans the full width; in the example above it runs from 80 down to 366, the top of the
        // outer circle.
        int left = (int)(centerX - viewWidth/2);
        int right =  (int) (centerX + viewWidth/2);
        int top = getHeight()/10;
        int bottom = (int) (centerY - outerRadius);
        this.headerView.layout(left, top, right, bottom);
    }

    /**
     * Computes the sizes of the elements from the view size.
     * Runs only while the width is still unset.
     */
    private void computeSizes() {
        // Example: 1000 by 800 gives centerX 500, then centerY 800 + 200 / 3 = 866 by integer
        // division.
        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2;
        // The centre sits below the bottom edge, so only the upper arcs of the circles are
        // visible.
        centerY = viewHeight;
        viewHeight = viewHeight / 4;
        centerY += viewHeight / 3; 
        // Receives the quarter height, not the full height.
        sizeOffset = GeometryUtils.computeDisplayScale(viewWidth, viewHeight);
        outerRadius = (viewWidth / 2) - 1*sizeOffset;
        // The middle radius is seven ninths of the outer one, and the inner radius is five
        // sevenths of the middle one; outer 500 gives 388.9 and 277.8.
        middleRadius = outerRadius - outerRadius / 4.5f;
        innerRadius = middleRadius - middleRadius / 3.5f;
    }

    @Override
    public void onMonthSelected(int item) {
        // Example: starting in October (9), picking March (2) gives the next year, while picking
        // November keeps the starting year.
        this.month = item;
        if(this.month < this.initialMonth)
            this.year = this.initialYear + 1;
        else
            this.year = this.initialYear;
        
        //first day of the month, so that setting the month does not roll over into the next one
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The year is set too, so a February of a leap year gets 29 days.
        this.calendar.set(Calendar.YEAR, this.year);
        this.calendar.set(Calendar.MONTH, item);
        //need to update day list to adjust view according to the new set of days
        this.maxDay = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //checking maximum day
        if(this.day > this.maxDay) {
            // Resets to the 1st rather than clamping; the 31st followed by April becomes the 1st.
            this.day = 1;
        }
        
        // Going back to the starting month restores the starting day, whatever day was shown
        // before.
        if(item == this.initialMonth)
            this.day = this.initialDay;
        
        this.updateDayList();
        this.updateDateText();
        // Rebuilds the day ring so it shows the new list.
        this.dayPicker.resetLayout();
    }

    private void updateDayList() {
        // A maxDay outside 28 to 31 matches no case and leaves the previous list in place.
        switch (this.maxDay) {
            case 28:
                this.dayPicker.setDataList(this.days28);
                break;
            case 29:
                this.dayPicker.setDataList(this.days29);
                break;
            case 30:
                this.dayPicker.setDataList(this.days30);
                break;
            case 31:
                this.dayPicker.setDataList(this.days31);
                break;
        }
        // Keeps the ring on the selected day; the 1st is index 0.
        this.dayPicker.setInitialViewIndex(this.day - 1);
        this.dayPicker.requestLayout();
    }
    
    private void updateDateText() {
        StringBuilder display = new StringBuilder();
        // Produces text such as "5,MAR " followed by the year; month must be 0 to 11 to index
        // monthNames.
        display.append(this.day).append(",").append(this.monthNames[this.month]).append(" ")
                .append(this.year);
        this.dateText.setText(display.toString());
    }

    @Override
    public void onDaySelected(int minimum, int item) {
        this.day = item;
        //dates before the initial date fall into the next year
        if(this.day < this.initialDay && this.month <= this.initialMonth) {
            this.year = this.initialYear + 1;
        } else if(this.month < this.initialMonth) {
            this.year = this.initialYear + 1;
        } else
            this.year = this.initialYear;
        // Only the label changes; maxDay and the day list stay as they are.
        this.updateDateText();
    }
    
    public String getDisplayText() {
        return this.dateText.getText();
    }
    
    /**
     * 0-based, as in Calendar.MONTH.
     */
    public int getMonth() {
        return this.month;
    }
    
    public int getDay() {
        return this.day;
    }
    
    public int getYear() {
        return this.year;
    }
}
