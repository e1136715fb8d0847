/*
 * Fetches category and banner lists over HTTP, turns each JSON element into a model object, and
 * writes them as rows into two SQLite tables through one database handle opened at construction.
 * The background step parses categories into a field, then parses banners and inserts them at
 * once. The category rows are inserted later, on the UI thread, and only when categoriesReceived
 * was set. Because fillCategoryTable closes the shared database, the banner insert must come
 * first, and the doInBackground then onPostExecute order ensures this.
 */
package com.calvirio.termoklima.category;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calvirio.termoklima.PDFView.GlobalVariable;
import com.calvirio.termoklima.R;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;
import com.calvirio.termoklima.url.UrlConnectionWithoutJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads categories and banners from the server on a worker thread, stores them in SQLite, then
 * opens the category grid, or reopens the sub-category that started it. The context passed in
 * must be an Activity, because both the error path and the success path cast it to Activity and
 * finish it.
 */
class DownloadFilesTask extends AsyncTask<String, Integer, Long>
{
	/**
	 * Filled by parseCategoryJson on the worker thread and read by fillCategoryTable on the UI
	 * thread; each parse replaces it with a new empty list.
	 */
	ArrayList<CategoryModel> categoryList;
	ArrayList<BannerInfoModel> BannerImageList;
	private Context mContext;
	/**
	 * Starts false, so a JSONException caught inside the category parse leaves it false.
	 */
	boolean categoriesReceived = false;
	DataBaseHelperForCategory mydb;
	/**
	 * Shared by both insert methods; fillCategoryTable closes it, so nothing may write through it
	 * afterwards.
	 */
	SQLiteDatabase sqlitedb;

	public DownloadFilesTask(Context ctx)
	{
		this.mContext = ctx;

		 mydb=new DataBaseHelperForCategory(mContext);

		 // Opened on the thread that creates the task, then used from both the worker thread and
		 // the UI thread.
		 sqlitedb=mydb.getReadableDatabase();
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		// Paired with the call that hides the loader at the end of onPostExecute, which runs on
		// both branches.
		SessionManager.progressLoader(mContext, true);
	}

	@Override
	protected Long doInBackground(String... urls) {
		try
		{
			Log.i("HERE IS THE PATH","HEr is hte "+urls[0]);
			parseCategoryJson(urls[0]);
			// The banner request runs only if the category parse returned without throwing; it
			// leaves categoriesReceived to the category answer.
			parseBannerJson(URL_Key.BANNER+mContext.getString(R.string.application_name));
			
		}
		catch (Exception localException1) {
			
			
			localException1.printStackTrace();
			
			// Only exceptions other than JSONException reach here, because the parse methods catch
			// that type themselves; onPostExecute still runs afterwards with categoriesReceived as
			// it stood.
			Activity act=(Activity)mContext;
			
			act.finish();
		}
		
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{

	}

	@Override
	protected void onPostExecute(Long result)
	{
		// True only if the category answer's whole "data" array was read.
		if (categoriesReceived)
		{
			// Runs before the screen change, inserting the category rows and closing the database.
			fillCategoryTable();

			if (mContext instanceof SubCategoryGridView_Activity) {
				callSubCategoryView();
			} else {
				callCategoryView();
			}
		}
		else
		{
			// The database is closed here only for this branch; the other branch closes it inside
			// fillCategoryTable.
			mydb.close();
			Toast.makeText(mContext, mContext.getString(R.string.server_error), Toast.LENGTH_LONG).show();
		}
		
		SessionManager.progressLoader(mContext, false);
	}

	public String parseCategoryJson(String url) throws Exception
	{
		String responseMessage = null;
		Log.i("path", "path===>" + url);
		// A null response sets categoriesReceived to false and leaves categoryList empty.
		String data = UrlConnectionWithoutJson.getJSONFromHttpPost(url);

		try
		{
			categoryList = new ArrayList<CategoryModel>();
			if (data != null)
			{

				JSONObject jObject = new JSONObject(data);
				
				JSONArray categoryArray = jObject.getJSONArray("data");

				for (int i1 = 0; i1 < categoryArray.length(); i1++)
				{

					CategoryModel cm = new CategoryModel();
					Log.i("one array element", "created");
					JSONObject jsonProductObject = categoryArray.getJSONObject(i1);

					cm.setCat_id(jsonProductObject.getString("cat_id"));
					// Two columns hold the image: for a cat_image of "a.png", _cat_image gets
					// URL_Key.CATEGORY_IMAGE_LIST followed by "a.png", and _imageName gets just
					// "a.png".
					cm.setCat_image(URL_Key.CATEGORY_IMAGE_LIST + jsonProductObject.getString("cat_image"));
					cm.setCat_name(jsonProductObject.getString("cat_name"));
					cm.setCreated(jsonProductObject.getString("created"));
					cm.setParent_id(jsonProductObject.getString("parent_id"));
					cm.setImage_name(jsonProductObject.getString("cat_image"));
					Log.i("print here","prinjt data "+jsonProductObject.getString("cat_image"));
					categoryList.add(cm);

				}
				// Set once the whole array is read, so a response missing it, or with a bad
				// element, counts as a failure.
				categoriesReceived = true;
			}
			else
			{
				categoriesReceived = false;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return responseMessage;
	}
	// filling data into database, after receiving data from the server

	public void fillCategoryTable()
	{
		// One ContentValues is reused for every row; each pass puts the same six keys, so every
		// value is overwritten before the next insert.
		ContentValues cv = new ContentValues();

		for (CategoryModel cm : categoryList)
		{

			cv.put("_cat_id", cm.getCat_id());
			cv.put("_cat_name", cm.getCat_name());
			cv.put("_cat_image", cm.getCat_image());
			cv.put("_created", cm.getCreated());
			cv.put("_parent_id", cm.getParent_id());
			cv.put("_imageName", cm.getImage_name());

			sqlitedb.insert("CategoryData", null, cv);
		}
		// Closing here ends the shared handle, so this must be the task's last database use.
		mydb.close();
		sqlitedb.close();
		cv.clear();
	}
	public String parseBannerJson(String url) throws Exception {
		String responseMessage = null;
		
		String data = UrlConnectionWithoutJson.getJSONFromHttpPost(url);

		try {
			BannerImageList = new ArrayList<BannerInfoModel>();
			if (data != null) {

				JSONObject jObject = new JSONObject(data);
				
				// The banner answer nests three arrays under "data": "iphonev" for phone, "ipadv"
				// for portrait tablet and "ipadh" for landscape tablet. If any one is missing,
				// getJSONArray throws, the JSONException is caught below, and no banner rows are
				// written.
				JSONObject bannerData = jObject.getJSONObject("data");
				
				JSONArray phoneBanners = bannerData.getJSONArray("iphonev");

				for (int i1 = 0; i1 < phoneBanners.length(); i1++)
				{

					BannerInfoModel cm = new BannerInfoModel();
					JSONObject jsonProductObject = phoneBanners.getJSONObject(i1);
					
					Log.i("Called Phone ", "Vertical");

					cm.setImageName(jsonProductObject.getString("image"));
					// Phone entries set no orientation, so their orientation column gets whatever
					// getOrientation returns for a model where it was never set.
					cm.setDeviceName("phone");
					cm.setNavigationUrl(jsonProductObject.getString("url"));
					cm.setImagePath(URL_Key.BANNER_IMAGE_PATH_FOR_PHONE + jsonProductObject.getString("image"));
					
					BannerImageList.add(cm);

				}
				
				
				JSONArray tabletPortraitBanners = bannerData.getJSONArray("ipadv");

				for (int i1 = 0; i1 < tabletPortraitBanners.length(); i1++)
				{

					BannerInfoModel cm = new BannerInfoModel();
					JSONObject jsonProductObject = tabletPortraitBanners.getJSONObject(i1);
					
					cm.setImageName(jsonProductObject.getString("image"));
					cm.setDeviceName("tablet");
					cm.setOrientation("portrait");
					cm.setNavigationUrl(jsonProductObject.getString("url"));
					cm.setImagePath(URL_Key.BANNER_IMAGE_PATH_FOR_TABLET_VERTICAL + jsonProductObject.getString("image"));
					
					BannerImageList.add(cm);
				}
				
				JSONArray tabletLandscapeBanners = bannerData.getJSONArray("ipadh");

				for (int i1 = 0; i1 < tabletLandscapeBanners.length(); i1++)
				{

					BannerInfoModel cm = new BannerInfoModel();
					JSONObject jsonProductObject = tabletLandscapeBanners.getJSONObject(i1);
					
					Log.i("Called Teblet ", "Vertical");
					cm.setImageName(jsonProductObject.getString("image"));
					cm.setDeviceName("tablet");
					cm.setOrientation("landscape");
					cm.setNavigationUrl(jsonProductObject.getString("url"));
					cm.setImagePath(URL_Key.BANNER_IMAGE_PATH_FOR_TABLET_HOROZONTAL + jsonProductObject.getString("image"));
					
					BannerImageList.add(cm);
				}
				// Rows are inserted only after all three arrays are read; for 2 phone, 1 portrait
				// and 0 landscape entries the table gets 3 new rows.
				fillBannerInfoTable();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return responseMessage;
	}
	public void fillBannerInfoTable()
	{
		// Like fillCategoryTable, this reuses one ContentValues, but it leaves the database open
		// for the later category insert.
		ContentValues cv = new ContentValues();
		
		Log.i("Banner ", "Count"+BannerImageList.size());

		for (BannerInfoModel cm : BannerImageList)
		{
			cv.put("ImageName", cm.getImageName());
			cv.put("orientation", cm.getOrientation());
			cv.put("deviceType", cm.getDeviceName());
			cv.put("imagePath", cm.getImagePath());
			cv.put("_NavigateUrl", cm.getNavigationUrl());
			
			
		sqlitedb.insert("BannerImageInfo", null, cv);
		}
		cv.clear();
		
	} 
	
	private void callCategoryView()
	{
		Intent in=new Intent(mContext, ImageGridActivity.class);

		mContext.startActivity(in);	
		
		Activity act=(Activity) mContext;
		
		// Every activity held in Constants.activityStack is finished after the grid is started,
		// then the calling activity itself.
		for(int i=0;i<Constants.activityStack.size();i++)
	    {
	    	Activity allActivity=(Activity)Constants.activityStack.get(i);
	    	allActivity.finish();
	    }
		
		act.finish();
	}
	private void callSubCategoryView()
	{
		Intent nextActivity = new Intent(mContext, SubCategoryGridView_Activity.class);
		// The sub-category screen is reopened with the filter and header taken from
		// GlobalVariable, then the current instance is finished.
		nextActivity.putExtra("filterString", GlobalVariable.filterString);
		nextActivity.putExtra("headerText", GlobalVariable.headerText);
		mContext.startActivity(nextActivity);

		 Activity act = (Activity) mContext;
	     act.finish();
	     
		
	}

}
