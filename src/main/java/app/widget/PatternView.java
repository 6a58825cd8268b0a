/*
 * Turns the dot grid into bitmaps and a touch state machine. onLayout sizes the cells and rebuilds
 * two rect lists: small draw bounds and larger hit bounds. While a finger moves, each newly hit
 * cell is appended to selected and its centre is sent to the attached PatternLineView. On lift,
 * either the listener checks the answer, or in limited mode any pattern of four or more points is
 * handed to it. The finished and showingError flags block further moves until reset or the delayed
 * reset clears them.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bridelio.timein.R;

import java.util.ArrayList;

/**
 * Draws a 3x3 grid of dots and records the order in which a touch passes through them, as indices
 * 0 to 8 counted row by row from the top left. Both attach and setPassWordListener must be called
 * before the first touch, because every gesture calls the line view and the listener without a
 * null check.
 */
public class PatternView extends View {

	private final Context context;
	private boolean animate;
	private boolean finished;
	private boolean showingError = false;
	private boolean wrong;
	private boolean limited;
	private float touchX;
	private float touchY;
	private PuzzleCallback listener;
	private float dotRadius;
	private float hitRadius;
	private int cellHeight;
	private int cellWidth;
	private ArrayList<RectF> dotBounds = new ArrayList<RectF>();
	private ArrayList<RectF> hitBounds = new ArrayList<RectF>();
	/**
	 * Holds dot indices in touch order, with no duplicates; it is replaced rather than cleared on
	 * reset, so a list handed to the listener is not emptied afterwards.
	 */
	private ArrayList<Integer> selected = new ArrayList<Integer>();
	private float lastX;
	private float lastY;
	private Paint bitmapPaint;
	private PatternLineView lineView;
	private Bitmap dotBitmap;
	private Bitmap greenDotBitmap;
	private Bitmap redDotBitmap;
	private Bitmap drawingBitmap;
	private Bitmap deniedBitmap;

	/********************************************************
	 * Constructors
	 * 
	 * @param context
	 * @param attrs
	 */

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		greenDotBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.password_green_dot);
		redDotBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.password_red_dot);
		drawingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.drawing);
		deniedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.denied);

		// The view has not been measured during construction, so these values are replaced in
		// onLayout before buildDots uses them.
		cellHeight = getMeasuredHeight() / 3;
		cellWidth = getMeasuredWidth() / 3;

	}

	/********************************************************
	 * drawing
	 * 
	 * @param canvas
	 */

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < dotBounds.size(); i++) {
			// A selected dot is drawn as a background bitmap with a coloured dot on top: denied
			// plus red while an error shows, drawing plus green otherwise. Nothing is drawn before
			// the first layout, because dotBounds starts empty.
			if (selected.contains(i) && showingError) {
				canvas.drawBitmap(deniedBitmap, null, dotBounds.get(i), bitmapPaint);
				canvas.drawBitmap(redDotBitmap, null, dotBounds.get(i), null);
			}

			else if (selected.contains(i)) {
				canvas.drawBitmap(drawingBitmap, null, dotBounds.get(i), bitmapPaint);
				canvas.drawBitmap(greenDotBitmap, null, dotBounds.get(i), bitmapPaint);
			} else {
				canvas.drawBitmap(dotBitmap, null, dotBounds.get(i), null);
			}

		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int w = 0;
		cellHeight = getHeight() / 3;
		cellWidth = getWidth() / 3;
		// Uses the smaller cell side so that round dots fit in non-square cells.
		if (cellHeight > cellWidth) {
			w = cellWidth;
		} else {
			w = cellHeight;
		}

		// For a 900x900 view, cells are 300, dotRadius is 81 and hitRadius is 111; the hit square
		// is larger than the dot but still narrower than a cell, so hit areas never overlap.
		dotRadius = w * 0.54f / 2f;
		hitRadius = w * 0.74f / 2f;

		buildDots();

	}

	/********************************************************
	 * build out 9 dots
	 */
	private void buildDots() {

		// Rebuilt on every layout pass, in row-major order, so list position equals dot index.
		dotBounds = new ArrayList<RectF>();
		hitBounds = new ArrayList<RectF>();
		RectF r;
		RectF rh;
		for (int y = 0; y < 3; y++) {
			int top = y * cellHeight;
			for (int x = 0; x < 3; x++) {
				int left = x * cellWidth;
				r = new RectF(left, top, left + cellWidth, top + cellHeight);
				rh = new RectF(r.centerX() - hitRadius, r.centerY()
						- hitRadius, r.centerX() + hitRadius, r.centerY()
						+ hitRadius);
				r = new RectF(r.centerX() - dotRadius, r.centerY() - dotRadius,
						r.centerX() + dotRadius, r.centerY() + dotRadius);

				dotBounds.add(r);
				hitBounds.add(rh);

			}
		}

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/********************************************************
	 * handle motion events
	 * 
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		touchX = event.getX();
		touchY = event.getY();

		// Every event returns true, so the view keeps receiving the rest of the gesture after
		// ACTION_DOWN.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			listener.onPatternStarted();
			break;
		case MotionEvent.ACTION_UP:
			// In limited mode the answer is never checked: zero to three points count as too short
			// and show a hint, and four or more are passed to setOrder and accepted.
			if (limited) {
				switch (selected.size()) {
				case 0:
				case 1:
				case 2:
				case 3:
					showingError = true;
					invalidate();
					resetAfterDelay();
					listener.showHint();
					return true;
				default:
					listener.setOrder(selected);
					finished = true;
					invalidate();
					lineView.commitCurrentPoint();
					lineView.updateView();
					return true;
				}
			}

			// Once finished, moves are ignored until reset is called; an error instead clears
			// itself after the delay.
			if (!listener.checkAnswer(selected)) {

				showingError = true;
				invalidate();
				resetAfterDelay();
				listener.onWrongAnswer();
			} else {
				invalidate();
				finished = true;
				lineView.commitCurrentPoint();
				lineView.updateView();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (!(finished || showingError)) {
				lineView.setCurrentPoint(touchX, touchY);
				lineView.updateView();
				for (int i = 0; i < hitBounds.size(); i++) {
					if (hitBounds.get(i).contains(touchX, touchY)) {
						// The previous centre comes from the last hit box entered, not necessarily
						// the last one added. With 300-pixel cells, going from cell 0 at (150,150)
						// to cell 2 at (750,150) gives a midpoint of (450,150), which lies in cell
						// 1, so 1 is added first. Going from 0 to 5 at (750,450) gives (450,300),
						// which falls between the hit boxes, so nothing is inserted.
						float prevLastX = lastX;
						float prevLastY = lastY;
						lastX = hitBounds.get(i).centerX();
						lastY = hitBounds.get(i).centerY();
						if (selected.size() > 0) { // can't get an in between
													// cell
													// on first
													// touched point
							float midX = Math.abs(lastX + prevLastX) / 2;
							float midY = Math.abs(lastY + prevLastY) / 2;
							for (int j = 0; j < hitBounds.size(); j++) {
								if (hitBounds.get(j).contains(midX, midY)) {
									if (!selected.contains(j)) {
										selected.add(j);
										if (animate) {
											invalidate();
										}
										lineView.addPoint(hitBounds.get(j)
												.centerX(), hitBounds.get(j)
												.centerY());
										lineView.updateView();
									}
									break;
								}
							}
						}
						// Re-entering an already selected cell only updates lastX and lastY.
						if (!selected.contains(i)) {
							selected.add(i);
							if (animate) {
								invalidate();
							}
							lineView.addPoint(lastX, lastY);
							lineView.updateView();
						}
						break;
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/********************************************************
	 * delayed reset after a wrong or too short pattern;
	 * the Runnable is posted to this view's message queue
	 */

	private void resetAfterDelay() {
		lineView.invalidateIf(true);
		// Runs on the UI thread after 500 ms; showingError stays true until then, so moves are
		// ignored during the red display.
		postDelayed(new Runnable() {

			@Override
			public void run() {

				// With animate off, the dots are not redrawn here and keep their last drawn state
				// until something else invalidates the view.
				PatternView.this.selected = new ArrayList<Integer>();
				showingError = false;
				if (animate) {
					invalidate();
				}
				lineView.clearPattern();
				lineView.invalidateIf(true);
			}
		}, 500);
	}

	/********************************************************
	 * 
	 * @param lineView
	 *            the view that draws the lines of the pattern
	 * @param animate
	 *            whether the dots are redrawn while the pattern is drawn
	 * @param limited
	 *            mode that accepts any pattern of at least four points
	 */

	public void attach(PatternLineView lineView, boolean animate,
			boolean limited) {
		this.lineView = lineView;
		lineView.setAnimating(animate);
		this.animate = animate;
		this.limited = limited;
	}

	public void setPassWordListener(PuzzleCallback callback) {
		listener = callback;
	}

	/********************************************************
	 * clears the pattern; when isBackingUp is false the limited
	 * mode is left as well
	 */

	public void reset(boolean isBackingUp) {

		selected = new ArrayList<Integer>();
		finished = false;
		// Only a full reset leaves limited mode; a backing-up reset keeps it.
		if (!isBackingUp) {
			limited = false;
			wrong = true;
		}
		invalidate();
		lineView.clearPattern();
		lineView.invalidateIf(true);
	}

}
