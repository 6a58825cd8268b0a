/*
 * Builds an upgrade popup in code: a background image, a title with a divider, two heading lines,
 * four feature icons with two rows of captions, and an upgrade button. All children are created
 * once in initViews and positioned by hand in onLayout around a center set a little above the
 * middle. The first layout pass measures the view, and every pass then works from top to bottom,
 * each row starting from the previous row's bottom. popupRadius is shared with layoutFeatures and
 * changes value partway through onLayout. A touch listener that returns true consumes every touch
 * on the popup.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridelio.timein.R;

public class UpgradePopupLayout extends RelativeLayout {
	/**
	 * Sizes after aspect correction in measureSelf; viewWidth 0 means not yet measured.
	 */
	int viewWidth, viewHeight;
	float centerX, centerY;
	/**
	 * Working radius shared by onLayout and layoutFeatures; onLayout changes it mid-pass and
	 * leaves it at centerX, which layoutFeatures then reads.
	 */
	float popupRadius;
	private Context appContext;
	private ImageView backgroundImage;
	private LabelView titleLabel;
	private View divider;
	private LabelView upgradeLabel;
	private LabelView featuresLabel;
	private ImageView removeAdsIcon;
	private ImageView sendMailIcon;
	private ImageView puzzleIcon;
	private ImageView addTimerIcon;
	private LabelView removeLabel;
	private LabelView sendMailLabel;
	private LabelView setLabel;
	private LabelView setMultipleLabel;
	private LabelView adsLabel;
	private LabelView reportsLabel;
	private LabelView puzzleLabel;
	private LabelView timerLabel;
	private ImageView upgradeButton;

	public UpgradePopupLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public UpgradePopupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public UpgradePopupLayout(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		appContext = getContext();
		backgroundImage = new ImageView(appContext);
		backgroundImage.setImageResource(R.drawable.inapppopup_bg);
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// onLayout places every child itself without calling super, so no RelativeLayout rules
		// apply and the add order only sets the drawing order.
		addView(backgroundImage);
		titleLabel = new LabelView(appContext);
		titleLabel.setText("Time In");
		titleLabel.setTextColor(0xFF602182);
		addView(titleLabel);
		divider = new View(appContext);
		divider.setBackgroundColor(0xFF602182);
		addView(divider);
		upgradeLabel = new LabelView(appContext);
		upgradeLabel.setText("Upgrade Premium");
		upgradeLabel.setTextColor(0xFF242424);
		addView(upgradeLabel);
		featuresLabel = new LabelView(appContext);
		featuresLabel.setText("To Access Following Features...");
		featuresLabel.setTextColor(0xFF242424);
		addView(featuresLabel);
		removeAdsIcon = new ImageView(appContext);
		removeAdsIcon.setImageResource(R.drawable.remove_adds_popup);
		addView(removeAdsIcon);
		sendMailIcon = new ImageView(appContext);
		sendMailIcon.setImageResource(R.drawable.send_mail_pop_up);
		addView(sendMailIcon);
		puzzleIcon = new ImageView(appContext);
		puzzleIcon.setImageResource(R.drawable.enable_puzzle_popup);
		addView(puzzleIcon);
		addTimerIcon = new ImageView(appContext);
		addTimerIcon.setImageResource(R.drawable.add_timer_popup);
		addView(addTimerIcon);
		removeLabel = new LabelView(appContext);
		removeLabel.setText("Remove");
		removeLabel.setSmallText(true);
		removeLabel.setTextColor(0xFF242424);
		addView(removeLabel);
		sendMailLabel = new LabelView(appContext);
		sendMailLabel.setText("Send Mail");
		sendMailLabel.setSmallText(true);
		sendMailLabel.setTextColor(0xFF242424);
		addView(sendMailLabel);
		setLabel = new LabelView(appContext);
		setLabel.setText("Set");
		setLabel.setSmallText(true);
		setLabel.setTextColor(0xFF242424);
		addView(setLabel);
		setMultipleLabel = new LabelView(appContext);
		setMultipleLabel.setText("Set Multiple");
		setMultipleLabel.setSmallText(true);
		setMultipleLabel.setTextColor(0xFF242424);
		addView(setMultipleLabel);
		adsLabel = new LabelView(appContext);
		adsLabel.setText("Ads");
		adsLabel.setSmallText(true);
		adsLabel.setTextColor(0xFF242424);
		addView(adsLabel);
		reportsLabel = new LabelView(appContext);
		reportsLabel.setText("Reports");
		reportsLabel.setSmallText(true);
		reportsLabel.setTextColor(0xFF242424);
		addView(reportsLabel);
		puzzleLabel = new LabelView(appContext);
		puzzleLabel.setText("Puzzle");
		puzzleLabel.setSmallText(true);
		puzzleLabel.setTextColor(0xFF242424);
		addView(puzzleLabel);
		timerLabel = new LabelView(appContext);
		timerLabel.setText("Timer");
		timerLabel.setSmallText(true);
		timerLabel.setTextColor(0xFF242424);
		addView(timerLabel);
		upgradeButton = new ImageView(appContext);
		upgradeButton.setImageResource(R.drawable.buy_pro_button_selector);
		// Gives the button a fixed id so it can be looked up from the popup.
		upgradeButton.setId(R.id.inAppDialog_Upgrade_buttonId);
		upgradeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(upgradeButton);
		// Returning true for every touch means touches on the popup are consumed here.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int k, int h) {
		// measureSelf runs only while viewWidth is 0.
		if (viewWidth == 0)
			measureSelf();
		// popupRadius is a field rewritten further down, so each pass starts again from half the
		// corrected width.
		popupRadius = viewWidth / 2;
		// The background is a square of side 2 * popupRadius centred on the popup center; a
		// corrected width of 600 gives radius 300.
		backgroundImage.layout((int) (centerX - popupRadius),
				(int) (centerY - popupRadius), (int) (centerX + popupRadius),
				(int) (centerY + popupRadius));
		// Inset by a tenth for the title block: radius 300 becomes 270, the title top is centerY -
		// 270 + 90 = centerY - 180 and its height is 90.
		popupRadius -= popupRadius / 10;
		int titleTop = (int) (centerY - popupRadius + popupRadius / 3);
		int titleBottom = (int) (titleTop + popupRadius / 3);
		titleLabel.layout((int) (centerX - popupRadius + popupRadius / 5),
				titleTop, (int) (centerX + popupRadius), titleBottom);
		// The divider is popupRadius / 80 thick, 3 pixels at radius 270 after truncation, and
		// starts at titleBottom.
		int dividerBottom = (int) (titleBottom + popupRadius / 80);
		divider.layout((int) (centerX - popupRadius / 2.95), titleBottom,// top
				(int) (centerX + popupRadius / 1.8),// right
				dividerBottom);// bottom
		// From here the radius is centerX, half of getWidth() before aspect correction, not the
		// inset value; a 600 wide view gives 300.
		popupRadius = centerX;
		int upgradeTop = (int) (dividerBottom + popupRadius / 10);
		int upgradeBottom = (int) (upgradeTop + popupRadius / 6);
		upgradeLabel.layout((int) (centerX - popupRadius), upgradeTop,// top
				(int) (centerX + popupRadius),// right
				upgradeBottom);// bottom
		// upgradeLabel is popupRadius / 6 tall and featuresLabel popupRadius / 8, which is 50 and
		// 37 for radius 300.
		int featuresBottom = (int) (upgradeBottom + popupRadius / 8);
		featuresLabel.layout((int) (centerX - popupRadius + popupRadius / 10),// left
				upgradeBottom,// top
				(int) (centerX + popupRadius - popupRadius / 10),// right
				featuresBottom);// bottom
		layoutFeatures(featuresBottom);
	}

	// lays out the feature icons, their two label rows and the upgrade button
	private void layoutFeatures(int featuresBottom) {
		// Example with radius 300: the icon row center is 60 below featuresBottom, icons are 75
		// square, and the first column is 100 right of centerX - 300.
		float top = featuresBottom + popupRadius / 5;
		float left = centerX - popupRadius + popupRadius / 3;
		float layoutRadius = popupRadius / 8;
		// distance is an int, so distance / 3 divides as integers; a distance of 400 gives steps
		// of 133 and puts the last column 399 from the first.
		int distance = (int) distance(left, centerX + popupRadius
				- popupRadius / 3);
		removeAdsIcon.layout((int) (left - layoutRadius),
				(int) (top - layoutRadius), (int) (left + layoutRadius),
				(int) (top + layoutRadius));
		float x = left + distance / 3;
		sendMailIcon.layout((int) (x - layoutRadius),
				(int) (top - layoutRadius), (int) (x + layoutRadius),
				(int) (top + layoutRadius));
		x += distance / 3;
		puzzleIcon.layout((int) (x - layoutRadius),
				(int) (top - layoutRadius), (int) (x + layoutRadius),
				(int) (top + layoutRadius));
		x += distance / 3;
		int iconBottom = (int) (top + layoutRadius);
		addTimerIcon.layout((int) (x - layoutRadius),
				(int) (top - layoutRadius), (int) (x + layoutRadius),
				iconBottom);
		// top is the caption center, so the first caption row begins right at iconBottom; each
		// caption is 3 * layoutRadius wide and layoutRadius tall, under the same columns as the
		// icons.
		top = iconBottom + layoutRadius / 2;
		x = centerX - popupRadius + popupRadius / 3;
		removeLabel.setSmallText(true);
		removeLabel.layout((int) (x - 1.5 * layoutRadius),
				(int) (top - layoutRadius / 2),
				(int) (x + 1.5 * layoutRadius),
				(int) (layoutRadius / 2 + top));
		x += distance / 3;
		sendMailLabel.layout((int) (x - 1.5 * layoutRadius),
				(int) (top - layoutRadius / 2),
				(int) (x + 1.5 * layoutRadius),
				(int) (layoutRadius / 2 + top));
		x += distance / 3;
		setLabel.layout((int) (x - 1.5 * layoutRadius),
				(int) (top - layoutRadius / 2),
				(int) (x + 1.5 * layoutRadius),
				(int) (layoutRadius / 2 + top));
		x += distance / 3;
		int firstRowBottom = (int) (layoutRadius / 2 + top);
		setMultipleLabel.layout((int) (x - 1.5 * layoutRadius),
				(int) (top - layoutRadius / 2),
				(int) (x + 1.5 * layoutRadius), firstRowBottom);
		// The second caption row reuses the columns, with its center layoutRadius / 5 below the
		// first row's bottom.
		top = firstRowBottom + layoutRadius / 5;
		x = centerX - popupRadius + popupRadius / 3;
		adsLabel.setSmallText(true);
		adsLabel.layout((int) (x - 1.5 * layoutRadius),
				(int) (top - layoutRadius / 2),
				(int) (x + 1.5 * layoutRadius),
				(int) (layoutRadius / 2 + top));
		x += distance / 3;
		reportsLabel.layout((int) (x - 1.5 * layoutRadius),
				(int) (top - layoutRadius / 2),
				(int) (x + 1.5 * layoutRadius),
				(int) (layoutRadius / 2 + top));
		x += distance / 3;
		puzzleLabel.layout((int) (x - 1.5 * layoutRadius),
				(int) (top - layoutRadius / 2),
				(int) (x + 1.5 * layoutRadius),
				(int) (layoutRadius / 2 + top));
		x += distance / 3;
		int secondRowBottom = (int) (layoutRadius / 2 + top);
		timerLabel.layout((int) (x - 1.5 * layoutRadius),
				(int) (top - layoutRadius / 2),
				(int) (x + 1.5 * layoutRadius), secondRowBottom);
		// The upgrade button spans 2 * popupRadius wide and 2 * layoutRadius tall, centred 1.25 *
		// layoutRadius below the captions.
		top = secondRowBottom + 1.25f * layoutRadius;
		upgradeButton.layout((int) (centerX - popupRadius),
				(int) (top - layoutRadius)
				, (int)(centerX + popupRadius),
				(int)(top+layoutRadius));
	}
	
	private float distance(float a, float b) {
		// Returns an absolute difference, so the order of the arguments does not matter.
		return Math.abs(b - a);
	}

	private void measureSelf() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		// The center comes from the raw size before correction and sits viewHeight / 15 above the
		// middle; height 960 gives 480 - 64 = 416.
		centerX = viewWidth / 2;
		centerY = (viewHeight / 2) - viewHeight / 15;
		// A square view takes the else branch, so its height is divided by the ratio GeometryUtils
		// returns.
		if (viewWidth > viewHeight) {
			viewWidth = (int) (viewWidth / GeometryUtils.getAspectRatio(
					viewWidth, viewHeight));
		} else {
			viewHeight = (int) (viewHeight / GeometryUtils.getAspectRatio(
					viewWidth, viewHeight));
		}
		popupRadius = viewWidth / 2;
	}

}
