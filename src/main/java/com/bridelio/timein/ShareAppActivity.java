/*
 * Lists the installed activities that accept a plain-text ACTION_SEND in a grid. Tapping one sends
 * a share message to that app's package and closes the activity. onStart queries again on each
 * start and finishes with a toast when nothing matches. The inner adapter turns each ResolveInfo
 * into a grid cell with label and icon.
 */
package com.bridelio.timein;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.widget.AppUtil;

public class ShareAppActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Backed by the list passed in, with each item's position used as its id.
	 */
	class AppListAdapter extends BaseAdapter {
		private ArrayList<ResolveInfo> apps;
		private LayoutInflater inflater;
		private PackageManager packageManager;

		public AppListAdapter(Context context, ArrayList<ResolveInfo> apps) {
			this.apps = apps;
			packageManager = context.getPackageManager();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return apps.size();
		}

		public Object getItem(int position) {
			return apps.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are reused when the grid hands one back. Inflating with a null parent means
			// the XML root's layout params are not applied.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.share_app_layout, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.textView1);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			// Label and icon are loaded from the PackageManager each time a cell is bound.
			textView.setText(apps.get(position).loadLabel(packageManager));
			imageView.setImageDrawable(apps.get(position).loadIcon(
					packageManager));

			return convertView;
		}

	}

	private GridView gridView;
	private ArrayList<ResolveInfo> shareApps;
	private AppListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// requestFeature must come before setContentView, or the platform throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent background lets the window show what lies behind it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.activity_share_app);

		gridView = (GridView) findViewById(R.id.gridview);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Querying in onStart makes the list pick up apps installed while the activity was
		// stopped.
		shareApps = queryShareApps();
		if (shareApps.isEmpty()) {
			Toast.makeText(
					getBaseContext(),
					"No  application can perform this action ", Toast.LENGTH_LONG)
					.show();
			finish();
		} else {
			adapter = new AppListAdapter(this, shareApps);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}

	}

	private ArrayList<ResolveInfo> queryShareApps() {
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Flags 0 apply no extra filtering. The result is stored in the field as well as returned.
		shareApps = (ArrayList<ResolveInfo>) packageManager
				.queryIntentActivities(intent, 0);

		return shareApps;

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ResolveInfo appResolveInfo = (ResolveInfo) adapter.getItem(position);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The intent is limited to the app's package, not to the exact activity listed, so a
		// package with several send activities may still ask which one to use.
		intent.setPackage(appResolveInfo.activityInfo.packageName);
		intent.putExtra(Intent.EXTRA_SUBJECT, getShareSubject());
		// The fixed line is followed by getShareText, which starts with a newline and ends with
		// this package's store link.
		intent.putExtra(Intent.EXTRA_TEXT,
				"Check out this new Alarm App and Always be On Time!"
						+ getShareText());
		startActivity(intent);
		finish();
	}

	private String getShareSubject() {
		// The subject is "Time In:" followed by whatever AppUtil.getAppVersion returns for this
		// package.
		return "Time In:" + AppUtil.getAppVersion(this, getPackageName());
	}

	private String getShareText() {

		return "\nDownload it today from :\nhttp://play.google.com/store/apps/details?id="
				+ getPackageName();
	}

}
