/*
 * Shows a web page chosen by the intent's URL_TYPE extra inside an in-app WebView with JavaScript
 * and zoom. Facebook, Twitter and LinkedIn each map to a URL string resource, and any other value
 * loads the general web application URL. A page loads only when ConnectionDetector reports a
 * connection; otherwise a toast is shown. MyWebViewClient keeps followed links inside the same
 * view. Banner helpers read BannerImageInfo rows and fill a ViewFlipper with image files from
 * external storage, as the settings list screen does.
 */
package com.calvirio.termoklima.settings;

import android.app.Activity;
import android.content.Context;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;

public class WebViewActivity extends Activity {
	LinearLayout back;
	WebView view;
	String urlType;
	private SQLiteDatabase sqlitedb;
	/**
	 * Orientation read once at creation, used to choose tablet banner rows.
	 */
	private int mOrient;
	
	private Context mContext;
	
	DataBaseHelperForCategory mydb;
	RelativeLayout bannerBase ;
	ProgressBar bannerProgress ;
	ViewFlipper bannerBaseFlipper ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu00webview);
		
		Resources appR = getBaseContext().getResources();
		Configuration cfg = appR.getConfiguration();
		mOrient = cfg.orientation;
		
		mContext = this;
		bannerProgress = (ProgressBar)findViewById(R.id.bannerProgress);
        bannerBaseFlipper = (ViewFlipper)findViewById(R.id.flipper1);
		mydb = new DataBaseHelperForCategory(mContext);
		sqlitedb = mydb.getReadableDatabase();

		view = (WebView) findViewById(R.id.whitetextview);
		back = (LinearLayout)findViewById(R.id.back);
		// JavaScript is switched on before any URL is loaded, so the first page runs with it.
		view.getSettings().setJavaScriptEnabled(true);
		bannerBase = (RelativeLayout)findViewById(R.id.bannerBase);
	   	  view.getSettings().setSupportZoom(true);
	      view.getSettings().setBuiltInZoomControls(true);
		// Without this client, links tapped in the page would be handed to another app.
		view.setWebViewClient(new MyWebViewClient());
	
		// The intent must carry URL_TYPE. A missing extra leaves urlType null, and the comparison
		// below then throws.
		urlType = getIntent().getStringExtra("URL_TYPE");	
		// Matching ignores case, so "Facebook" and "facebook" both select the same page.
		if (urlType.equalsIgnoreCase("facebook")) {
			if(new ConnectionDetector(mContext).isConnectingToInternet()){
				view.loadUrl(getString(R.string.facebook_application));	
			}else {
				// Offline, nothing is loaded and the view stays blank apart from this message.
				Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
			}
			
		} else if(urlType.equalsIgnoreCase("twitter")) {
			if(new ConnectionDetector(mContext).isConnectingToInternet()){
				view.loadUrl(getString(R.string.twitter_application));	
			}else {
				Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
			}
			
		} else if(urlType.equalsIgnoreCase("linkedin")){
			if(new ConnectionDetector(mContext).isConnectingToInternet()){
				view.loadUrl(getString(R.string.linkedinLink));	
			}else {
				Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
			}
		} else {
			if(new ConnectionDetector(mContext).isConnectingToInternet()){
				view.loadUrl(getString(R.string.web_application));	
			}else {
				Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();
			}
			
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Queries the banner rows for the current device type, then picks a narrower query by device
	 * and orientation for executeQueryGetImageName.
	 */
	private void downloadBannerImage() {
        sqlitedb = mydb.getReadableDatabase();
        String query;
        if(SessionManager.getDeviceSelection()){
            query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
        }else{
            query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
        }
        Cursor mcCursor = sqlitedb.rawQuery(query, null);    
        mcCursor.moveToFirst();
        if (mcCursor.getCount() >= 0 && new ConnectionDetector(mContext).isConnectingToInternet()) {
        	if(!new ConnectionDetector(mContext).isConnectingToInternet()){
            if(SessionManager.getDeviceSelection()){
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
        }else{
            // A row count is never negative, so this branch is taken when there is no connection.
            // The banner area is then hidden.
            bannerBase.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Same flipper-filling logic as in the settings list screen, except each banner view gets a
	 * transparent background.
	 */
	protected void executeQueryGetImageName(String query,ViewFlipper flipper,RelativeLayout base,ProgressBar progress,Context ctx){
        SQLiteDatabase db;
        DataBaseHelperForCategory mydb = new DataBaseHelperForCategory(ctx);
        db = mydb.getReadableDatabase();
        Cursor mcCursor = db.rawQuery(query, null);    
        mcCursor.moveToFirst();
        if (mcCursor.getCount()>0) {
            for (int i = 0; i < mcCursor.getCount(); i++) {
        
            View child = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bannerimage, null);
            ImageView bannerImage = (ImageView)child.findViewById(R.id.imageView);
            // The transparent colour lets the layout behind the banner show around the image.
            child.setBackgroundColor(getResources().getColor(R.color.app_transparent)) ;
            
          // Column 0 is ImageName, joined to the external storage root and the app folder name.
          String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName) + "/"+mcCursor.getString(0);
          Log.i("THe banner image path", "Is hre "+path);
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			bannerImage.setImageBitmap(bitmap);
			Log.i("url in tag", "" + mcCursor.getString(1));
            bannerImage.setTag(mcCursor.getString(1));
			flipper.addView(child);
			
			mcCursor.moveToNext();
    		}
    		// Flipping starts only with at least two banners.
    		if(mcCursor.getCount()>1){
            	flipper.startFlipping();	
            }
    	}else{
    		// An empty result hides the banner container.
    		base.setVisibility(View.GONE);
    	}
        // The spinner is hidden whether or not any banner was added.
        progress.setVisibility(View.GONE);
    }

	/**
	 * Installed on the view in onCreate, before any URL is loaded.
	 */
	private class MyWebViewClient extends WebViewClient {           
		       @Override 
		             public boolean shouldOverrideUrlLoading(WebView view, String url) {
		         // The URL is loaded into this same view, so links never hand off to an external
		         // browser; true tells the view that it is handled.
		         view.loadUrl(url);
		         return true;
		     }      
		 }
}
