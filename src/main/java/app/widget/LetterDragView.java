/*
 * Runs a drag puzzle where a word from QuizGenerator is shown as a row of labels and its letters
 * are hidden among 15 tiles, with the spare tiles filled by random capitals. The user drags tiles
 * onto matching slots near the bottom edge. Child order is fixed: 15 tiles (ids 0–14), then one
 * label per word letter (ids from 15), then the hint text, and the layout and touch code index
 * children by that order. Geometry is computed once, lazily, and the dismiss listener's onTick
 * fires when every slot is filled.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Random;

public class LetterDragView extends ViewGroup implements View.OnTouchListener{

	private Paint linePaint, dotPaint;
	/**
	 * dotPositions are the 15 tile home points, slotPositions the drop targets near the bottom,
	 * letterSlots the word label centres; the last two have one entry per letter, in word order.
	 */
	private PointF	dotPositions[], slotPositions[], letterSlots[];
	private char[] letters;
	private int viewWidth, viewHeight;
	private float dotRadius, cellSize, centerX, centerY, lineY;
	private int letterCount;
	/**
	 * touchedIndex is the id of the tile being dragged; currentIndex is the slot findSlotAt
	 * picked, or -1 before a lookup on release.
	 */
	private int touchedIndex, currentIndex;
	/**
	 * One flag per slot; once filled a slot stays filled, so a second tile dropped there goes back
	 * home.
	 */
	private boolean[] placed;
	private View dragView;
	private TextView hintView;
	private TickListener dismissListener;
	private int[] screenOrigin = new int[2];



    
    public LetterDragView(Context context) {
    	super(context);
		init();
	}

	public LetterDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public LetterDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	private void init() {
		// A ViewGroup skips onDraw by default, and the dots and slot lines are drawn there.
		setWillNotDraw(false);
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(Color.WHITE);

		linePaint = new Paint(dotPaint);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.RED);
		letters = QuizGenerator.randomBrand();
		letterCount = letters.length;
		
        hintView = new TextView(getContext());
        hintView.setText(" Highlight the visible Word by dragging letter on it to dismiss alarm");
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		// Tiles must be added before the hint so they are children 0–14, which shuffleLetters and
		// onLayout rely on.
		createLetterViews();
 		addView(hintView);
 		applyHintFont();
	}
	
	private void applyHintFont()
	{
		Typeface typeFace;
		try{
			typeFace = FontLoader.getTypeface(getContext());
			hintView.setTypeface(typeFace);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    private void applyLabelFont(LabelView labelView)
	{
		try{
			labelView.setTypeFace(FontLoader.getTypeface(getContext()));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void createLetterViews() {
		Context context = getContext();
		
		LabelView labelView;
		
		// The placeholder text is replaced in shuffleLetters; only these 15 children get the touch
		// listener, so word labels cannot be dragged.
		for (int i = 0; i < 15; i++) {
			labelView = new LabelView(context);
			labelView.setSmallText(true);
			labelView.setTextColor(Color.BLACK);
			labelView.setId(i);
			labelView.setText(true, " " + i + " ");
			labelView.setOnTouchListener(this);
			applyLabelFont(labelView);
			addView(labelView);
		}
		
		shuffleLetters();
		
		// Word labels get ids from 15, matching getChildAt(currentIndex + 15) in isCurrentLetter.
		for (int i=0; i < letterCount; i++) {

			labelView = new LabelView(context);
			labelView.setText(""+(char)(i+65), false);
			labelView.setText(""+letters[i], false);
			labelView.setId(i + 15);
			applyLabelFont(labelView);
			addView(labelView);
		} 

	}

	/**
	 * Puts each word letter on a distinct random tile, then fills the rest with random capitals
	 * A–Z; the retry loop needs a free tile per letter, so it relies on the word having at most 15
	 * letters. Filler may repeat a word letter, and isCurrentLetter accepts any tile whose text
	 * matches.
	 */
	private void shuffleLetters() {
		boolean[] occupied = new boolean[15];
		Random random = new Random();
		
		int position;
		for (int i = 0; i < letters.length; i++) {
			position = random.nextInt(15);// 15 is the count of gesture views
			while(occupied[position])
				position = random.nextInt(15);
			occupied[position] = true;
			((LabelView)getChildAt(position)).setText(""+ letters[i]);
		}
		
		int	letterCode;
		Random random2 = new Random();
		
		for (int i = 0; i < 15; i++) {
			if(!occupied[i]){
				letterCode = random2.nextInt(26) + 65;
				((LabelView)getChildAt(i)).setText(""+ ((char) letterCode));
				occupied[i] = true;
			}
		}
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        // Width and height are zero until the view has been laid out, so geometry waits for the
        // first draw or layout; viewWidth doubles as the computed flag.
        if (viewWidth == 0) computeLayout();

        for (int i = 0; i < dotPositions.length; i++) {
			PointF dot = dotPositions[i];
			canvas.drawCircle(dot.x, dot.y, 5, dotPaint);
		}
        
        drawSlotLines(canvas); 
    }

	private void drawSlotLines(Canvas canvas)
	{
		float y = getHeight() - dotRadius;
		for (int i = 0; i < slotPositions.length; i++) {
			PointF point = slotPositions[i];
			// Each slot is a line dotRadius wide centred on the slot x, at the height a snapped
			// tile rests on.
			canvas.drawLine(point.x - dotRadius/2, y, point.x + dotRadius/2, y, dotPaint);
		}
	}
   
    private float distance(float startX, float endX)
	{
		return Math.abs(endX - startX);
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (viewWidth == 0) computeLayout();

        // Tiles are squares of side 2*dotRadius centred on their home dots.
        for (int i = 0; i < 15; i++) {
            View view = getChildAt(i);
            PointF point = dotPositions[i];
            int left = (int) (point.x - dotRadius);
            int top = (int) (point.y -  dotRadius);
            int right = (int) (point.x +  dotRadius);
            int bottom = (int) (point.y +  dotRadius);
            view.layout(left, top, right, bottom);
        }
        for (int i = 0; i < letterCount; i++) {
            View view = getChildAt(i + 15);
            PointF point = letterSlots[i];
            int left = (int) (point.x - dotRadius);
            int top = (int) (point.y -  dotRadius);
            int right = (int) (point.x +  dotRadius);
            int bottom = (int) (point.y +  dotRadius);
            view.layout(left, top, right, bottom);
        }
        int left = 0;
        int top = (int) dotRadius / 2;
        int right = getWidth();
        int bottom = (int) (lineY - dotRadius); 	
        // The hint fills the band from near the top down to one radius above the word row.
        hintView.layout(left, top, right, bottom);
    }  

    /**
     * Example: 1080 by 1920 gives centerX 540, so cellSize 540 and dotRadius about 77.1.
     */
    private void computeLayout() {
		viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        if (viewWidth > viewHeight) {
            float aspectRatio = GeometryUtils.getAspectRatio(viewWidth,  viewHeight);
            viewWidth /= aspectRatio;
        } else {
            float aspectRatio = GeometryUtils.getAspectRatio(viewWidth, viewHeight);
            viewHeight /= aspectRatio;
        }

        cellSize = centerX;
        centerY -= viewHeight/10;
        
        dotRadius = cellSize / 7;

        computeDots();
        computeSlots();
    }
    
    private void computeSlots() {
    	
		int segments =  letterCount-1;
		float leftDotY = getHeight() - dotRadius;
		// lineY is the word row, 0.7 cell sizes above centerY; findSlotAt and the hint layout also
		// use it.
		lineY = centerY - 3.5f*cellSize/5; 
		
		PointF leftDot = GeometryUtils.polarPoint(cellSize - cellSize/5, centerX, leftDotY, 180);
		PointF rightDot = GeometryUtils.polarPoint(cellSize - cellSize/5, centerX, leftDotY, 0);
		
		float spanWidth = distance(leftDot.x, rightDot.x);
		
		slotPositions = new PointF[segments +1];
		letterSlots = new PointF[segments +1];
		placed = new boolean[segments +1];
		for (int i = 0; i < slotPositions.length; i++) {
			// Slots are spaced evenly from leftDot.x to rightDot.x: 5 letters over a span of 600
			// give a step of 150.
			float x = leftDot.x  + i * spanWidth / segments;
			slotPositions[i] = new PointF(x, leftDotY);
			letterSlots[i] = new PointF(x, lineY);
		}	
    }
    
    /**
     * Builds a triangle of 1+2+3+4+5 = 15 points, one per tile. Row i has i+1 dots from top.x -
     * i*w/5 to top.x + i*w/5, so neighbours are always 2w/5 apart; for i = 2 that gives dots at
     * top.x - 2w/5, top.x and top.x + 2w/5, each row shifted h/5 in y from the last.
     */
    private void computeDots() {
    	
    	PointF top = GeometryUtils.polarPoint(cellSize, centerX, centerY, 90);
    	PointF left = GeometryUtils.polarPoint(cellSize, centerX, centerY, 220);
    	float spanWidth = distance(top.x, left.x);
    	float spanHeight = distance(top.y, left.y);
    	dotPositions = new PointF[15];
    	int index = 0;
    	dotPositions[index++] = top;
    	float y, startX, endX, rowWidth;
    	for (int i = 1; i < 5; i++) {
    		y = top.y - i*spanHeight/5;
    		startX = top.x -i*spanWidth/5;
    		endX = top.x + i*spanWidth/5;
    		rowWidth = distance(startX, endX);
			for (int j = 0; j <= i; j++) {
				dotPositions[index++] = new PointF(startX + j*rowWidth/i, y);
			}
		}
		
	}
    
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Returning true for every action keeps the rest of the gesture coming to the tile.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tiles always have ids 0–14.
			touchedIndex = view.getId(); 
			if(touchedIndex != View.NO_ID)
				dragView = getChildAt(touchedIndex);
			break;

		case MotionEvent.ACTION_MOVE:
			// Raw coordinates are on screen; tiles and slots are placed in this view's coordinates.
			getLocationOnScreen(screenOrigin);
			float eventX = event.getRawX() - screenOrigin[0];
			float eventY = event.getRawY() - screenOrigin[1];
			moveDragViewTo(eventX, eventY);
			break;

		case MotionEvent.ACTION_UP:
			//remove touch listener after the tile is placed on correct slot
			if(touchedIndex != View.NO_ID){
				// Cleared so a slot from an earlier drop is not reused.
				currentIndex = -1;
				getLocationOnScreen(screenOrigin);
				if(findSlotAt(event.getRawX() - screenOrigin[0], event.getRawY() - screenOrigin[1])){
					// A tile is accepted only on an empty slot whose word letter matches its text,
					// case ignored; any other drop sends it back to its home dot.
					if(!placed[currentIndex] && isCurrentLetter()){
						placed[currentIndex] = true;
						snapTileTo(slotPositions[currentIndex]);
						checkComplete();
					}else{
						PointF point = dotPositions[touchedIndex];
						moveDragViewTo(point.x,point.y);
					}
				}else{
					PointF point = dotPositions[touchedIndex];
					moveDragViewTo(point.x, point.y);
				}
				
			}
			break;
		default:
			break;
		}

		return true;
	}
	
	/**
	 * Calls onTick once no slot is empty, so setAlarmDismissListener must have been called before
	 * the last tile lands.
	 */
	private void checkComplete(){
		for(int i = 0; i < placed.length;i++){
			if(!placed[i])
				return;
		}
		//Alarm Dismiss here 
		dismissListener.onTick();
	}

	private boolean isCurrentLetter()
	{
		// On a match this also highlights the word label above the slot.
		if(((LabelView)dragView).getText().equalsIgnoreCase("" + letters[currentIndex])){
			((LabelView)getChildAt(currentIndex + 15)).setHighlighted(true);
			return true;
		}
		return false;
	}

	/**
	 * Shrinks the tile to one radius square with its bottom on the slot line and drops its touch
	 * listener so it cannot be dragged again.
	 */
	private void snapTileTo(PointF slotPosition)
	{
		int left = (int) (slotPosition.x - dotRadius/2);
		int top = (int) (slotPosition.y -  dotRadius);
		int right = (int) (slotPosition.x + dotRadius/2);
		int bottom = (int) (slotPosition.y);
		dragView.layout(left, top, right, bottom);
		dragView.setOnTouchListener(null);
		((LabelView)dragView).reset();
	}

	public void setAlarmDismissListener(TickListener dismissReceiver) {
		this.dismissListener = dismissReceiver;
	}
	
	/**
	 * Accepts a release only below height minus 5 radii or at or above just under the word row,
	 * then maps any x to a slot by the slots' left edges. Example: slots at 100, 250, 400 with
	 * dotRadius 40 have edges 80, 230, 380; x 50 gives slot 0, x 300 slot 1, x 500 the last slot.
	 * With fewer than two slots the loop never runs and it returns false.
	 */
	private boolean findSlotAt(float gestureX, float gestureY) {
		
		if(gestureY > getHeight() - dotRadius * 5 ||
				gestureY <= lineY + (dotRadius*1.6)){
			float thisSlotX;
			float nextSlotX;
			for (int i = 0; i < slotPositions.length - 1; i++) {
				thisSlotX = slotPositions[i].x;
				nextSlotX = slotPositions[i+1].x;
				
				if(gestureX < thisSlotX - dotRadius/2){
					currentIndex = i;
					return true;
				}
				if(gestureX >= thisSlotX - dotRadius/2 && gestureX < nextSlotX - dotRadius/2){
					currentIndex = i;
					return true;
				}
				if(i == slotPositions.length - 2){
					currentIndex = i + 1;
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Centres the dragged tile on (x, y) at full size 2*dotRadius, which also restores its size on
	 * the way home.
	 */
	private void moveDragViewTo(float x, float y) {
		int left = (int) (x - dotRadius);
		int top = (int) (y -  dotRadius);
		int right = (int) (x +  dotRadius);
		int bottom = (int) (y +  dotRadius);
		dragView.layout(left, top, right, bottom);
	}
}
