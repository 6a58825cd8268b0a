/*
 * Shows six help images in a swipeable pager with a row of six dot indicators. Swiping or tapping
 * a dot marks the matching dot as selected, and tapping a dot also moves the pager to that page.
 * Each page is a fragment that reads its index from its arguments and shows the matching image.
 * Pressing back records through AppUtil that the help screen has been seen.
 */
package com.bridelio.timein;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.widget.AppUtil;
import app.widget.SwipePager;

public class HelpScreenActivity extends FragmentActivity {
	/**
	 * Holds null, and the same value is used as the bundle key for writing and reading the page
	 * index, so both sides match.
	 */
	public static final String PAGE_INDEX_KEY = null;
	private SwipePager pager;
	/**
	 * pageImages, dotViews and dotIds are index-aligned by page, and their six entries match the
	 * count of 6 used by the loops and getCount.
	 */
	private static int[] pageImages={R.drawable.help_screen_1,R.drawable.help_screen_2,R.drawable.help_screen_3,R.drawable.help_screen_4,R.drawable.help_screen_5,R.drawable.help_screen_6};
	private ImageView[] dotViews=new ImageView[6];
	private int[] dotIds={R.id.helpPage1,R.id.helpPage2,R.id.helpPage3,R.id.helpPage4,R.id.helpPage5,R.id.helpPage6};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_screen);
		pager=(SwipePager)findViewById(R.id.helpScreenViewPAger);
		pager.setAdapter(new PageAdapter(getSupportFragmentManager()));
		// Fills dotViews before the page listener is attached, since that listener calls
		// updateDots.
		setupDotClicks();
		pager.setOnPageChangeListener(new SwipePager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
	}
	/**
	 * Marks only the dot at position as selected; a position outside 0 to 5 leaves every dot
	 * unselected.
	 */
	protected void updateDots(int position) {
		for(int i=0;i<6;i++){
			if(i==position){
				dotViews[i].setImageResource(R.drawable.selectecd_help_screen_dot);
			}
			else{
				dotViews[i].setImageResource(R.drawable.unselectecd_help_screen_dot);
			}
		}
	}
	



	@Override
	public void onBackPressed() {
		// The seen status is only recorded on this path, before the normal back handling closes
		// the screen.
		AppUtil.setHelpScreenStatus(this, true);
		super.onBackPressed();
	}
	private void setupDotClicks(){
		for(int i=0;i<6;i++){
			dotViews[i] = (ImageView)findViewById(dotIds[i]);
			// A final per-iteration copy lets each listener keep its own page index.
			final int position = i;
			dotViews[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateDots(position);
					pager.setCurrentItem(position,true);
					
				}
			});
		}
	}
	/**
	 * FragmentStatePagerAdapter builds a new fragment in getItem each time a page is needed,
	 * passing its index in the arguments.
	 */
	class PageAdapter extends FragmentStatePagerAdapter{

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			final HelpPageFragment fragment=new HelpPageFragment();
			final Bundle bundle=new Bundle();
			bundle.putInt(PAGE_INDEX_KEY, position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return 6;
		}
		
	}
	public static class HelpPageFragment extends Fragment{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The index comes from the arguments, which the fragment keeps when it is recreated.
			final int index=getArguments().getInt(HelpScreenActivity.PAGE_INDEX_KEY);
			final ImageView pageView = new ImageView(getActivity());
			pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			pageView.setImageResource(pageImages[index]);
			return pageView;
			
		}
		
	}

}
