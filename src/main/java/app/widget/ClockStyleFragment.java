/*
 * Builds the clock preview for one clock style. The style number comes from the fragment arguments
 * and picks which inflated view gets the first page colors. The custom background is always hidden
 * first.
 */
package app.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridelio.timein.R;

public class ClockStyleFragment extends Fragment {

	private int[] colors;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		colors = AppUtil.getPageColors(0);
		
		// The arguments must have been set with a "clock style" int, or getArguments() returns
		// null and this line throws.
		int style = getArguments().getInt("clock style");
		
		View clockView = ClockViewInflater.inflateClockView(inflater, style);
		
		hideCustomBackground(clockView);
		
		// Style 0 keeps the inflated look. Style 1 takes only the second page color as its text
		// color. Any other number is treated as a custom clock and gets both colors.
		switch ( style ) {
		case 0:
			break;
		case 1:
			DigitalClockView digitalClock = (DigitalClockView) clockView.findViewById(R.id.digitalclkLayout);
			digitalClock.setTextColor(colors[1]);
			break;
		default:
			CustomClockView customClock = (CustomClockView) clockView.findViewById(R.id.customclkLayout);
			customClock.setColors(colors[0], colors[1]);
			break;
		}

		return clockView;
	}
	
	/**
	 * The inflated layout must contain the customBackground view for every style, because the
	 * lookup result is used without a null check.
	 */
	private void hideCustomBackground(View clockView) {
		CustomBackgroundView backgroundView = 
				(CustomBackgroundView) clockView.findViewById(R.id.customBackground);
		backgroundView.setVisibility(View.GONE);	
	}
}
