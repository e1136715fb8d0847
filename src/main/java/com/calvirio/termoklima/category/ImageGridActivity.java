/*
 * Shows the top-level product categories as an image grid, with a banner strip and header buttons.
 * onCreate picks the tablet or phone layout and wires the views. A background task then reads the
 * rows whose parent id is "0" from the local category table into categoryList and the matching
 * imageUrls array, and only after that attaches an ImageAdapter; with no rows it opens the PDF
 * home screen instead. When online, each tile loads its image from its URL and saves a PNG copy in
 * a folder on external storage; when offline, tiles decode that saved copy. Tapping a tile opens
 * the subcategory grid for that category, and refresh clears the cached tables and starts a new
 * download.
 */
package com.calvirio.termoklima.category;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.termoklima.PDFView.PdfHomeScreen_Activity;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.SlideHolder;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.settings.WebViewActivity;
import com.calvirio.termoklima.url.URL_Key;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends AbsListViewBaseActivity implements View.OnClickListener {

    /**
     * Read from the resource configuration in onCreate, on tablets only. It picks the banner query
     * and the column count (4 in landscape, 3 otherwise). On phones it keeps its default, but it
     * is only read on the tablet path.
     */
    private int mOrient;
    /**
     * Set in initializationView. Like mContext, it refers to this activity.
     */
    private Context context;
    /**
     * db holds the most recent readable database opened by downloadBannerImage or fillImagesUrls;
     * both are closed when a tile is tapped.
     */
    DataBaseHelperForCategory mydb;
    SQLiteDatabase db;
    /**
     * Kept parallel to imageUrls: index i in each comes from the same cursor row, so the adapter
     * can use one position for both.
     */
    ArrayList<CategoryModel> categoryList;
    /**
     * Its length is the number of top-level category rows, and it serves as the adapter's item
     * count.
     */
    String[] imageUrls;
    SlideHolder slide;
    ImageButton menu, settings, refresh;
    GridView gridview;
    /**
     * A folder on external storage named by a string resource. Tiles write downloaded images here
     * and read them back when offline.
     */
    String sdCardPath;
    DisplayImageOptions options;
    private SimpleFacebook mSimpleFacebook;

    RelativeLayout bannerBase;
    ViewFlipper bannerBaseFlipper;
    ImageView bannerImage;
    ProgressBar bannerProgress;
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A true device selection means the tablet layout, which keeps the current orientation;
        // phones are locked to portrait and use the list layout.
        if(SessionManager.getDeviceSelection()) {
            Resources appR = getBaseContext().getResources();
            Configuration  cfg=appR.getConfiguration();
            mOrient=cfg.orientation;
            Log.i("Image Grid Activity", "Call Here");
            setContentView(R.layout.category_base);
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.categories00list);
        }

        mContext = this;

        // The loader must be initialised before any tile calls loadImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        // This has to run before the task and the banner code, because both use mydb, listView and
        // the banner views it assigns.
        initializationView();

        // load the top-level categories from the database and fill the grid
        new LoadCategoriesTask().execute();

        // The banner rows are queried right away on the main thread while the categories load in
        // the background.
        downloadBannerImage();

        // The grid shows categoryList in order, so the tapped position indexes straight into it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The subcategory screen gets the tapped category's id as its filter and its name
                // as its header.
                Intent in = new Intent(context, SubCategoryGridView_Activity.class);
                in.putExtra("filterString", categoryList.get(position).getCat_id());
                in.putExtra("headerText", categoryList.get(position).getCat_name());
                startActivity(in);
                Constants.activityStack.add(mContext);

                // The helper and database are closed after navigating away; any failure while
                // closing is ignored.
                try {
                    mydb.close();
                    db.close();
                } catch (Exception e) {
                }

            }
        });

    }


    /**
     * Shows the banner flipper only when online; the query is chosen per device type and, for
     * tablets, per orientation captured in onCreate.
     */
    private void downloadBannerImage() {
        // The first query runs against the device type only. The banner itself is hidden whenever
        // there is no connection, and otherwise it is filled from a more specific query.
        db = mydb.getReadableDatabase();
        String query;
        if(SessionManager.getDeviceSelection()){
            query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
        } else{
            query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
        }
        Cursor mcCursor = db.rawQuery(query,null);
        mcCursor.moveToFirst();

        if(mcCursor.getCount() >= 0){
            if(new ConnectionDetector(mContext).isConnectingToInternet()){
                // Example: a tablet captured in landscape filters on deviceType 'tablet' and
                // orientation 'landscape'; a phone ignores orientation. The inherited
                // executeQueryGetImageName receives the flipper, base and progress views to fill.
                if(SessionManager.getDeviceSelection()){
                    if(mOrient == Configuration.ORIENTATION_LANDSCAPE){
                        query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
                        executeQueryGetImageName(query, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
                    }else{
                        query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
                        executeQueryGetImageName(query, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
                    }
                }else{
                    query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
                    executeQueryGetImageName(query, bannerBaseFlipper, bannerBase, bannerProgress, mContext);
                }
            }else{
                bannerBase.setVisibility(View.GONE);
            }
        }else{
            bannerBase.setVisibility(View.GONE);
        }
        // Only the cursor is closed here; db stays assigned so the tile-tap handler can close it
        // later.
        mcCursor.close();
    }

    private void initializationView() {
    	
        context = this;
        TextView header = (TextView) findViewById(R.id.Topheader);
        header.setText(getString(R.string.app_name));
        categoryList = new ArrayList<>();
        mydb = new DataBaseHelperForCategory(context);

        // listView (inherited) and gridview both resolve R.id.gridview. listView gets the adapter
        // and the click listener, and gridview gets its column count set from the adapter.
        listView = (GridView) findViewById(R.id.gridview);

        settings = (ImageButton) findViewById(R.id.settings);
        settings.setOnClickListener(this);
        slide = (SlideHolder) findViewById(R.id.slideHolder);

        menu = (ImageButton) findViewById(R.id.menu);
        menu.setOnClickListener(this);

        refresh = (ImageButton) findViewById(R.id.refresh);
        refresh.setOnClickListener(this);

        gridview = (GridView) findViewById(R.id.gridview);
        bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
        bannerProgress = (ProgressBar)findViewById(R.id.bannerProgress);
        bannerBaseFlipper = (ViewFlipper)findViewById(R.id.flipper1);
        
        // The social buttons are looked up only in the tablet layout, so on phones their onClick
        // cases are never reached from this screen.
        if(SessionManager.getDeviceSelection()){
        	
        	Log.i("======>>", "======= Tqablet Part Execute here");
            Button facebook = (Button) findViewById(R.id.facebook);
            Button linkedin = (Button) findViewById(R.id.linkedIn);
            
            
            Log.i("facebook ===", "facebook====="+linkedin);
            Button twitter = (Button) findViewById(R.id.twitter);
            Button web = (Button) findViewById(R.id.web);

            // A string resource equal to "no" (in any case) hides the Facebook or Twitter button;
            // the LinkedIn and web buttons are always shown.
            if (getString(R.string.facebook_application).equalsIgnoreCase("no")) {
                facebook.setVisibility(View.GONE);
            }

            if (getString(R.string.twitter_application).equalsIgnoreCase("no")) {
                twitter.setVisibility(View.GONE);
            }

            facebook.setOnClickListener(this);
            twitter.setOnClickListener(this);
            web.setOnClickListener(this);
            linkedin.setOnClickListener(this);
        }
    }

    /**
     * Takes no real input. The Long result is always 0 and is ignored in onPostExecute.
     */
    private class LoadCategoriesTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected Long doInBackground(String... urls) {
            long totalSize = 0;
                // Runs on the worker thread, so categoryList and imageUrls are complete before
                // onPostExecute attaches the adapter.
                fillImagesUrls();

            return totalSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is shown here and hidden in onPostExecute.
            SessionManager.progressLoader(mContext, true);
        }

        protected void onProgressUpdate(Integer... progress) {
            SessionManager.progressLoader(mContext, false);
        }

        protected void onPostExecute(Long result) {
            SessionManager.progressLoader(mContext, false);

            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The adapter is attached only at this point because getCount reads imageUrls.length,
            // which is null until fillImagesUrls has run.
            listView.setAdapter(new ImageAdapter());
        }
    }

    private void fillImagesUrls() {
    	
        // mkdir creates only the last folder, so the external storage root must already exist.
        File direct = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName));
        if (!direct.exists()) {
            direct.mkdir();
        }

        sdCardPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName);

        db = mydb.getReadableDatabase();
        // Parent id "0" marks top-level categories. Cursor columns follow the projection: 1 is the
        // category id, 2 the name, 3 the image URL, 4 the created value, 5 the parent id and 6 the
        // saved image file name.
        Cursor cursor = db.query("CategoryData", new String[]{"_id", "_cat_id", "_cat_name", "_cat_image", "_created", "_parent_id", "_imageName"},
                "_parent_id=?", new String[]{
                "0"}, null, null, null);
        cursor.moveToFirst();

        // Example: 5 top-level rows give an imageUrls array of length 5 and 5 models in
        // categoryList, in cursor order, so the indexes line up.
        imageUrls = new String[cursor.getCount()];

        if(cursor.getCount() > 0){
            for (int i = 0; i < cursor.getCount(); i++) {
                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setCat_id(cursor.getString(1));

                categoryModel.setCat_name(cursor.getString(2));
                categoryModel.setCat_image(cursor.getString(3));
                imageUrls[i] = cursor.getString(3);
                categoryModel.setCreated(cursor.getString(4));
                categoryModel.setParent_id(cursor.getString(5));
                categoryModel.setImage_name(cursor.getString(6));
                categoryList.add(categoryModel);
                cursor.moveToNext();
            }
        }else{
        	
        	// With no top-level categories, this opens the tablet or phone PDF home screen with
        	// cat_id "0" and finishes this activity. The call happens on the task's worker thread.
        	if(SessionManager.getDeviceSelection()){

                Intent in = new Intent(context, PDFHomeScreen_Activity_Tablet.class);
                in.putExtra("cat_id", "0");
                startActivity(in);
                finish();
            }else{
                Intent in = new Intent(context, PdfHomeScreen_Activity.class);
                in.putExtra("cat_id", "0");
                startActivity(in);
                finish();
            }
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        
            // Opens the inherited sharing dialog.
            case R.id.menu:
                showIconSharingDialog(mContext);
                break;
                
            case R.id.settings:
            	
            	
                // Tablets slide the side panel open or closed; phones open settings through
                // callSettings.
                if(SessionManager.getDeviceSelection()){
                    slide.toggle();
                }else {
                    callSettings();
                }
                break;
                
            case R.id.refresh:
            	
                // Refresh works only when online. It empties both cached tables if they hold rows,
                // then starts DownloadFilesTask with a URL built from the key constants, the
                // application-name resource, the device token and device type "android". When
                // offline it shows a long toast instead.
                if(new ConnectionDetector(mContext).isConnectingToInternet()){
                    if (mydb.ifTableContainsRow("CategoryData")) {
                        mydb.deleteAllRows("CategoryData");
                    }
                    if (mydb.ifTableContainsRow("BannerImageInfo")) {
                        mydb.deleteAllRows("BannerImageInfo");
                    }
                    new DownloadFilesTask(mContext).execute(URL_Key.CATEGORY_LIST + URL_Key.APP_NAME_FOR_CATEGORY + getString(R.string.application_name)
                            + URL_Key.DEVICETOKEN + SessionManager.getDeviceToken() + URL_Key.DEVICETYPE + "android");
                }else{
                    Toast.makeText(mContext, "Yenileme Internete ba\u00c4\u0178l\u00c4\u00b1 oldu\u00c4\u0178unuz zaman \u00c3\u00a7al\u00c4\u00b1\u00c5\u0178maktad\u00c4\u00b1r", Toast.LENGTH_LONG).show();
                }

                break;
            // Each social button opens WebViewActivity, with URL_TYPE naming which link to load.
            case R.id.facebook:
            	Intent i = new Intent(mContext, WebViewActivity.class);
                i.putExtra("URL_TYPE", "facebook");
                startActivity(i);
            	break;
            case R.id.twitter:
            	Intent is = new Intent(mContext, WebViewActivity.class);
                is.putExtra("URL_TYPE", "twitter");
                startActivity(is);
            	break;
            case R.id.linkedIn:
            	Intent i1 = new Intent(mContext, WebViewActivity.class);
                i1.putExtra("URL_TYPE", "linkedin");
                startActivity(i1);
            	break;
            case R.id.web:
            	Intent i3 = new Intent(mContext, WebViewActivity.class);
                i3.putExtra("URL_TYPE", "web");
                startActivity(i3);
            	break;
        }
    }

    /**
     * getItem returns null, so callers work from the position, as the click listener does with
     * categoryList.
     */
    public class ImageAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            
        	// The column count is set again on every getView call: 4 for a tablet in landscape, 3
        	// for a tablet in portrait, 2 for a phone.
        	if(SessionManager.getDeviceSelection()){

        		if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
                	gridview.setNumColumns(4);
                }else{
                	gridview.setNumColumns(3);
                }
        		
        	}else{
        		gridview.setNumColumns(2);
        	}

            final ViewHolder holder;
            // A new tile inflates the layout for its device type and keeps its three subviews in a
            // holder stored as the view's tag.
            if (convertView == null) {
            	if(SessionManager.getDeviceSelection()){
            		 view = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);            		
            	} else{
            		 view = getLayoutInflater().inflate(R.layout.item_grid_image00phone, parent, false);
            	}
                assert view != null;
               
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.image);
                holder.catName = (TextView) view.findViewById(R.id.catName);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);

                view.setTag(holder);
            } else {
            	
                // A recycled tile reuses its holder. Each recycle also clears the loader's disc
                // and memory caches, so later loads fetch their images again.
                holder = (ViewHolder) view.getTag();
                imageLoader.clearDiscCache();
                imageLoader.clearMemoryCache();
            }

            // When offline, the tile decodes the file saved under sdCardPath with the category's
            // image name. The name "no_image" (in any case) shows the error drawable instead. If
            // the file is missing, decodeFile returns null and the image view is left empty.
            if (!(new ConnectionDetector(context).isConnectingToInternet())) {

                Log.i("No imag is here", "name=>" + categoryList.get(position).getImage_name());

                if (!(categoryList.get(position).getImage_name().equalsIgnoreCase("no_image"))) {

                    Bitmap myBitmap = BitmapFactory.decodeFile(sdCardPath + "/" + categoryList.get(position).getImage_name());

                    Log.i("%%%%%%%%%%", "name=>" + categoryList.get(position).getImage_name());

                    Log.i("No imag is here", "name=>" + myBitmap);

                    holder.imageView.setImageBitmap(myBitmap);
                    // Names longer than 19 characters get text size 16; shorter names keep the
                    // layout's size.
                    if (categoryList.get(position).getCat_name().length() > 19) {
                        holder.catName.setTextSize(16);
                    }
                    holder.catName.setText(categoryList.get(position).getCat_name());
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_error);
                    if (categoryList.get(position).getCat_name().length() > 19) {
                        holder.catName.setTextSize(16);
                    }
                    holder.catName.setText(categoryList.get(position).getCat_name());
                }
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            
            // This is checked separately from the offline branch, so connectivity is tested again
            // here.
            if (new ConnectionDetector(context).isConnectingToInternet()) {
				if (categoryList.get(position).getCat_name().length() > 19) {
					holder.catName.setTextSize(16);
				}
				holder.catName.setText(categoryList.get(position).getCat_name());
				// The tile remembers the position it shows now, so a late load for a position it
				// showed before does not paint it.
				holder.imageView.setTag(position);

				// loadImage hands the bitmap back through callbacks instead of binding it to a
				// view. The result is applied as the image view's background, which is separate
				// from the bitmap set on the offline path.
				imageLoader.loadImage(imageUrls[position], new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// While loading, the background shows the error drawable and the progress
						// bar is visible, starting at 0.
						holder.imageView.setBackgroundResource(R.drawable.ic_error);
						holder.progressBar.setProgress(0);
						holder.progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						holder.progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						BitmapDrawable ob = new BitmapDrawable(loadedImage);
						// Only the painting depends on the tag check. The file below is written
						// for this position even when the tile has moved on.
						if (Integer.valueOf(position).equals(holder.imageView.getTag())) {
							holder.imageView.setBackgroundDrawable(ob);
						}
						// Each finished load replaces the saved copy for this category with a PNG;
						// PNG is lossless, so the quality value 70 has no effect. Write failures
						// are printed and skipped, and the progress bar is hidden either way.
						File file = new File(sdCardPath, categoryList.get(position).getImage_name());
						if (file.exists())
							file.delete();
						try {
							file.createNewFile();
							FileOutputStream fos = new FileOutputStream(file);
							loadedImage.compress(Bitmap.CompressFormat.PNG, 70, fos);
							fos.flush();
							fos.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						holder.progressBar.setVisibility(View.GONE);
					}
				});
			}
			return view;
        }

        /**
         * Caches a tile's subviews so recycled tiles skip findViewById.
         */
        class ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;
            TextView catName;
        }
    }

    private AlertDialog dialogshare;
    private static final int DIALOG_SHARING_MENU = 1;
}
