/*
 * Builds a frame that holds one transparent, padding-free image button showing the platform dialog
 * drawable. A click on either the frame or the button finishes the owning activity.
 */
package app.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public final class CloseButtonView extends FrameLayout implements View.OnClickListener
{
    private final ImageButton closeButton;
    private final Activity activity;
    
    public CloseButtonView(final Activity activity, final int sizeDp) {
        super(activity);
        this.activity = activity;
        // The frame listens as well, so a tap on the area around the centred button also closes
        // the activity.
        this.setOnClickListener(this);
        (this.closeButton = new ImageButton(activity)).setImageResource(android.R.drawable.btn_dialog);
        this.closeButton.setBackgroundColor(Color.TRANSPARENT);
        this.closeButton.setOnClickListener(this);
        this.closeButton.setPadding(0, 0, 0, 0);
        // The button is a square of sizeDp, centred in the frame.
        final int dimension = DpConverter.toPixels(activity, sizeDp);
        this.addView(this.closeButton, new FrameLayout.LayoutParams(dimension, dimension, Gravity.CENTER));
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
    
    /**
     * Only the inner button changes visibility. The frame keeps its listener, so a tap on its area
     * still finishes the activity while the button is hidden.
     */
    public void setButtonHidden(final boolean hidden) {
        // A hidden button is INVISIBLE, so it still keeps its layout space.
        this.closeButton.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
