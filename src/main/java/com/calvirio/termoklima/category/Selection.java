/*
 * Launch activity that starts a background push registration, then routes to the tablet or phone
 * splash screen by screen size and finishes itself. The device choice is recorded in
 * SessionManager before the matching splash screen is started. Registration runs on an AsyncTask
 * and stores its token in SessionManager whenever it completes, which can be after this activity
 * has already closed.
 */
package com.calvirio.termoklima.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.calvirio.termoklima.category.tab.SplashScreen_Tablet;
import com.calvirio.termoklima.session.SessionManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class Selection extends Activity{

	Context mContext;

	boolean tablet;

	String regid;

	GoogleCloudMessaging gcm;

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final String TAG = "Splash Screen";
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mContext = this;

		SessionManager session = new SessionManager(mContext);

		// Registration starts before routing and runs in parallel, so the splash screen may read
		// the device token before it has been stored.
		registerInBackground();

		tablet = isTablet(mContext);

		if(tablet){

			SessionManager.setDeviceSelection(true);

			Intent in = new Intent(mContext,SplashScreen_Tablet.class);
			startActivity(in);
			// Finishing removes this activity from the back stack, so pressing back on the splash
			// screen does not return here.
			finish();
		}

		else{

			SessionManager.setDeviceSelection(false);

			Intent in = new Intent(mContext,SplashScreen.class);
			startActivity(in);
			finish();
		}
	}

	/**
	 * Masks screenLayout down to its size bits before comparing. For example, a normal-size phone
	 * yields SCREENLAYOUT_SIZE_NORMAL, so both flags are false and the method returns false.
	 */
	public boolean isTablet(Context context) {

		// Large and xlarge both count as tablet, while small and normal count as phone.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		return (xlarge || large);
		
	}

	private void registerInBackground() {

		Log.e(TAG, "Registar In BkG called");

		new AsyncTask<Void, Void, String>() {

			String msg;

			@Override
			protected String doInBackground(Void... params) {

				Log.e(TAG, "Registar In BkG called -- doInBkg");

				try {

					// The instance is created lazily and kept in the field, so later calls reuse
					// it.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(mContext);
					}
					regid = gcm.register(SENDER_ID);
					msg = "Device registered, registration ID=" + regid;
				} catch (IOException ex) {
					// On failure regid keeps its previous value, which is null on the first call,
					// and that value is still passed to setDeviceToken below.
					msg = "Error :" + ex.getMessage();
				}

				Log.e(TAG, "RegId : "+regid);
				Log.e(TAG, "Message : "+msg);
				SessionManager.setDeviceToken(regid);
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);

	}
}
