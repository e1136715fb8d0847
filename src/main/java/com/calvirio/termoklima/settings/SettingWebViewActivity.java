/*
 * Shows one settings page chosen by the "position" intent extra. The values "1", "2", "3" and "5"
 * load a URL from string resources into an in-app WebView. The value "4" opens an email composer
 * filled with the app name, OS version, device name and app version, then finishes. Each branch
 * checks connectivity first and shows a toast instead when offline. Links tapped in a loaded page
 * stay inside the same WebView.
 */
package com.calvirio.termoklima.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.category.BaseActivity;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;

import java.util.List;

public class SettingWebViewActivity extends BaseActivity {
	WebView view;
	LinearLayout back;

	String osVersion, deviceName;
	private String version;
	

	RelativeLayout bannerBase;
	ProgressBar bannerProgress;
	ImageView bannerImage;

	ViewFlipper bannerBaseFlipper;

	TextView head;
	String header, urlType;
	private Context mContext;

	private int mOrient;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu00webview);

		mContext = this;
		// getDeviceDetail uses mContext, so it must come after the assignment above. It also must
		// run before mail, which reads osVersion, deviceName and version.
		getDeviceDetail();
		view = (WebView) findViewById(R.id.whitetextview);
		back = (LinearLayout) findViewById(R.id.back);
		head = (TextView) findViewById(R.id.header);

		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);
		// MyWebViewClient keeps link navigation inside this view.
		view.setWebViewClient(new MyWebViewClient());

		// urlType must not be null, since every branch below calls equalsIgnoreCase on it. A value
		// outside "1" to "5" loads nothing.
		urlType = getIntent().getStringExtra("position");
		Log.i("Her is hte ", "Contolr" + urlType);
		header = getIntent().getStringExtra("header");
		head.setText(header);

		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);

		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		Resources appR = this.getBaseContext().getResources();
		Configuration cfg = appR.getConfiguration();
		mOrient = cfg.orientation;

		if (urlType.equalsIgnoreCase("2")) {
			if (new ConnectionDetector(mContext).isConnectingToInternet())
				view.loadUrl(getString(R.string.Privacy_Policy_URL));
			else
				Toast.makeText(mContext, getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
		} else if (urlType.equalsIgnoreCase("3")) {

			if (new ConnectionDetector(mContext).isConnectingToInternet())
				view.loadUrl(getString(R.string.terms_and_use_URL));
			else
				Toast.makeText(mContext, getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
		} else if (urlType.equalsIgnoreCase("5")) {

			if (new ConnectionDetector(mContext).isConnectingToInternet())
				view.loadUrl(getString(R.string.need_an_app_URL));
			else
				Toast.makeText(mContext, getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
		} else if (urlType.equalsIgnoreCase("1")) {

			if (new ConnectionDetector(mContext).isConnectingToInternet())
				view.loadUrl(getString(R.string.web_application));
			else
				Toast.makeText(mContext, getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
		} else if (urlType.equalsIgnoreCase("4")) {

			// Case "4" never loads a page. mail starts the composer and closes this activity.
			if (new ConnectionDetector(mContext).isConnectingToInternet())
				mail();
			else
				Toast.makeText(mContext, getString(R.string.netconnection),
						Toast.LENGTH_LONG).show();
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}

	private void getDeviceDetail() {

		osVersion = android.os.Build.VERSION.RELEASE;
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// This avoids repeating the brand. For example, manufacturer "htc" with model "One" gives
		// "Htc One", while a model such as "htc One" that already starts with the manufacturer
		// becomes "Htc One" alone. The startsWith check is case-sensitive.
		if (model.startsWith(manufacturer)) {
			deviceName = capitalize(model);
		} else {
			deviceName = capitalize(manufacturer) + " " + model;
		}
		PackageManager manager = mContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String capitalize(String s) {
		// Null or empty input returns "". A first letter that is already uppercase is left as is.
		// Otherwise only the first character is raised, so "samsung" becomes "Samsung".
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every clicked link inside this WebView
			// instead of handing it to an external browser.
			view.loadUrl(url);
			return true;
		}
	}

	private void mail() {

		// Builds a four-line body with labelled values, using the application_version resource as
		// the label for the version line.
		String appDisc = "Uygulama Adı: " + getString(R.string.app_name) + "\n"

		+ "OS Versiyonu: " + osVersion + "\n" + "Cihaz Adı: " + deviceName + "\n"

		+ getString(R.string.application_version) + ": " + version;

		Intent send_report = new Intent(Intent.ACTION_SEND);

		send_report.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getString(R.string.errorMail) });

		send_report.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.errorMail_subject));

		send_report.putExtra(Intent.EXTRA_TEXT, "");

		send_report.setType("text/plain");

		// This replaces the empty EXTRA_TEXT set earlier, so the body sent is appDisc.
		send_report.putExtra(Intent.EXTRA_TEXT, appDisc);

		// Prefer a Gmail client when one is installed
		final PackageManager pm = mContext.getPackageManager();
		// Lists every installed activity that can handle a text/plain send intent.
		final List<ResolveInfo> matches = pm
				.queryIntentActivities(send_report, 0);
		ResolveInfo best = null;

		// The loop keeps overwriting best, so when several clients match, the last one in the list
		// wins.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;

		// Naming the class makes the intent explicit. When nothing matched, the intent stays
		// implicit and the system resolves the handler.
		if (best != null)
			send_report.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);

		startActivity(send_report);
		// Finishing right after the launch means leaving the composer returns to the screen before
		// this one.
		finish();
	}

	/**
	 * Shows the banner images stored in the local database for this device
	 * type and orientation.
	 */
	private void downloadBannerImage() {

		SQLiteDatabase db = new DataBaseHelperForCategory(mContext)
				.getReadableDatabase();
		String query = null;
		// The same device-type filter as in SettingDiscription, using the stored tablet flag.
		if (SessionManager.getDeviceSelection()) {
			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
		} else {
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}
		Cursor mcCursor = db.rawQuery(query, null);

		mcCursor.moveToFirst();

		if (mcCursor.getCount() < 0)
			bannerBase.setVisibility(View.GONE);
		else {

			// The per-orientation banner queries are issued only when ConnectionDetector reports
			// no connection.
			if (!new ConnectionDetector(mContext).isConnectingToInternet()) {

				if (SessionManager.getDeviceSelection()) {
					// Tablets pick landscape or portrait rows from the orientation captured in
					// onCreate. Phones use device type only.
					if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
						query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
						executeQueryGetImageName(query, bannerBaseFlipper,
								bannerBase, bannerProgress, mContext);
					} else {
						query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
						executeQueryGetImageName(query, bannerBaseFlipper,
								bannerBase, bannerProgress, mContext);
					}
				} else {
					query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
					executeQueryGetImageName(query, bannerBaseFlipper,
							bannerBase, bannerProgress, mContext);
				}
			}
		}
	}

}
