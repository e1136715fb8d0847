/*
 * Shows a fixed text screen whose title comes from the "header" intent extra. initializationView
 * picks one of two texts by comparing that extra with "elseInfo", then writes the extra into the
 * top header. downloadBannerImage reads banner rows from the local database, filtered by the
 * stored device type. When offline, it passes a narrower query to the inherited
 * executeQueryGetImageName together with the banner views.
 */
package com.calvirio.termoklima.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.category.BaseActivity;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;

public class SettingDiscription extends BaseActivity {

	public String header = "";
	TextView aboutus;
	ImageView logo;

	RelativeLayout bannerBase;
	ProgressBar bannerProgress;
	ImageView bannerImage;

	ViewFlipper bannerBaseFlipper;

	String displayValue;

	private Context mContext;
	private int mOrient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings00discription);

		mContext = this;
		Resources appR = this.getBaseContext().getResources();
		Configuration cfg = appR.getConfiguration();
		// The orientation is captured once at creation and later picks landscape or portrait
		// banner rows on tablets.
		mOrient = cfg.orientation;

		// header must not be null, because initializationView calls equalsIgnoreCase on it.
		header = getIntent().getStringExtra("header");

		initializationView();
	}

	private void initializationView() {
		aboutus = (TextView) findViewById(R.id.aboutus);

		logo = (ImageView) findViewById(R.id.applogo);

		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		// Any header other than "elseInfo", compared without regard to case, gets the first text.
		if (!header.equalsIgnoreCase("elseInfo")) {
			String appDisc = "Örnek Yayıncılık Ltd. Şti. Isıtma, Soğutma, Klima, Havalandırma, Yalıtım, Pompa, Vana, Tesisat, Su Arıtma ve Güneş Enerji Sistemleri sektörlerinin lider dergisi TERMO KLİMA'yı her ay düzenli olarak yayınlamaktadır. ";
			aboutus.setText(appDisc);
		} else {
			String appDisc = "Genel M\u00c3\u00bcd\u00c3\u00bcrl\u00c3\u00bck\n"
					+ "Ornek Sok. No:1 Merkez 00000 Ankara - T\u00c3\u0153RK\u00c4\u00b0YE\n"
					+ "Tel: +90.000 000 00 00 (pbx) - Fax: +90.000 000 00 01 ";
			aboutus.setText(appDisc);

		}
		// The title shows the raw extra, so the literal "elseInfo" becomes the title in the second
		// case.
		TextView topheader = (TextView) findViewById(R.id.topHeader);
		topheader.setText(header);

	}

	/**
	 * Shows the banner images stored in the local database for this device
	 * type and orientation.
	 */

	private void downloadBannerImage() {

		SQLiteDatabase db = new DataBaseHelperForCategory(mContext)
				.getReadableDatabase();
		String query = null;
		// The stored tablet flag from SessionManager restricts rows to 'tablet' or 'phone'.
		if (SessionManager.getDeviceSelection()) {
			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
		} else {
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}
		// This first query only opens a cursor over the device's rows. Its columns are not read
		// here.
		Cursor mcCursor = db.rawQuery(query, null);

		mcCursor.moveToFirst();

		if (mcCursor.getCount() < 0)
			bannerBase.setVisibility(View.GONE);
		else {

			// The narrower queries run only when ConnectionDetector reports no connection. With a
			// connection, this method does nothing more.
			if (!new ConnectionDetector(mContext).isConnectingToInternet()) {

				if (SessionManager.getDeviceSelection()) {
					// Tablet rows are also split by orientation. Phone rows are filtered by device
					// type alone.
					if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
						query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
						// The query string, flipper, container, progress bar and context are all
						// handed to executeQueryGetImageName from BaseActivity.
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
