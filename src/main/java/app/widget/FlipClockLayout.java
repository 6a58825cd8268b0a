/*
 * Stacks two clock views in the same centred square and shows only one, chosen from the system
 * 12/24-hour setting. A tap anywhere on the layout starts one of two flip animations, both built
 * in advance, picked by which view is visible at that moment. Colours set here are passed on to
 * both clocks.
 */
package app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bridelio.timein.R;

public class FlipClockLayout extends ViewGroup implements View.OnClickListener {
    private CalendarLabelLayout clock24hLayout;
    private DateTimeView clock12hLayout;

    private float inset;

    float centerX;
    float centerY;
    private int width;
    private int height;

    private Paint shadowPaint;
    private int paintColor = 0xffececec;
    private int shadowColor = 0x49000000;

    private FlipAnimation from12hAnim;
    private FlipAnimation from24hAnim;

    public FlipClockLayout(Context context) {
        super(context);
        initViews();
    }

    public FlipClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlipClockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setWillNotDraw(false);
        // The layout and both children get fixed resource ids.
        setId(R.id.clkFlipLayout);

        clock24hLayout = new CalendarLabelLayout(getContext());
        clock24hLayout.setId(R.id.clk24hrLayout);

        clock12hLayout = new DateTimeView(getContext());
        clock12hLayout.setId(R.id.clk12hrLayout);

        // show the layout that matches the system 12/24-hour setting
        try {
            String timeFormat = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
            int form = Settings.System.getInt(getContext().getContentResolver(), Settings.System.TIME_12_24);

            // With the setting "24", timeFormat is non-null and form is 24, so the 24-hour view
            // stays and the 12-hour view is hidden. With "12", the 24-hour view is hidden instead.
            if (timeFormat != null && form != 12) {
                clock12hLayout.setVisibility(GONE);
            } else {
                clock24hLayout.setVisibility(GONE);
            }
        } catch (Exception ex) {
            // Settings.System.getInt throws when the setting is absent or not a number, so in that
            // case the 12-hour view is shown.
            clock24hLayout.setVisibility(GONE);
        }

        addView(clock24hLayout);
        addView(clock12hLayout);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(paintColor);

        from12hAnim = new FlipAnimation(clock12hLayout, clock24hLayout);
        // Both directions are built once here; onClick only chooses between them.
        from24hAnim = new FlipAnimation(clock24hLayout, clock12hLayout);

        // Registers the layout itself, so a tap anywhere in its bounds reaches onClick.
        setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (width == 0)
            computeCenter();

        // Both children get the same square, 2 × inset on a side and centred on the view. They
        // overlap, so visibility alone decides which one shows.
        int left = (int) (centerX - inset);
        int top = (int) (centerY - inset);
        int right = (int) (centerX + inset);
        int bottom = (int) (centerY + inset);

        clock24hLayout.layout(left, top, right, bottom);
        clock12hLayout.layout(left, top, right, bottom);
    }

    private void computeCenter() {
        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        centerY = height / 2;
        // inset is 90% of centerX. A 400-wide view gets 180, which gives a square from 20 to 380
        // and a shadow blur radius of 18.
        inset = centerX - (centerX / 10.0f);

        shadowPaint.setShadowLayer(inset / 10.0f, 0, 0, shadowColor);
    }

    @Override
    public void onClick(View view) {
        // Picks the animation whose first view is the one currently visible.
        if (clock12hLayout.getVisibility() == VISIBLE) {
            startAnimation(from12hAnim);
        } else {
            startAnimation(from24hAnim);
        }
    }

    public void setColors(int color) {
        clock24hLayout.setTextColor(color);
        clock12hLayout.setTextColor(color);
    }
}
