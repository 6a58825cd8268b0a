/*
 * Gives a ViewPager one ClockStyleFragment per clock style. Each page's position is also its style
 * number, which the fragment receives as its "clock style" argument. The page count and titles
 * come from ClockViewInflater.
 */
package app.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per clock style; the page index is the style number (0 analog, 1 digital, 2 custom).
 */
public class ClockPagerAdapter extends FragmentPagerAdapter {

	public ClockPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		ClockStyleFragment fragment = new ClockStyleFragment();
		Bundle args = new Bundle();
		args.putInt("clock style", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// Three pages, at positions 0 to 2.
		return ClockViewInflater.getClockTypeCount();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ClockViewInflater.getClockTypeName(position);
	}
}
