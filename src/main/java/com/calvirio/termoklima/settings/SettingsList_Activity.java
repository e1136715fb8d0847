/*
 * Shows the settings menu as a list and opens a different screen for each entry tapped. onCreate
 * builds itemList, with an optional subscription entry first, then hands it to a
 * CustomListViewAdapter. onItemClick maps the tapped position back to an entry in that same order.
 * Each web page gets the same position number whether or not the subscription entry is shown. A
 * second path reads banner rows from the BannerImageInfo table through DataBaseHelperForCategory.
 * It loads each stored image file into the ViewFlipper, which cycles when there is more than one
 * banner.
 */
package com.calvirio.termoklima.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.purchase.SubscriptionMaster;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;

import java.util.ArrayList;

/**
 * The activity is its own item-click listener, so the row order built in onCreate and the branches
 * in onItemClick must be kept in step.
 */
public class SettingsList_Activity extends Activity implements AdapterView.OnItemClickListener {

	LinearLayout back;
	ListView listView;
	ArrayList<String> itemList;
	DataBaseHelperForCategory mydb;
	SQLiteDatabase db;
	ImageView bannerImage ;
	RelativeLayout bannerBase ;
	ProgressBar bannerProgress ;
	ViewFlipper bannerBaseFlipper ;
	Context mContext ;
	
	/**
	 * Read once in onCreate. The tablet banner query uses it to choose landscape or portrait rows,
	 * so a later rotation only changes it if the activity is recreated.
	 */
	private int mOrient;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingslist);
		mContext = this;

		// The order of these additions fixes the positions that onItemClick decodes. With the
		// subscription entry on, every later entry moves down by one.
		itemList = new ArrayList<String>();
		if(URL_Key.isSubscriptionOn){
			itemList.add(getString(R.string.subscription));
		}
		itemList.add(getString(R.string.aboutUs));
		itemList.add(getString(R.string.Web_Site));
		itemList.add(getString(R.string.Privacy_Policy));
		itemList.add(getString(R.string.Terms_and_use));
		itemList.add(getString(R.string.Report_bug));
		itemList.add(getString(R.string.Need_app));

		Resources appR = getBaseContext().getResources();
		Configuration cfg = appR.getConfiguration();
		mOrient = cfg.orientation;
		// downloadBannerImage asks this helper for a readable database again before it runs a
		// query.
		mydb = new DataBaseHelperForCategory(mContext);
		db = mydb.getReadableDatabase();
		
		// Must run after itemList is filled, because the adapter is built from that list.
		initializationView();
	}

	private void initializationView() {
		listView = (ListView)findViewById(R.id.settingsitem);
		CustomListViewAdapter adapter = new CustomListViewAdapter(SettingsList_Activity.this, R.layout.listitem, itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		back = (LinearLayout)findViewById(R.id.back);
		bannerBase = (RelativeLayout)findViewById(R.id.bannerBase);
        bannerProgress = (ProgressBar)findViewById(R.id.bannerProgress);
        bannerBaseFlipper = (ViewFlipper)findViewById(R.id.flipper1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example with subscription on: the list is subscription, about, web site, privacy, terms,
		// report bug, need app. Position 0 opens the subscription screen and position 1 the about
		// screen. Position 2 sends web page 1.
		if (URL_Key.isSubscriptionOn) {
			if (position<=0) {
				Intent in = new Intent(SettingsList_Activity.this,SubscriptionMaster .class);
				startActivity(in);
			}
			else if (position==1) {
				Intent in = new Intent(SettingsList_Activity.this,SettingDiscription.class);
				// The about screen gets an empty header.
				in.putExtra("header", "");
				startActivity(in);
			}
			else {
				// the subscription entry shifts the web pages down by one
				int positionnew = position-1;
				Log.i("Her is the Position", "Position"+positionnew);
				Intent in = new Intent(SettingsList_Activity.this,SettingWebViewActivity.class);
				in.putExtra("position", "" + positionnew);
				// The header uses the unshifted position because itemList still holds the
				// subscription entry. Position 2 gives positionnew 1 with the Web_Site title.
				in.putExtra("header", itemList.get(position));
				startActivity(in);
			}
		}
		else {
			// Without subscription the about entry is at position 0, so any position up to 0 opens
			// it.
			if (position<=0) {
				Intent in = new Intent(SettingsList_Activity.this,SettingDiscription.class);
				in.putExtra("header", "");
				startActivity(in);
			}
			else {
				Log.i("Her is hte Position", "Position"+position);
				Intent in = new Intent(SettingsList_Activity.this,SettingWebViewActivity.class);
				// No shift is needed here, because Web_Site already sits at position 1. Both
				// branches therefore pass the same page number for the same entry.
				in.putExtra("position", "" + position);
				in.putExtra("header", itemList.get(position));
				startActivity(in);
			}
		}
	}
	
	private void downloadBannerImage() {
        db = mydb.getReadableDatabase();
        String query;
        // A true device selection picks the tablet rows and false picks the phone rows.
        if(SessionManager.getDeviceSelection()){
            query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
        }else{
            query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
        }
        Cursor mcCursor = db.rawQuery(query, null);    
        mcCursor.moveToFirst();
        if (mcCursor.getCount() < 0) {
            bannerBase.setVisibility(View.GONE);
            
        }else{
        	// banners stored on the device are only shown while offline
        	if(!new ConnectionDetector(mContext).isConnectingToInternet()){
            if(SessionManager.getDeviceSelection()){
                // Tablet banners are narrowed by the orientation captured in onCreate. Phone
                // banners are queried without an orientation filter.
                if(mOrient == Configuration.ORIENTATION_LANDSCAPE){
                    query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
                    executeQueryGetImageName(query,bannerBaseFlipper,bannerBase,bannerProgress,mContext);
                }else{
                    query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
                    executeQueryGetImageName(query,bannerBaseFlipper,bannerBase,bannerProgress,mContext);
                }
            }else{
                query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
                executeQueryGetImageName(query,bannerBaseFlipper,bannerBase,bannerProgress,mContext);
            }         
		}
        }
    }
	
	
	/**
	 * Fills the flipper with one inflated banner view per row of the query. The query must return
	 * the image file name in column 0 and the navigate URL in column 1.
	 */
	protected void executeQueryGetImageName(String query,ViewFlipper flipper,RelativeLayout base,ProgressBar progress,Context ctx){
        SQLiteDatabase db2;
        // Opens its own helper on the passed context rather than reusing the activity's mydb.
        DataBaseHelperForCategory mydb2 = new DataBaseHelperForCategory(ctx);
        db2 = mydb2.getReadableDatabase();
        Cursor mcCursor = db2.rawQuery(query, null);    
        mcCursor.moveToFirst();
        if (mcCursor.getCount()>0) {
            // The cursor was moved to the first row above, and each pass advances it once. Passes
            // and rows therefore match one to one.
            for (int i = 0; i < mcCursor.getCount(); i++) {
               
            View child = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bannerimage, null);
            ImageView bannerImage = (ImageView)child.findViewById(R.id.imageView);
            // The file is read from the app folder under the external storage root, named by
            // column 0. A missing file gives a null bitmap, which leaves the image empty.
            String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName) + "/"+mcCursor.getString(0);
            Log.i("THe banner image path", "Is hre "+path);
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			bannerImage.setImageBitmap(bitmap);
			Log.i("url in tag", "" + mcCursor.getString(1));
            // The navigate URL is kept as the view's tag so a later click can read it.
            bannerImage.setTag(mcCursor.getString(1));
			flipper.addView(child);
			
			mcCursor.moveToNext();
    		}
    		// A single banner stays static, and only two or more start the automatic flipping.
    		if(mcCursor.getCount()>1){
            	flipper.startFlipping();	
            }
    	}else{
    		// With no matching rows the whole banner area is hidden.
    		base.setVisibility(View.GONE);
    	}
        // The progress spinner is hidden in both branches once loading ends.
        progress.setVisibility(View.GONE);
    }
}
