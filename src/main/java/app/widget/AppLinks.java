package app.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of this app, the publisher's other apps, or a feedback mail. The store links
 * fall back to the web page when no store app is installed.
 */
public class AppLinks {

	public static void rateApp(Context context) {
		String packageName = context.getPackageName();
		openLink(context, "market://details?id=" + packageName,
				"https://play.google.com/store/apps/details?id=" + packageName);
	}

	public static void openMoreApps(Context context, String publisher) {
		openLink(context, "market://search?q=pub:" + publisher,
				"https://play.google.com/store/search?q=pub:" + publisher);
	}

	public static void sendFeedback(Context context, String email, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static void openLink(Context context, String storeUri, String webUri) {
		try {
			context.startActivity(viewIntent(storeUri));
		} catch (ActivityNotFoundException e) {
			try {
				context.startActivity(viewIntent(webUri));
			} catch (ActivityNotFoundException e2) {
				e2.printStackTrace();
			}
		}
	}

	private static Intent viewIntent(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
