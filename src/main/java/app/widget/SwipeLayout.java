/*
 * Lays out a single full-width row, one seventh of the screen tall, placing its children by hand
 * at fixed fractions of the screen width rather than by RelativeLayout rules. onMeasure reads the
 * display size and ignores the parent's specs. onLayout then positions the children from left to
 * right, with one arrangement for exactly six children and another for any other count. The
 * gesture callbacks track horizontal finger movement in cursorX and request a new layout.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class SwipeLayout extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {

    boolean ready = true;
    private int cursorX = 0;
    private GestureDetector gestureDetector;

    private float lastX;
    private int viewWidth;
    private int rowHeight;


    public SwipeLayout(Context context) {
        super(context);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Does the same computation as onMeasure; onLayout calls it only while viewWidth is still
     * zero.
     */
    private void readScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewWidth = dm.widthPixels;
        rowHeight = dm.heightPixels / 7;
    }
    public void init() {
    }

    @Override
    public boolean onDown(MotionEvent event) {
        cursorX = (int) (event.getX());
        lastX = event.getX();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * For a 1080 by 1920 screen rowHeight is 274. Child 0 spans 0 to 276, child 1 starts after a
     * 72-pixel gap at 348 and ends at 708, and child 3 spans 708 to 816. The remaining 264 pixels
     * are split into 132 each for children 4 and 5. Child 2 gets no layout call in this branch.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (viewWidth == 0) {
            readScreenSize();
        }
        cursorX = 0;

        int rowHeight0 = this.rowHeight;
        int mapProportion = 0;

        if (this.getChildCount() == 6) {
            mapProportion = (int) (viewWidth / 3.9);
            getChildAt(0).layout(cursorX, 0, mapProportion, rowHeight0);
            cursorX = cursorX + mapProportion + viewWidth/15;
            mapProportion = cursorX + viewWidth / 3;
            getChildAt(1).layout(cursorX, rowHeight / 6, mapProportion, rowHeight0 - (rowHeight0 / 6));
            cursorX = mapProportion;
            mapProportion = mapProportion + viewWidth / 10;
            getChildAt(3).layout(cursorX, rowHeight / 5, mapProportion, rowHeight / 2);
            cursorX = mapProportion;
            mapProportion = viewWidth - cursorX;

            int piePieceWidth = mapProportion / 2;
            int mediaPlayerWidth = piePieceWidth;
            getChildAt(4).layout(cursorX, 0, cursorX + piePieceWidth, rowHeight);
            cursorX = cursorX + piePieceWidth;
            getChildAt(5).layout(cursorX, 0, cursorX + mediaPlayerWidth, rowHeight);
        } else {
            mapProportion = (int) (viewWidth / 3.5);
            getChildAt(0).layout(cursorX, 0, mapProportion, rowHeight0);
            cursorX = cursorX + mapProportion + viewWidth/15;
            mapProportion = cursorX + viewWidth / 3;
            getChildAt(1).layout(cursorX, rowHeight / 6, mapProportion, rowHeight0 - (rowHeight0 / 5));
            getChildAt(2).layout(cursorX - viewWidth/10, rowHeight0 - (int) (rowHeight0 / 3.5), mapProportion + viewWidth / 10, rowHeight0 - (rowHeight0 / 20));
            cursorX = mapProportion;
            mapProportion = mapProportion + viewWidth / 10;
            getChildAt(3).layout(cursorX, rowHeight / 6, mapProportion, rowHeight / 2);
            cursorX = mapProportion;
            mapProportion = mapProportion + viewWidth - mapProportion;
            getChildAt(4).layout(cursorX, rowHeight / 4, mapProportion, rowHeight0 - (rowHeight0 / 5));
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewWidth = dm.widthPixels;
        rowHeight = dm.heightPixels / 7;
        setMeasuredDimension(viewWidth, rowHeight);
    }

    /**
     * dx is the movement since the previous event, so lastX 100 with e2 at 130 adds 30 to cursorX.
     * lastX is then advanced so the next event is measured from this point.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float dtx = e2.getX();
        float dx = -(lastX - dtx);
        cursorX = (int) (cursorX + dx);
        lastX = e2.getX();
        requestLayout();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
