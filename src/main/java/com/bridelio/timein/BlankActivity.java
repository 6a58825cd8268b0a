/*
 * Puts up a transparent, untouchable window that turns the screen on and shows above the lock
 * screen. It then waits for a broadcast with the action "trans_view_close_action" and finishes
 * itself when one arrives.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

public class BlankActivity extends Activity {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives only as long as
	 * the activity.
	 */
	private CloseReceiver closeReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("BlankActivity.onCreate()");
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// FLAG_NOT_TOUCHABLE passes touches to whatever lies beneath, so the window's only effect
		// is waking the screen and keeping it on.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_blank);
		IntentFilter filter = new IntentFilter("trans_view_close_action");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		closeReceiver = new CloseReceiver();
		registerReceiver(closeReceiver, filter);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The transparent background is applied again once the window is attached.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}
}
