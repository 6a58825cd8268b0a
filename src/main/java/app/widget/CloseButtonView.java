package app.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public final class CloseButtonView extends FrameLayout implements View.OnClickListener
{
    private final ImageButton closeButton;
    private final Activity activity;
    
    public CloseButtonView(final Activity activity, final int n) {
        super(activity);
        this.activity = activity;
        // Clicks on the surrounding frame and on the button both finish the activity.
        this.setOnClickListener(this);
        (this.closeButton = new ImageButton(activity)).setImageResource(android.R.drawable.btn_dialog);
        this.closeButton.setBackgroundColor(0);
        this.closeButton.setOnClickListener(this);
        this.closeButton.setPadding(0, 0, 0, 0);
        // The button is square, sized from n, and centred in the frame (17 is Gravity.CENTER).
        final int dimension = StringDecoder.getDimension(activity, n);
        this.addView(this.closeButton, new FrameLayout.LayoutParams(dimension, dimension, 17));
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
    
    public void setButtonHidden(final boolean b) {
        // 4 is View.INVISIBLE, so a hidden button still keeps its layout space; 0 is VISIBLE.
        this.closeButton.setVisibility(b ? 4 : 0);
    }
}
