/*
 * Shows a quiz that must be answered to dismiss an alarm. A question from QuizGenerator fills a
 * white top label and four option labels, with an instruction message above them. Clicking a label
 * compares its text with the question's answer entry: a match notifies the dismiss listener, and a
 * miss replaces every label text with a new question.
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

public class AlarmDismissLayout extends ViewGroup implements
		View.OnClickListener {

	private Paint paint;

	private float centerX;
	private float centerY;
	private float size;
	/**
	 * Indexes 0 to 4 label the five child views; index 5 is the answer that onClick compares
	 * against.
	 */
	private String[] options;
	private PointF[] optionPoints;
	private TextView message;
	private float gap;

	private Context context;

	private int width;

	private int height;

	private TickListener dismissListener;

	public AlarmDismissLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AlarmDismissLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlarmDismissLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);

		context = getContext();
		message = new TextView(getContext());

		message.setText(" Select the correct option to dismiss Alarm");
		message.setTextColor(Color.WHITE);
		message.setGravity(Gravity.CENTER);

		options = QuizGenerator.generateQuestion();

		// The options are added before the message so they become children 0 to 4, which matches
		// their ids and the indexes that updateOptionTexts and onClick use.
		addOptions();
		
		addView(message);

		setMessageFont();
	}

	private void setMessageFont() {
		try {
			Typeface typeFace = FontLoader.loadTypeface(getContext());
			message.setTypeface(typeFace);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void setOptionFont(LabelView optionView) {
		Typeface typeFace;
		try {
			typeFace = FontLoader.loadTypeface(getContext());
			optionView.setTypeFace(typeFace);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void addOptions() {

		FontLoader.loadTypeface(getContext());

		for (int i = 0; i < 5; i++) {
			LabelView optionView = new LabelView(context);

			if (i != 0) {
				// Only child 0, the question shown at the top, keeps full-size text.
				optionView.setSmallText(true);
			}

			optionView.setTextColor(Color.BLACK);
			optionView.setId(i);

			optionView.setOnClickListener(this);
			setOptionFont(optionView);
			addView(optionView);

		}

		updateOptionTexts();
	}

	private void updateOptionTexts() {
		for (int i = 0; i < 5; i++) {
			LabelView optionView = (LabelView) getChildAt(i);
			optionView.setText(options[i]);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// This runs only while width is still zero, so a view with no size yet is measured again
		// on the next layout pass.
		if (width == 0) {
			computeLayout();
		}

		float halfSize = size / 2;
		float halfGap = (size / 6);

		// For a 1080x1920 view, size is 540, so the top label spans x 36 to 1044 and y 600 to 780.
		int left = (int) (centerX - (size - size / 15));
		int top = (int) (centerY - halfSize - halfGap);
		int right = (int) (centerX + (size - size / 15));
		int bottom = (int) (centerY - halfSize + halfGap);

		View topOptionView = getChildAt(0);
		topOptionView.setBackgroundColor(Color.WHITE);
		topOptionView.layout(left, top, right, bottom);

		// This replaces the size/7 set in computeLayout; with size 540, each option box is 216
		// wide and about 142 tall around its point.
		gap = (size / 4);

		for (int i = 0; i < 4; i++) {
			View optionView = getChildAt(i + 1);
			PointF optionPoint = optionPoints[i];
			left = (int) (optionPoint.x - gap * 0.8);
			top = (int) (optionPoint.y - gap / 1.9);
			right = (int) (optionPoint.x + gap * 0.8);
			bottom = (int) (optionPoint.y + gap / 1.9);
			optionView.setBackgroundResource(R.drawable.missing_letter_option_bg_drawable);
			optionView.layout(left, top, right, bottom);
		}

		left = 0;
		top = (int) (gap);
		right = getWidth();
		// In the 1080x1920 case, the message spans y 135 to 420.
		bottom = (int) (centerY - halfSize - (size) / 2);

		message.layout(left, top, right, bottom);
	}

	private void computeLayout() {
		width = getWidth();
		height = getHeight();

		centerX = width / 2;
		centerY = height / 2;

		if (width > height) {
			width = (int) (width / GeometryUtils.getAspectRatio(width, height));
		} else {
			height = (int) (height / GeometryUtils.getAspectRatio(width, height));
		}

		size = centerX;

		gap = (size / 7);

		optionPoints = new PointF[4];

		// dim is the height of the lower half. The rows sit a quarter and two thirds of the way
		// down it (y 1200 and 1600 for a 1920-high view), each with points at angles 0 and 180 and
		// radius size/2.
		float dim = getHeight() - centerY;

		float radius = size - size / 2;

		optionPoints[0] = GeometryUtils.polarPoint(radius, centerX,
				centerY + dim / 4, 0.0F);
		optionPoints[1] = GeometryUtils.polarPoint(radius, centerX,
				centerY + dim / 4, 180.0F);
		optionPoints[2] = GeometryUtils.polarPoint(radius, centerX,
				getHeight() - dim / 3, 0.0F);
		optionPoints[3] = GeometryUtils.polarPoint(radius, centerX,
				getHeight() - dim / 3, 180.0F);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Option ids equal child indexes, so options[id] is the text of the clicked label.
		if (options[id].equals(options[5])) {

			// A match calls the listener directly, so setAlarmDismissListener must be called
			// first.
			dismissListener.onTick();
		} else {

			// A wrong pick replaces all five label texts and the answer before the toast shows.
			options = QuizGenerator.generateQuestion();

			updateOptionTexts();

			Toast.makeText(context, "Wrong Option", Toast.LENGTH_SHORT).show();
		}

	}

	public void setAlarmDismissListener(TickListener tickListener) {
		this.dismissListener = tickListener;
	}
}
