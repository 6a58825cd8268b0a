package app.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The four main pages: 0 clock, 1 alarm list, 2 timer list, 3 stopwatch. Setting this adapter on
 * the pager again drops the old fragments, so every page is built fresh from the stores.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			ClockStyleFragment clockFragment = new ClockStyleFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("clock style", AppUtil.getClockStyle());
			clockFragment.setArguments(bundle);
			return clockFragment;
		case 1:
			return new AlarmListFragment();
		case 2:
			return new TimerListFragment();
		default:
			return new StopWatchFragment();
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
}
