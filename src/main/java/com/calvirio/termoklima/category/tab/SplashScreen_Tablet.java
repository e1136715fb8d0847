/*
 * Shows a splash layout that matches the current orientation, then either refreshes the category
 * and banner tables from the server or, when offline, falls back on rows that an earlier run left
 * in the local database. When online, both tables are emptied first. A background task then
 * fetches the category list and, after it, the banners. Banner rows are written during the fetch,
 * while category rows are written later on the UI thread, and only if the category answer parsed
 * in full. Success opens the image grid and closes the splash; failure shows a toast.
 */
package com.calvirio.termoklima.category.tab;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.category.BannerInfoModel;
import com.calvirio.termoklima.category.CategoryModel;
import com.calvirio.termoklima.category.ImageGridActivity;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;
import com.calvirio.termoklima.url.UrlConnectionWithoutJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen_Tablet extends Activity {
	/**
	 * Set true once the category answer's whole "data" array is read; the banner parse leaves it
	 * as it is.
	 */
	boolean categoriesReceived=false;
	/**
	 * Holds the last seen orientation, read at creation and on each configuration change. It is
	 * used only to choose between the landscape and portrait splash layouts.
	 */
	private int mOrient;
	/**
	 * Filled by parseCategoryJson on the background thread, then read by fillCategoryTable on the
	 * UI thread after the task ends.
	 */
	ArrayList<CategoryModel>categoryList;
	/**
	 * Holds phone, tablet portrait and tablet landscape banners, in that order, and is rebuilt on
	 * each banner fetch.
	 */
	ArrayList<BannerInfoModel>BannerImageList;
	private Context mContext;
	DataBaseHelperForCategory mydb;
	/**
	 * One handle serves every insert. fillCategoryTable closes it, so banner inserts have to
	 * finish before that, which the task order ensures.
	 */
	SQLiteDatabase sqlitedb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Resources appR = getBaseContext().getResources();
	Configuration cfg = appR.getConfiguration();
	mOrient = cfg.orientation;
	if ( mOrient == Configuration.ORIENTATION_LANDSCAPE) {
	 setContentView(R.layout.splash_land);
	} else {
	 setContentView(R.layout.splash);
	}
	mContext=this;
	mydb=new DataBaseHelperForCategory(mContext);
	// Lay down the bundled database on the first launch; later launches keep the rows cached
	// by an earlier run for the offline check.
	try {
		mydb.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	sqlitedb=mydb.getReadableDatabase();
	ConnectionDetector cd=new ConnectionDetector(mContext);
	if(cd.isConnectingToInternet())
	{
		// Both cached tables are emptied before the download, so a failed fetch leaves them empty
		// rather than stale.
		if(mydb.ifTableContainsRow("CategoryData"))
		{
			mydb.deleteAllRows("CategoryData");
		}
		if(mydb.ifTableContainsRow("BannerImageInfo"))
		{
			mydb.deleteAllRows("BannerImageInfo");
		}
		DownloadFilesTask downloadTask = new DownloadFilesTask();
		// The request URL is the category endpoint followed by the app name, the device token and
		// the fixed device type "android", in that order.
		downloadTask.execute(URL_Key.CATEGORY_LIST+URL_Key.APP_NAME_FOR_CATEGORY+ getString(R.string.application_name)+URL_Key.DEVICETOKEN+SessionManager.getDeviceToken()+URL_Key.DEVICETYPE+"android");
	}
	else
	{
		// Offline: fall back to cached data if there is any
		Timer t = new Timer();
		// The task runs on the timer's own thread after 1500 ms, which is why noNetwork posts its
		// work back to the UI thread.
		t.schedule(new TimerTask() {
		             @Override
		             public void run() {
		            	 t.cancel();
		            	 // Rows in either table count as enough cached content to open the grid
		            	 // without a network.
		            	 if(mydb.ifTableContainsRow("CategoryData") || mydb.ifTableContainsRow("PdfDetails"))
		            	 {
		            		 callCategoryView();
		            	 }
		            	 else
		            		 noNetwork();
		             }
		    }, 1500);
	}
	}
	protected void noNetwork()
	{
		// The toast and finish are posted to the UI thread, and the splash closes because there is
		// nothing to show.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  mOrient = newConfig.orientation;

	  if ( mOrient == Configuration.ORIENTATION_LANDSCAPE) {
	   setContentView(R.layout.splash_land);
	  } else {
	   setContentView(R.layout.splash);
	  }
	 }
	
	private void callCategoryView()
	{
		// Finishing right after the start removes the splash from the back stack, so Back leaves
		// the grid instead of returning here.
		Intent in =new Intent(mContext, ImageGridActivity.class);
		startActivity(in);
		finish();
	}
	private class DownloadFilesTask extends AsyncTask<String, Integer, Long> {

		/**
		 * Shows the shared progress loader, which onPostExecute hides again whatever the outcome.
		 */
		protected void onPreExecute() {
				super.onPreExecute();
				SessionManager.progressLoader(mContext, true);
		}

		/**
		 * Any exception stops the remaining work silently; the outcome reaches onPostExecute only
		 * through categoriesReceived.
		 */
		protected Long doInBackground(String... urls) {
			try {
				Log.i("HERE IS THE PATH", "HEr is hte "+ urls[0]);
				// Categories are parsed first. If that call throws, the banner fetch is skipped
				// entirely.
				parseCategoryJson(urls[0]);
				parseBannerJson(URL_Key.BANNER+getString(R.string.application_name));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		protected void onProgressUpdate(Integer... progress) {
		}

		/**
		 * Runs on the UI thread. By now the banner rows are already in, so writing the categories
		 * here is the last use of the database before fillCategoryTable closes it.
		 */
		protected void onPostExecute(Long result) {
			SessionManager.progressLoader(mContext, false);
			if(categoriesReceived)
			{
				fillCategoryTable();
				callCategoryView();
			}
			else
			{
				Toast.makeText(mContext, getString(R.string.server_error),Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Always returns responseMessage, which stays null. The real results are categoryList and the
	 * categoriesReceived flag.
	 */
	public String parseCategoryJson(String path) throws Exception {
		String responseMessage = null;
		Log.i("path", "path===>" + path);

		String data = UrlConnectionWithoutJson.getJSONFromHttpPost(path);
		JSONArray jsonArray;
		try {
			categoryList = new ArrayList<CategoryModel>();

			// A null body clears the flag and finishes the splash at once, so onPostExecute can
			// then only show the server error toast.
			if (data != null) {
				JSONObject jObject = new JSONObject(data);
				jsonArray = jObject.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					CategoryModel cm = new CategoryModel();
					Log.i("one array element", "created");
					JSONObject jsonProductObject = jsonArray.getJSONObject(i);
					cm.setCat_id(jsonProductObject.getString("cat_id"));
					// cat_image is stored twice: here as a full URL joined to the image list base,
					// and below as the bare image name.
					cm.setCat_image(URL_Key.CATEGORY_IMAGE_LIST
							+ jsonProductObject.getString("cat_image"));
					cm.setCat_name(jsonProductObject.getString("cat_name"));
					cm.setCreated(jsonProductObject.getString("created"));
					cm.setParent_id(jsonProductObject.getString("parent_id"));
					cm.setImage_name(jsonProductObject.getString("cat_image")); 
					Log.i("print here","prinjt data "+jsonProductObject.getString("cat_image"));
					categoryList.add(cm);
				}
				// Set once the whole array is read, so a response that fails to parse leaves it
				// false.
				categoriesReceived = true;
			}
			else
			{
				categoriesReceived=false;
				finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMessage;
	}
	public void fillCategoryTable()
	{
		// One ContentValues is reused for every row. Each row puts the same six keys, overwriting
		// the previous row's values before its insert.
		ContentValues cv=new ContentValues();
		for(CategoryModel cm:categoryList)
		{
				cv.put("_cat_id", cm.getCat_id());
				cv.put("_cat_name", cm.getCat_name());
				cv.put("_cat_image", cm.getCat_image());
				cv.put("_created", cm.getCreated());
				cv.put("_parent_id", cm.getParent_id());
				cv.put("_imageName", cm.getImage_name());
				sqlitedb.insert("CategoryData",null,cv);
		}
		// Both the helper and the handle are closed after the last insert, because the activity
		// moves on to the grid straight after.
		mydb.close();
		sqlitedb.close();
		cv.clear();
	}
	/**
	 * Reads data.iphonev, data.ipadv and data.ipadh in turn. A missing key throws a JSONException
	 * that is caught here, and because the table fill comes after all three loops, none of the
	 * banners parsed so far are stored.
	 */
	public String parseBannerJson(String path) throws Exception {
		String responseMessage = null;
		String data = UrlConnectionWithoutJson.getJSONFromHttpPost(path);
		JSONArray jsonArray;
		try {
			BannerImageList = new ArrayList<BannerInfoModel>();
			if (data != null) {
				JSONObject jObject = new JSONObject(data);
				// categoriesReceived is the category answer's alone; banners do not change it.
				JSONObject bannerData=jObject.getJSONObject("data");
				jsonArray = bannerData.getJSONArray("iphonev");
				for (int i = 0; i < jsonArray.length(); i++) {
					BannerInfoModel cm = new BannerInfoModel();
					JSONObject jsonProductObject = jsonArray.getJSONObject(i);
					Log.i("Called Phone ", "Vertical");
					cm.setImageName(jsonProductObject.getString("image"));
					// Phone banners get no orientation; only the two tablet lists set one.
					cm.setDeviceName("phone");
					cm.setNavigationUrl(jsonProductObject.getString("url"));
					cm.setImagePath(URL_Key.BANNER_IMAGE_PATH_FOR_PHONE+jsonProductObject.getString("image"));
					BannerImageList.add(cm);
				}
				jsonArray = bannerData.getJSONArray("ipadv");
				for (int i = 0; i < jsonArray.length(); i++) {
					BannerInfoModel cm = new BannerInfoModel();
					JSONObject jsonProductObject = jsonArray.getJSONObject(i);
					cm.setImageName(jsonProductObject.getString("image"));
					cm.setDeviceName("tablet");
					cm.setOrientation("portrait");
					cm.setNavigationUrl(jsonProductObject.getString("url"));
					cm.setImagePath(URL_Key.BANNER_IMAGE_PATH_FOR_TABLET_VERTICAL+jsonProductObject.getString("image"));
					BannerImageList.add(cm);
				}
				jsonArray = bannerData.getJSONArray("ipadh");
				for (int i = 0; i < jsonArray.length(); i++) {
					BannerInfoModel cm = new BannerInfoModel();
					JSONObject jsonProductObject = jsonArray.getJSONObject(i);
					Log.i("Called Teblet ", "Vertical");
					cm.setImageName(jsonProductObject.getString("image"));
					cm.setDeviceName("tablet");
					cm.setOrientation("landscape");
					cm.setNavigationUrl(jsonProductObject.getString("url"));
					cm.setImagePath(URL_Key.BANNER_IMAGE_PATH_FOR_TABLET_HOROZONTAL+jsonProductObject.getString("image"));
					BannerImageList.add(cm);
				}
				// These inserts happen on the background thread, before onPostExecute writes the
				// categories and closes the database.
				fillBannerInfoTable();
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMessage;
	}
	public void fillBannerInfoTable()
	{
		ContentValues cv = new ContentValues();
		Log.i("Banner ","Count"+ BannerImageList.size());
		// Like the category fill, each row overwrites the same five keys in the shared
		// ContentValues before its insert.
		for (BannerInfoModel cm : BannerImageList) {
			cv.put("ImageName",cm.getImageName());
			cv.put("orientation",cm.getOrientation());
			cv.put("deviceType", cm.getDeviceName());
			cv.put("imagePath", cm.getImagePath());
			cv.put("_NavigateUrl", cm.getNavigationUrl());
			sqlitedb.insert("BannerImageInfo",null,cv);
		}
		cv.clear();
	}
}
