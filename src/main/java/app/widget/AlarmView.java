/*
 * Renders an alarm editor as a circular Android layout: a clock face and time picker in the
 * middle, a time readout with an am/pm toggle, group, puzzle and short-nap icons, and weekday
 * labels placed around a dial of tick arcs. Sizes are derived from the view's size in
 * computeDimensions, and onLayout then places every child by polar position around the center. The
 * picker reports hour and minute back through onValue and onMinute, which rewrite the time text.
 * Weekday clicks toggle entries of the shared repeatDays array, where index 0 is ALL and 1 to 7
 * are SUN to SAT. A read-only instance skips the weekday labels and tick marks.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridelio.timein.R;

import java.util.Calendar;

/**
 * Acts as its own click listener for the weekday labels and as the picker's value listener, so
 * picker changes flow straight into hour, minute and the time text.
 */
public class AlarmView extends ViewGroup  implements View.OnClickListener, AlarmValueListener{

	private TimePickerView timePicker;
	private ClockFaceView clockFace;
	private int height;
	private int width;
	private float centerX;
	private float centerY;
	private PointF[] dayPositions;
	private Paint paint;
	private float innerRadius;
	private RectF arcBounds;
	private LabelView allButton;
	private LabelView sunButton;
	private LabelView monButton;
	private LabelView tueButton;
	private LabelView wedButton;
	private LabelView thuButton;
	private LabelView friButton;
	private LabelView satButton;
	/**
	 * Radius of the ring holding the weekday labels and tick arcs; innerRadius and arcBounds are
	 * derived from it.
	 */
	private float dialRadius;
	/**
	 * Base length from GeometryUtils.computeDisplayScale; most label sizes, offsets and the stroke
	 * width are multiples of it.
	 */
	private float unit;
	private LabelView timeText;
	/**
	 * Holds Calendar.AM or Calendar.PM, kept in step with isAm by updateAmPm.
	 */
	private int amPm;
	private ImageView groupButton;
	private ImageView puzzleButton;
	private LabelView amPmText;
	/**
	 * Distance from the center used to place the time text, am/pm label and the group and puzzle
	 * icons.
	 */
	private float ringOffset;
	private boolean isAm;
	private int minute;
	private int hour;
	/**
	 * Either -1 or the weekday index whose click last left all seven days set; deselectAllDays
	 * uses it to decide whether to clear one day or every day.
	 */
	private int selectedDay = -1;
	/**
	 * Index 0 is the ALL flag and 1 to 7 are SUN to SAT, matching the cases of updateDayButton and
	 * the order of dayPositions.
	 */
	private boolean[] repeatDays = new boolean[8];
	private Context context;
	private ImageView shortNapButton;
	private boolean readOnly;
	
	public AlarmView(Context context, AttributeSet attrs, int defStyle) {	
		super(context, attrs, defStyle);
		initViews();
	}


	public AlarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}


	public AlarmView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Sets readOnly before initViews runs, so the weekday labels are never created; the other
	 * constructors leave it false.
	 */
	public AlarmView(Context paramContext, boolean readOnly) {
		super(paramContext);
		this.readOnly = readOnly;
		initViews();
	}
	
	/**
	 * Order matters: the clock views and the time text must exist before setInitialTime, and the
	 * weekday labels must exist before updateDayButtons highlights them. The order of addView
	 * calls is also the drawing order, so the picker sits above the clock face.
	 */
	private void initViews(){
		this.context = getContext();
		// A ViewGroup skips onDraw by default; without this the tick arcs would never be drawn.
		setWillNotDraw(false);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		
		createClockViews();
		setId(R.id.alarmLayout);	
		createTimeButtons();
		createShortNapButton();
		if(!readOnly){
			createWeekDayButtons();
			updateDayButtons();	
		}		
		
		this.setInitialTime(Calendar.getInstance());
		this.applyTypeface();
	}
	
	private void applyTypeface() {

		// Any failure while loading or applying the font is caught and printed, leaving the labels
		// with their default typeface.
		try {			
			Typeface fontFace = FontLoader.getCachedTypeface(context);
			// In read-only mode the weekday labels were never created, so they are skipped here.
			if(!readOnly){
				allButton.setTypeFace(fontFace);
				sunButton.setTypeFace(fontFace);
				monButton.setTypeFace(fontFace);
				tueButton.setTypeFace(fontFace);
				wedButton.setTypeFace(fontFace);
				thuButton.setTypeFace(fontFace);
				friButton.setTypeFace(fontFace);
				satButton.setTypeFace(fontFace);
			}
			amPmText.setTypeFace(fontFace);
			timeText.setTypeFace(fontFace);
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the caller's array itself rather than a copy, so later clicks write into it; entries
	 * past index 7 fall to the ALL label through the default case of updateDayButton. Needs the
	 * weekday labels, which a read-only instance does not have.
	 */
	public void setAlarmRepeatArray(boolean[] repeatList){
		this.repeatDays = repeatList;
		updateDayButtons();
	}
	
	/**
	 * Returns the live array, so changes made by the caller show up in this view's state without a
	 * redraw of the labels.
	 */
	public boolean[] getAlarmRepeatArray(){
		return this.repeatDays;
	}
	
	private void updateDayButtons(){
		for(int i = 0; i < repeatDays.length; i++){
			this.updateDayButton(i, repeatDays[i]);
		}
	}
	
	/**
	 * Maps a repeatDays index to its label; any index outside 0 to 7 highlights the ALL label.
	 */
	private void updateDayButton(int day, boolean isSet){
		LabelView buttonToUpdate;		
		switch (day) {
		case 0:
			buttonToUpdate = this.allButton;
			break;
		case 1:
			buttonToUpdate = this.sunButton;
			break;
		case 2:
			buttonToUpdate = this.monButton;
			break;
		case 3:
			buttonToUpdate = this.tueButton;
			break;
		case 4:
			buttonToUpdate = this.wedButton;
			break;
		case 5:
			buttonToUpdate = this.thuButton;
			break;
		case 6:
			buttonToUpdate = this.friButton;
			break;
		case 7:
			buttonToUpdate = this.satButton;
			break;
		default:
			buttonToUpdate = this.allButton;
			break;
		}		
		buttonToUpdate.setHighlighted(isSet);
	}
	
	/**
	 * Reached from onClick after ALL has been toggled on; lights all eight labels, including ALL
	 * at index 0.
	 */
	private void selectAllDays(){
		this.repeatDays[0] = true;
		// ALL was lit by itself, so turning it off again clears every day.
		this.selectedDay = -1;
		for(int i = 0; i < repeatDays.length; i++){
			this.repeatDays[i] = true;
			this.updateDayButton(i, true);
		}
	}
	
	/**
	 * With selectedDay at -1 every set day from SUN to SAT is cleared. Otherwise only that one day
	 * is cleared: e.g. after the user lit SUN to FRI and then SAT (selectedDay 7), turning ALL off
	 * clears only SAT.
	 */
	private void deselectAllDays(){
		this.repeatDays[0] = false;
		this.allButton.setHighlighted(false);	
		if(this.selectedDay == -1){
			for(int i = 1; i < repeatDays.length; i++){
				if(i != this.selectedDay){
					if(this.repeatDays[i]){
						this.repeatDays[i] = false;
						this.updateDayButton(i, this.repeatDays[i] );
					}
				}
			}
		}else{
			this.repeatDays[this.selectedDay] = false;
			this.updateDayButton(selectedDay, false );
		}		
	}
	
	/**
	 * Calendar.HOUR runs 0 to 11, so midnight and noon come in as 0 and are shown as 12; e.g.
	 * 00:30 becomes hour 12, minute 30, am.
	 */
	public void setInitialTime(Calendar calendar){
		this.hour = calendar.get(Calendar.HOUR);
		this.minute = calendar.get(Calendar.MINUTE);		
		
		if (this.hour == 0) {
				this.hour = 12;
		}
		// The picker is set first, then onValue and onMinute rewrite the time text the same way
		// picker callbacks do.
		timePicker.setCurrentTime(this.hour, this.minute);
		onValue(this.hour);
		onMinute(this.minute);
		
		switch (calendar.get(Calendar.AM_PM)) {
		case Calendar.AM:
			this.isAm = true;
			break;
		case Calendar.PM:
			this.isAm = false;
			break;
		}
		
		updateAmPm();
	}
	
	

	/**
	 * Hides the three icon buttons; weekday labels already created stay in place, while later
	 * draws and layouts skip the ticks and weekday placement.
	 */
	public void makeReadOnly() {
		this.readOnly = true;
		this.shortNapButton.setVisibility(View.INVISIBLE);
		this.puzzleButton.setVisibility(View.INVISIBLE);
		this.groupButton.setVisibility(View.INVISIBLE);
	}

	private void createShortNapButton(){
		this.shortNapButton = new ImageView(context);
		this.shortNapButton.setId(R.id.alarmShortNapButton);
		this.shortNapButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);		
		this.shortNapButton.setImageResource(R.drawable.short_nap_button_selector);
		this.shortNapButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		this.addView(shortNapButton);
	}

	private void createTimeButtons() {
		this.groupButton = new ImageView(context);
		this.groupButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.groupButton.setId(R.id.alarmGroupButton);
		this.groupButton.setImageResource(R.drawable.group_icon);
		this.groupButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
			}
		});
			
		this.puzzleButton = new ImageView(context);
		this.puzzleButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.puzzleButton.setId(R.id.alarmPuzzleButton);
		this.puzzleButton.setImageResource(R.drawable.puzzle_icon);
		this.puzzleButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		this.amPmText = new LabelView(context);
		this.amPmText.setText("am");
		this.amPmText.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				isAm = !isAm;	
				updateAmPm();
			}
		});
		
		this.timeText = new LabelView(context);
		this.timeText.setText("12:45");	
		
		// Converts 5 dp into pixels for the current screen density, giving the icons the same
		// inner margin on every device.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());		
		this.groupButton.setPadding(padding,padding,padding,padding);
		this.puzzleButton.setPadding(padding,padding,padding,padding);
		
		this.addView(groupButton);
		this.addView(puzzleButton);
		this.addView(amPmText);
		this.addView(timeText);
	}
	

	private void createClockViews() {
		this.clockFace = new ClockFaceView(this.context);
		this.timePicker = new TimePickerView(this.getContext());
		this.timePicker.setUpdateAlarmValueListener(this);
		this.addView(clockFace);
		this.addView(timePicker);
	}

	/**
	 * Each label shares this view's onClick; their ids are what onClick switches on, so a new
	 * label needs both an id here and a case there.
	 */
	private void createWeekDayButtons(){
		if(this.readOnly){
			return;
		}
		this.allButton = new LabelView(this.context);
		this.allButton.setText("ALL");
		this.allButton.setOnClickListener(this);
		this.allButton.setId(R.id.alarmWeekDayAll);
		this.addView(allButton);
		
		this.sunButton = new LabelView(this.context);
		this.sunButton.setText("SUN");
		this.sunButton.setId(R.id.alarmWeekDaySun);
		this.sunButton.setOnClickListener(this);
		this.addView(sunButton);
		
		this.monButton = new LabelView(this.context);
		this.monButton.setText("MON");
		this.monButton.setId(R.id.alarmWeekDayMon);
		this.monButton.setOnClickListener(this);
		this.addView(monButton);
		
		this.tueButton = new LabelView(this.context);
		this.tueButton.setText("TUE");
		this.tueButton.setId(R.id.alarmWeekDayTue);
		this.tueButton.setOnClickListener(this);
		this.addView(tueButton);
		
		this.wedButton = new LabelView(this.context);
		this.wedButton.setText("WED");
		this.wedButton.setId(R.id.alarmWeekDayWed);
		this.wedButton.setOnClickListener(this);
		this.addView(wedButton);
		
		this.thuButton = new LabelView(this.context);
		this.thuButton.setText("THU");
		this.thuButton.setId(R.id.alarmWeekDayThu);
		this.thuButton.setOnClickListener(this);
		this.addView(thuButton);
		
		this.friButton = new LabelView(this.context);
		this.friButton.setText("FRI");
		this.friButton.setId(R.id.alarmWeekDayFri);
		this.friButton.setOnClickListener(this);
		this.addView(friButton);
		
		this.satButton = new LabelView(this.context);
		this.satButton.setText("SAT");
		this.satButton.setId(R.id.alarmWeekDaySat);
		this.satButton.setOnClickListener(this);
		this.addView(satButton);
		
	}
	
	/**
	 * Walks SUN to SAT and stops at the first unset day, turning ALL off and resetting selectedDay
	 * to -1. Only when all seven are set does it finish with ALL on and selectedDay set to the
	 * clicked index i.
	 */
	protected void updateAllDayState(int i) {
		for(int e=1; e < repeatDays.length; e++){
			if(!repeatDays[e]){
				repeatDays[0] = false;
				selectedDay = -1;
				this.allButton.setHighlighted(false);
				return;
			}else{	
				selectedDay = i;
				repeatDays[0] = true;
				this.allButton.setHighlighted(true);
						
			}
			
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dimensions are computed lazily on the first draw or layout while width is still 0; after
		// that they are kept.
		if(width == 0){
			this.computeDimensions();
		}
		if(!readOnly){
			this.drawTickMarks(canvas);
		}
	}

	/**
	 * Draws eight 25-degree arcs, one every 45 degrees. Canvas angles run clockwise from three
	 * o'clock, so starting at 270 plus 10 gives arcs 280 to 305, 325 to 350 and so on, leaving
	 * 20-degree gaps centered on the top and every 45 degrees after it.
	 */
	private void drawTickMarks(Canvas canvas) {
		float sum = 0 +270;
		for(int i=0; i < 8; i++){
			float startAngle = sum + 10;
			float sweepAngle = 25;			
			canvas.drawArc(this.arcBounds, startAngle, sweepAngle, false, paint);
			sum +=45;
		}
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(width == 0){
			computeDimensions();
		}	
		// Clock views first; the later steps only read the computed fields, so their order among
		// themselves does not change the result.
		layoutClockViews();		
		layoutTimeButtons();		
		layoutShortNapButton();
		layoutWeekDayButtons();
		
	}
	
	private void layoutShortNapButton() {		
		// Places the ring halfway between the dial and the edge of the actual view height, then
		// one unit further out; it uses getHeight, not the aspect-adjusted height field.
		float ringRadius = this.dialRadius + (Math.abs(this.getHeight() / 2  - this.dialRadius) / 2 ) + this.unit ;
		int xPosition;
		int yPosition;
		int centerPosition = 90;
		
		PointF pt = GeometryUtils.polarPoint(ringRadius, centerX, centerY, centerPosition);
		// Half the side of the square button: the gap between ring and dial minus 2.9 units, so
		// the button fits between the dial and its own ring.
		float size = (ringRadius - this.dialRadius) - this.unit * 2.9f ;
		xPosition = (int) (pt.x - size);
		yPosition = (int) (pt.y - size);
		this.shortNapButton.layout(xPosition, yPosition, (int)(pt.x + size), (int)(pt.y + size));
	}

	private void layoutTimeButtons() {
		int centerPosition = 270;	
		int xPosition;
		int yPosition;
		
		// The group icon at 270 degrees and the puzzle icon at 90 degrees sit one unit inside
		// ringOffset, each in a square of half-side 1.99 units.
		PointF pt = GeometryUtils.polarPoint(this.ringOffset - this.unit, centerX, centerY, centerPosition);
		float size = this.unit * 1.99f;
		xPosition = (int) (pt.x - size);
		yPosition = (int) (pt.y - size);
		this.groupButton.layout(xPosition, yPosition, (int)(pt.x + size), (int)(pt.y + size));
		
		centerPosition = 90;
		pt = GeometryUtils.polarPoint(this.ringOffset - this.unit, centerX, centerY, centerPosition);
		xPosition = (int) (pt.x - size);
		yPosition = (int) (pt.y - size);
		this.puzzleButton.layout(xPosition, yPosition, (int)(pt.x + size), (int)(pt.y + size));
		
		// The time text spans twice ringOffset horizontally and ringOffset minus two units
		// vertically, centered on the view; its right edge and top are kept for the am/pm label.
		size = this.ringOffset;		
		xPosition = (int)(this.centerX - size);
		yPosition = (int)(this.centerY - (size / 2) + this.unit);
		int timeTextRight = (int)(this.centerX + size);
		int timeTextTop = yPosition;
		this.timeText.layout(xPosition, yPosition, timeTextRight, (int)(this.centerY + (size / 2) - this.unit));
		
		// the am/pm label sits above the time text and ends at its right edge
		size = this.ringOffset -  this.unit * 2.5f;		
		xPosition = (int)centerX ;
		yPosition = (int)(this.centerY - size);
		this.amPmText.layout(xPosition, yPosition, timeTextRight, timeTextTop);
	}

	private void layoutClockViews() {		
		// Clock face and picker share the same square of side twice innerRadius, so touches on the
		// picker line up with the face beneath it.
		int xPosition = (int)(this.centerX - this.innerRadius);
		int yPosition = (int)(this.centerY - this.innerRadius);
		this.clockFace.layout(xPosition, yPosition, (int)(this.centerX + this.innerRadius), (int)(this.centerY + this.innerRadius));
		this.timePicker.layout(xPosition, yPosition, (int)(this.centerX + this.innerRadius), (int)(this.centerY + this.innerRadius));
	}
	
	private void layoutWeekDayButtons() {
		if(this.readOnly){
			return;
		}
		int xPosition;
		int yPosition;
		
		// Each label is a 4-unit by 2-unit box centered on its radial point; e.g. with unit 20 and
		// point (300, 40) the box runs from (260, 20) to (340, 60).
		PointF pt = dayPositions[0];
		float size = this.unit;
		xPosition = (int) (pt.x - 2*size);
		yPosition = (int) (pt.y - size);
		this.allButton.layout(xPosition, yPosition, (int)(pt.x + 2*size), (int)(pt.y + size));
		
		pt = dayPositions[1];
		xPosition = (int) (pt.x - 2*size);
		yPosition = (int) (pt.y - size);
		this.sunButton.layout(xPosition, yPosition, (int)(pt.x + 2*size), (int) (pt.y + size));
		
		pt = dayPositions[2];
		xPosition = (int) (pt.x - 2*size);
		yPosition = (int) (pt.y - size);
		this.monButton.layout(xPosition, yPosition, (int)(pt.x + 2*size), (int) (pt.y + size));
		
		pt = dayPositions[3];
		xPosition = (int) (pt.x - 2*size);
		yPosition = (int) (pt.y - size);
		this.tueButton.layout(xPosition, yPosition, (int)(pt.x + 2*size), (int) (pt.y + size));
		
		pt = dayPositions[4];
		xPosition = (int) (pt.x - 2*size);
		yPosition = (int) (pt.y - size);
		this.wedButton.layout(xPosition, yPosition, (int)(pt.x + 2*size), (int) (pt.y + size));
		
		pt = dayPositions[5];
		xPosition = (int) (pt.x - 2*size);
		yPosition = (int) (pt.y - size);
		this.thuButton.layout(xPosition, yPosition, (int)(pt.x + 2*size), (int) (pt.y + size));
		
		pt = dayPositions[6];
		xPosition = (int) (pt.x - 2*size);
		yPosition = (int) (pt.y - size);
		this.friButton.layout(xPosition, yPosition, (int)(pt.x + 2*size), (int) (pt.y + size));
		
		pt = dayPositions[7];
		xPosition = (int) (pt.x - 2*size);
		yPosition = (int) (pt.y - size);
		this.satButton.layout(xPosition, yPosition, (int)(pt.x + 2*size), (int) (pt.y + size));		
	}
	
	private void computeDimensions() {
		// The center is taken from the real size before the longer side is divided by the aspect
		// ratio, so the circle stays centered while all radii come from the shorter, adjusted
		// size.
		this.width = this.getWidth();
		this.height = this.getHeight();
		this.centerX = this.width / 2;
		this.centerY = (this.height / 2);
		if(this.width > this.height){			
			this.width = (int)(this.width / GeometryUtils.getAspectRatio(this.width, this.height));
		}else{
			this.height = (int) (this.height / GeometryUtils.getAspectRatio(this.width, this.height));
		}
		this.unit = GeometryUtils.computeDisplayScale(this.width, this.height);
		// Uses integer division on width: for width 600 this gives 300 - 40 = 260, and innerRadius
		// then 260 - 26 = 234.
		this.dialRadius = (this.width / 2) - (this.width / 15);
		this.dayPositions = GeometryUtils.createRadialPoints(this.dialRadius, this.centerX, this.centerY, 8);
		// innerRadius must be set before computeRingOffset, which reads it.
		this.innerRadius = this.dialRadius - (this.dialRadius / 10);
		this.arcBounds = new RectF(this.centerX - this.dialRadius, this.centerY - this.dialRadius, this.centerX +this.dialRadius, this.centerY + this.dialRadius);
		this.paint.setStrokeWidth(this.unit / 4);
		this.ringOffset = computeRingOffset();
		// Keeps three quarters of the raw offset: a raw 200 becomes 150.
		this.ringOffset = this.ringOffset - (this.ringOffset / 4);
	}
	
	private float computeRingOffset() { 
		float unitDimension = GeometryUtils.computeDisplayScale(this.innerRadius * 2, this.innerRadius * 2);
		// Takes half the width minus 10.15 units, where the unit here is derived from the inner
		// circle rather than the whole view.
		float offset = (this.width / 2) - (1.3f*unitDimension / 2.0f) - (3.50f*unitDimension) - ((6.0f)*unitDimension); 
		return offset;
			
	}

	@Override
	public void onValue(int value) {
		this.hour = value;
		updateTimeText();
	}

	@Override
	public void onMinute(int value) {
		this.minute = value;
		// A picker value of 60 wraps to 0 minutes.
		if(minute == 60){
			minute = 0;
		}
		updateTimeText();
	}
	
	/**
	 * Pads both parts to two digits: hour 7 and minute 5 give "07:05", hour 12 and minute 30 give
	 * "12:30".
	 */
	private void updateTimeText(){
		String hourText = ""+hour;
		if(hour < 10){
			 hourText = "0"+hour;
		}
		String minuteText = ""+minute;
		if(minute < 10){
			minuteText = "0"+minute;
		}
		this.timeText.setText(hourText+":"+minuteText);
	}
	
	private void updateAmPm(){
		if(this.isAm){
			this.amPmText.setText("am");
			this.amPm = Calendar.AM;
		}else{
			this.amPm = Calendar.PM;
			this.amPmText.setText("pm");
		}
	}
	
	public String getTimeText(){
		return this.timeText.getText();
	}
	
	public int getHour(){
		return this.hour;
	}
	
	public int getMinute(){
		return this.minute;
	}
	
	public int getAmPm(){
		return this.amPm;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarmWeekDayAll:			
			// ALL is toggled first; when it turns on, every day is set and the debug print below
			// is skipped by the early return.
			repeatDays[0] = !repeatDays[0];
			if(repeatDays[0]){
				this.selectAllDays();
				return;
			}
			this.deselectAllDays();
			break;
		case R.id.alarmWeekDaySun:
			// Each day click flips its flag, repaints its label and then recomputes the ALL state,
			// which also records selectedDay.
			repeatDays[1] = !repeatDays[1];
			updateDayButton(1, repeatDays[1]);
			updateAllDayState(1);
			break;
		case R.id.alarmWeekDayMon:
			repeatDays[2] = !repeatDays[2];
			updateDayButton(2, repeatDays[2]);
			updateAllDayState(2);
			break;
		case R.id.alarmWeekDayTue:
			repeatDays[3] = !repeatDays[3];
			updateDayButton(3, repeatDays[3]);
			updateAllDayState(3);
			break;
		case R.id.alarmWeekDayWed:
			repeatDays[4] = !repeatDays[4];
			updateDayButton(4, repeatDays[4]);
			updateAllDayState(4);
			break;
		case R.id.alarmWeekDayThu:
			repeatDays[5] = !repeatDays[5];
			updateDayButton(5, repeatDays[5]);
			updateAllDayState(5);
			break;
		case R.id.alarmWeekDayFri:
			repeatDays[6] = !repeatDays[6];
			updateDayButton(6, repeatDays[6]);
			updateAllDayState(6);
			break;
		case R.id.alarmWeekDaySat:
			repeatDays[7] = !repeatDays[7];
			updateDayButton(7, repeatDays[7]);
			updateAllDayState(7);
			break;
		}
		
		// Prints the SUN to SAT flags to standard output after each weekday or ALL-off click.
		System.out.println("****************************");	
		for(int i=1; i < repeatDays.length; i++){
			System.out.println(" i "+i+" "+repeatDays[i]);
		}		
		
	}
	
}
