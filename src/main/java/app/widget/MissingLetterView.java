/*
 * Runs a fill-in quiz: a word of at most eight letters is shown with two letters blanked, and four
 * option buttons offer letter pairs, one of them the missing pair. Children are added in fixed
 * order, word labels first, then the four options whose ids 0–3 index options, then the hint, and
 * onLayout relies on that order. A correct click calls the dismiss listener's onTick; a wrong one
 * rebuilds the whole puzzle with a new word and blanks.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bridelio.timein.R;

import java.util.Arrays;
import java.util.Random;

public class MissingLetterView extends ViewGroup implements View.OnClickListener{

	private Paint		paint;
    private PointF[]	letterPositions, optionPositions;
    private float		centerX, centerY, ringSize, spacing, spanWidth;
    private char[]		letters;
    private int			viewWidth, viewHeight;
    private int			letterCount;
    private TextView 	hintView;
    private int 		blankIndex, secondBlankIndex;
    /**
     * answer holds the two blanked letters in word order separated by a space, the same form
     * randomLetterPair makes.
     */
    private String 		answer, options[];
    private Context context;
	private TickListener dismissListener;



    public MissingLetterView(Context context) {
        super(context);
        init();
    }

    public MissingLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MissingLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		context = getContext();
		createLetterViews();
        hintView = new TextView(getContext());
        hintView.setText(" Select the correct option to dismiss Alarm");
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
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
        letters = QuizGenerator.randomBrand();
        // Draws again until the word has at most 8 letters.
        while(letters.length > 8)
        	letters = QuizGenerator.randomBrand();
        letterCount = letters.length;
       
        LabelView labelView;
        // Blanks must be chosen before the labels are built, since the loop below leaves those two
        // empty.
        chooseBlanks();
        
        for (int i=0; i < letterCount; i++) {
			labelView = new LabelView(context);
			labelView.setSmallText(true);
			if(i == blankIndex || i == secondBlankIndex)
				labelView.setText(true, ""); 
			else
				labelView.setText(true, "" + letters[i]);		
			labelView.setTextColor(Color.BLACK);
			applyLabelFont(labelView);
			addView(labelView);
		} 
        shuffleOptions();
        for (int i = 0; i < 4; i++) {
			labelView = new LabelView(context);
			// The id is the option's index, which onClick uses to look up options.
			labelView.setId(i);
			labelView.setSmallText(true);
			labelView.setText(options[i]);	
			labelView.setTextColor(Color.BLACK);
			labelView.setBackgroundResource(R.drawable.missing_letter_option_bg_drawable);
			labelView.setOnClickListener(this);
			applyLabelFont(labelView);
			addView(labelView);
		}
       
    }

	private void shuffleOptions() {
		options = new String[4];
		int correctOptionIndex = new Random().nextInt(4);
		// Exactly one option is the answer. The others are random pairs in the same "X Y" form, so
		// equals can compare them; a pair equal to the answer or to an earlier option is drawn again.
		options[correctOptionIndex] = answer;
		for (int i = 0; i < 4; i++) {
			if(i != correctOptionIndex){
				do {
					options[i] = randomLetterPair();
				} while (options[i].equals(answer) || Arrays.asList(options).indexOf(options[i]) < i);
			}
		}
		
	}

	/**
	 * Returns two different capitals A–Z joined by a space; codes 66 and 68 give "B D".
	 */
	private String randomLetterPair() {
		Random random = new Random();
		int	firstLetterCode = random.nextInt(26) + 65;
		int secondLetterCode = random.nextInt(26) + 65;
		while (secondLetterCode == firstLetterCode) {
			secondLetterCode = random.nextInt(26) + 65;
		}
		return ((char)firstLetterCode) + " " + ((char)secondLetterCode);
	}

	/**
	 * Picks two distinct positions, so the retry loop needs a word of at least two letters.
	 * Example: a word ABCD with blanks 3 and 1 gives answer "B D", since the lower index always
	 * comes first.
	 */
	private void chooseBlanks() {
		Random random = new Random();
		blankIndex = random.nextInt(letterCount);
		secondBlankIndex = random.nextInt(letterCount);
		
		while(secondBlankIndex == blankIndex)
			secondBlankIndex = random.nextInt(letterCount);
		
		if(blankIndex < secondBlankIndex){
			answer = letters[blankIndex] + " " + letters[secondBlankIndex];
		}else{
			answer = letters[secondBlankIndex] + " " + letters[blankIndex];
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (viewWidth == 0) computePositions();

        // Word labels are squares scaled to the letter count: ringSize 540 with 6 letters gives
        // sides of 162.
        float labelSize = 1.8f * ringSize / letterCount;

        for (int i = 0; i < letterCount; i++) {
            View label = getChildAt(i);
            PointF p = letterPositions[i];
            int left = (int) (p.x - labelSize/2);
            int top = (int) (p.y - labelSize/2);
            int right = (int) (p.x + labelSize / 2);
            int bottom = (int) (p.y + labelSize / 2);
            label.layout(left, top, right, bottom);
        }
        // Option boxes are 1.6 labelSize wide and about 1.05 labelSize tall.
        labelSize = ringSize / 4;
        for (int i = 0; i < 4; i++) {
			View label = getChildAt(letterCount + i);
            PointF p = optionPositions[i];
            int left = (int) (p.x - labelSize * 0.8);
            int top = (int) (p.y - labelSize / 1.9);
            int right = (int) (p.x + labelSize * 0.8);
            int bottom = (int) (p.y + labelSize / 1.9);
            label.layout(left, top, right, bottom);
		}
        int left = 0;
        int top = (int) labelSize;
        int right = getWidth();
        // The hint ends at the word row's centre line.
        int bottom = (int) (centerY - ringSize/2); 	
        hintView.layout(left, top, right, bottom);
	}

    /**
     * Runs once per puzzle on first layout; onClick resets viewWidth to 0 so it runs again for a
     * new word.
     */
    private void computePositions() {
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

        ringSize = centerX;
        
        spacing = ringSize / 7;
        
        computeOptionPositions();
	}
    
    private void computeOptionPositions() {
    	
		int segments =  letterCount-1;
		// The word row sits half a ring size above the centre.
		float leftDotY = centerY - ringSize/2;
		
		PointF leftDot = GeometryUtils.polarPoint(ringSize - ringSize/5, centerX, leftDotY, 180);
		PointF rightDot = GeometryUtils.polarPoint(ringSize - ringSize/5, centerX, leftDotY, 0);
		
		spanWidth = distance(leftDot.x, rightDot.x);
		
		letterPositions = new PointF[segments +1];
		
		for (int i = 0; i < letterCount; i++) {
			float x = leftDot.x  + i * spanWidth / segments;
			letterPositions[i] = new PointF(x, leftDotY);
		}
		
		optionPositions = new PointF[4];
		// freeSpace is the height below the centre. Example: height 1920 puts centerY at 960, so
		// option rows are at 1200 and 1600, each with one point at 0 and one at 180 degrees around
		// centerX.
		float freeSpace = getHeight() - centerY;
		
		float optionRadius = ringSize - ringSize/2;
		
		optionPositions[0] = GeometryUtils.polarPoint(optionRadius, centerX, centerY + freeSpace / 4, 0);
		optionPositions[1] = GeometryUtils.polarPoint(optionRadius, centerX, centerY + freeSpace / 4, 180);
		optionPositions[2] = GeometryUtils.polarPoint(optionRadius, centerX, getHeight() - freeSpace / 3, 0);
		optionPositions[3] = GeometryUtils.polarPoint(optionRadius, centerX, getHeight() - freeSpace / 3, 180);
    }

    private float distance(float startX, float endX)
	{
		return Math.abs(endX - startX);
	}

	@Override
	public void onClick(View v) {
		// Only option labels have this listener, so the id is always 0–3.
		int index = v.getId();
		if(options[index].equals(answer)){
			dismissListener.onTick();
		}else{
			// Clears the children and builds a fresh puzzle; viewWidth = 0 makes the next layout
			// recompute positions for the new letter count.
			removeAllViewsInLayout(); 
			init();
			viewWidth = 0;
			Toast.makeText(context, "Wrong Option", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Must be set before a correct option is clicked, as onClick calls it without a null check.
	 */
	public void setAlarmDismissListener(TickListener dismissReceiver) {
		this.dismissListener = dismissReceiver;
	}
}
