/*
 * Phone splash activity that prepares the category database and then takes one of two paths. When
 * online, it empties the cached category and banner tables and starts DownloadFilesTask with a URL
 * built from URL_Key parts, the app name and the stored device token. When offline, it waits 1.5
 * seconds on a Timer. If cached CategoryData or PdfDetails rows exist it opens ImageGridActivity;
 * otherwise it shows a no-connection toast and finishes.
 */
package com.calvirio.termoklima.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity{

	Context context;

	private Context mContext;

	DataBaseHelperForCategory mydb; 

	SQLiteDatabase sqlitedb;

	boolean categoriesReceived = false;

	private int mOrient;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Resources appR = getBaseContext().getResources();
		Configuration cfg = appR.getConfiguration(); 

		mOrient = cfg.orientation;

		setContentView(R.layout.splash00phone);
		
		mContext = this;

		mydb = new DataBaseHelperForCategory(mContext);
		try {

			// Resets the shared static activity stack each time this splash screen starts.
			Constants.activityStack.clear();
			
			// The bundled database is laid down on the first launch; later launches keep the
			// rows cached by an earlier run for the offline check.
			mydb.createDataBase();

		} catch (IOException e) {

			e.printStackTrace();
		}
		
		sqlitedb = mydb.getReadableDatabase();
		
		ConnectionDetector cd = new ConnectionDetector(mContext);

		if(cd.isConnectingToInternet()){
			
			// Only the online path clears these tables before requesting fresh data; the offline
			// path just reads whatever rows an earlier run left.
			if (mydb.ifTableContainsRow("CategoryData")) {

				mydb.deleteAllRows("CategoryData");
			}

			if (mydb.ifTableContainsRow("BannerImageInfo")) {

				mydb.deleteAllRows("BannerImageInfo");
			}

            Log.i("device token", "device token     "+SessionManager.getDeviceToken());

			// With plain string concatenation, a token that is not yet set appears in the URL as
			// the text "null".
			new DownloadFilesTask(mContext).execute(URL_Key.CATEGORY_LIST+URL_Key.APP_NAME_FOR_CATEGORY+getString(R.string.application_name)+URL_Key.DEVICETOKEN+SessionManager.getDeviceToken()+URL_Key.DEVICETYPE+"android");
		}
		else{
			
			Timer t = new Timer();
			// The 1500 ms delay keeps the splash screen visible before the offline decision is
			// made.
			t.schedule(new TimerTask() {

				public void run()
				{
					// Cancelling ends the Timer's thread after this single run.
					t.cancel();
					// PdfDetails rows alone are enough to open the grid offline, even when
					// CategoryData is empty.
					if(mydb.ifTableContainsRow("CategoryData") || mydb.ifTableContainsRow("PdfDetails")){

						callCategoryView();

					}
					else{

						noNetwork();
					}
				}
			}, 1500);
			
		}
	}

	protected void noNetwork() {

		// TimerTask runs on the Timer's background thread, so the Toast and finish are posted to
		// the UI thread.
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				Toast.makeText(mContext, getString(R.string.netconnection),Toast.LENGTH_LONG).show();

				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);

		mOrient = newConfig.orientation;
		// Only landscape selects splash_land; portrait and any other value fall through to splash.
		if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {

			setContentView(R.layout.splash_land);

		}
		else {

			setContentView(R.layout.splash);

		}
	}

	private void callCategoryView() {

		// Finishing afterwards means pressing back from the grid does not return to the splash
		// screen.
		Intent in = new Intent(mContext, ImageGridActivity.class);
		startActivity(in);
		finish();	
	}
}
