/*
 * Shows a dialog for buying add-on packs, with a pager of pack pages and two tab buttons above it.
 * The purchase state from SkuPreferences is read before the adapter is set, and it fixes the page
 * count: two pages when neither pack is bought, one otherwise. With one page, the pager shows the
 * pack-one fragment unless pack two is bought, and the tab highlight follows the same rule. Tab
 * buttons move the pager, page changes refresh the highlight, and purchase results are sent to the
 * matching fragment by request code.
 */
package com.bridelio.timein;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.widget.PackFragment;
import app.widget.PurchaseFragment;
import app.widget.SkuPreferences;
import app.widget.SwipePager;

public class InAppDialogActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Both fragments are created once in onCreate; the adapter returns these same instances, and
	 * onActivityResult forwards results to them.
	 */
	private PackFragment packOneFragment;
	private PurchaseFragment packTwoFragment;
	private SwipePager viewPager;
	private PackPagerAdapter pagerAdapter;
	private boolean packTwoPurchased;
	private boolean packOnePurchased;
	/**
	 * getCount reads this, so loadPurchaseState must lower it before the adapter is attached.
	 */
	private int pagesCount=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.activity_in_app_dialog);

		packOneFragment = new PackFragment();
		packTwoFragment = new PurchaseFragment();
		loadPurchaseState();
		// The "PURCHASE_VIEW" extra chooses the starting page, defaulting to 0.
		int selectedPosition = getIntent().getIntExtra(
				"PURCHASE_VIEW", 0);
		viewPager = (SwipePager) findViewById(R.id.viewpager);
		pagerAdapter = new PackPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new SwipePager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectPackTab(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager.setCurrentItem(selectedPosition);
		// The starting highlight is set directly here as well as by the page listener.
		selectPackTab(selectedPosition);
		((TextView) findViewById(R.id.packone_button))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.packtwo_button))
				.setOnClickListener(this);

	}

	private void loadPurchaseState() {
		packTwoPurchased = SkuPreferences
				.isOtherSkuPurchased(this);
		packOnePurchased = SkuPreferences
				.isPuzzleSkuPurchased(this);
		// Owning either pack leaves a single page.
		if (packTwoPurchased || packOnePurchased) {
			pagesCount =1;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.packone_button:
			try {
				viewPager.setCurrentItem(0);
			} catch (Exception ex) {

			}
			break;
		case R.id.packtwo_button:
			try {
				viewPager.setCurrentItem(1);
			} catch (Exception ex) {

			}
			break;
		}

	}

	private void selectPackTab(int selectedPosition) {
		// With one page, selectedPosition is ignored and the highlighted tab follows the pack
		// whose fragment the single page shows.
		switch (pagesCount) {
		case 1:
			if (!packTwoPurchased) {
				((TextView) findViewById(R.id.packone_button)).setBackgroundResource(R.drawable.inapp_btn_selector);
				((TextView) findViewById(R.id.packtwo_button)).setBackgroundColor(Color.TRANSPARENT);
			} else {
				((TextView) findViewById(R.id.packtwo_button)).setBackgroundResource(R.drawable.inapp_btn_selector);
				((TextView) findViewById(R.id.packone_button)).setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		default:
			// For example, swiping to page 1 highlights the pack-two tab and clears the pack-one
			// tab.
			if (selectedPosition == 0) {
				((TextView) findViewById(R.id.packone_button))
						.setBackgroundResource(R.drawable.inapp_btn_selector);
				((TextView) findViewById(R.id.packtwo_button))
						.setBackgroundColor(Color.TRANSPARENT);

			} else {
				((TextView) findViewById(R.id.packtwo_button))
						.setBackgroundResource(R.drawable.inapp_btn_selector);
				((TextView) findViewById(R.id.packone_button))
						.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Activity Result handling for both purchase fragments
	 */
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("InAppDialogActivity.onActivityResult()");
		// Request code 100 goes to the pack-one fragment and 101 to the pack-two fragment; other
		// codes are not forwarded.
		if (requestCode == 100) {
			if (packOneFragment != null) {
				packOneFragment.onActivityResult(requestCode, resultCode, data);
			}

		} else if (requestCode == 101) {
			if (packTwoFragment != null) {
				packTwoFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	// pager Adapters

	class PackPagerAdapter extends FragmentPagerAdapter {

		public PackPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {

			return pagesCount;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Uses the same pack rule as selectPackTab, so the page shown matches the highlighted
			// tab.
			switch (pagesCount) {
			case 1:
				if(!packTwoPurchased){
					return packOneFragment;
				}else{
					return packTwoFragment;
				}
			default:
				if (arg0 == 0) {
					return packOneFragment;
				} else {
					return packTwoFragment;
				}
			}

		}

	}

}
