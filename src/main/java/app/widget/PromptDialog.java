package app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "Rate this app" prompt. It is offered once enough exits have been counted, until the user rates
 * the app or declines for good.
 */
public class PromptDialog {

	public interface Callback {
		void onDismissed();
	}

	/**
	 * @return whether at least threshold calls were counted and the user has not declined for good
	 */
	public static boolean shouldPrompt(Context context, int threshold, boolean countThisCall) {
		SharedPreferences pref = AppUtil.prefs(context);
		if (pref.getBoolean("prompt never", false)) {
			return false;
		}
		int count = pref.getInt("prompt count", 0);
		if (countThisCall) {
			count++;
			pref.edit().putInt("prompt count", count).commit();
		}
		return count >= threshold;
	}

	/**
	 * Builds the prompt without showing it. Every button and cancelling call cb.onDismissed().
	 */
	public static Dialog createPrompt(final Activity activity, final Callback cb) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Rate This App");
		builder.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppUtil.prefs(activity).edit().putBoolean("prompt never", true).commit();
				AppLinks.rateApp(activity);
				cb.onDismissed();
			}
		});
		builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppUtil.prefs(activity).edit().putInt("prompt count", 0).commit();
				cb.onDismissed();
			}
		});
		builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppUtil.prefs(activity).edit().putBoolean("prompt never", true).commit();
				cb.onDismissed();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cb.onDismissed();
			}
		});
		return builder.create();
	}
}
