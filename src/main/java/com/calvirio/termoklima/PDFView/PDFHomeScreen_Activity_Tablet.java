/*
 * Shows the PDF issues of one category as shelves of cover cards, and lets the user download,
 * pause, resume, cancel, open, delete or buy each issue. onCreate reads the category's rows from
 * the local PdfDetails table. When the device is online and the table holds no rows for the
 * category, it first fetches the list from the server through DownloadFilesTask, stores it, and
 * then reads it back. getValuesFromDb and its tab-filtered variant build displayPdfInfo, which
 * createSelfView and addPdfIntoSelf turn into shelves whose views share the position tag the click
 * handlers use as an index. Running downloads live in the static listAsynch list and paused ones
 * in playAndPouseList, and after each rebuild timers refresh the progress views of up to three
 * downloads.
 */
package com.calvirio.termoklima.PDFView;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.calvirio.termoklima.R;
import com.calvirio.termoklima.category.Constant;
import com.calvirio.termoklima.category.PDFGridViewBaseActivity;
import com.calvirio.termoklima.category.ShareOnFacebook;
import com.calvirio.termoklima.category.Utility;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.SlideHolder;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.settings.WebViewActivity;
import com.calvirio.termoklima.url.URL_Key;
import com.calvirio.termoklima.url.UrlConnectionWithoutJson;
import com.artifex.mupdf.MuPDFActivity;
import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.artifex.mupdf.sharing.TwitterLogin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout and the shelf width depend on the device selection flag and the orientation:
 * landscape tablets get three cards per shelf, everything else two.
 */
public class PDFHomeScreen_Activity_Tablet extends PDFGridViewBaseActivity
		implements View.OnClickListener, View.OnLongClickListener {
	SlideHolder slide;
	private String categoryId;
	LinearLayout gridview;
	ImageButton menu;
	ImageButton settings,refresh;
	Button tab1, tab2, tab3;
	private Context context;
	/**
	 * Position of the card whose button started the last purchase; updatePurchaseStatus relabels
	 * that card's button when billing reports the product as bought. Being static, it is shared by
	 * every instance of this screen.
	 */
	static int globalPositionForinAppChanges;
	public static ArrayList<AsyncTask<Void, Void, Void>> lastProgressAsynchTask;
	/**
	 * The downloads in progress, each pairing a task with its card views and pid. downloadClick
	 * starts a new one only while fewer than three are listed. Completion, cancel and resume
	 * remove entries, while a paused download keeps its entry and so still counts toward the
	 * three. onCreate replaces it with an empty list.
	 */
	public static ArrayList<OrientationMaintainView> listAsynch;
	/**
	 * Rebuilt with every createSelfView: one record for each running download whose card appears
	 * on the new shelves, in shelf order. The refresh timers read entries 0, 1 and 2.
	 */
	ArrayList<MaintainProgressModel> progressSeekList;
	/**
	 * Paused downloads, each holding the byte offset, last progress, size text and card views
	 * needed to resume. addPdfIntoSelf relabels the pause button to "c" for any card whose pid is
	 * listed here.
	 */
	ArrayList<PlayAndPouseModel> playAndPouseList;
	ArrayList<ImageView> gridImageList;
	byte[] bytes;
	byte[] mergedByte;
	SeekBar cloneSeekBar;
	TextView clonepdfSize;
	ArrayList<Integer> cancel_tag;
	/**
	 * View bundle of each card, indexed by the same position as displayPdfInfo and gridImageList,
	 * so the three lists must be appended in the same order.
	 */
	ArrayList<Pdf_Invisible_Views> pdfInvisibleView;
	private static final int DIALOG_SHARING_MENU = 1;
	private AlertDialog dialogshare;
	private SimpleFacebook mSimpleFacebook;
	TextView pdfSizeText;
	String sdCardPath = null;
	/**
	 * One of "allPdf", "available" or "Downloaded", set by the tab buttons. The last two are
	 * matched against _pdfStatus in the filtered query, and the comparisons with "allpdf" ignore
	 * case.
	 */
	String pdfViewFilter = "allPdf";
	int k;
	/**
	 * Pids of the downloads that were resumed, appended by pouseClick.
	 */
	ArrayList<String> forSeprationpouse;
	ProgressBar mProgressBar;
	ArrayList<OrientationMaintainView> PlayPouseListForViewVisiblity;
	DataBaseHelperForCategory mydb;
	SeekBar downloadProgress_Seekbar;
	private SQLiteDatabase sqlitedb;
	private ArrayList<PdfModel> displayPdfInfo;
	/**
	 * Read by each DownloadPdf_AsynchTask when it is built. downloadClick sets it to false before
	 * a new download and pouseClick sets it to true before a resume, so it must be set before the
	 * task is constructed.
	 */
	boolean isContinueProcessRunning = false;
	// The progress refresh timers of the current shelves, cancelled when the shelves are rebuilt
	// and when the screen is destroyed.
	ArrayList<Timer> progressTimers = new ArrayList<Timer>();
	/**
	 * Confirmation popup for deleting a downloaded file, created by onLongClick and dismissed by
	 * both of its buttons.
	 */
	PopupWindow popupWindow = null;
	private boolean readyToPurchase = false;
	/**
	 * Next position to place while shelves are built. addPdfIntoSelf increments it once per card,
	 * so it must be reset to 0 before a rebuild; otherwise it already equals the list size and no
	 * card is placed.
	 */
	int scrollCount = 0;
	/**
	 * Set by parsePdfListJson and read by DownloadFilesTask.onPostExecute to choose between
	 * storing the list and showing the empty-category message.
	 */
	private boolean pdfListReceived;
	private ArrayList<PdfModel> pdfDetailList;
	ProgressBar bannerProgress; 
	/**
	 * Set in onCreate only on the tablet path, and again on each configuration change. On the
	 * phone path it keeps its default of 0, which is not landscape, so two cards go on each shelf.
	 */
	private int mOrient;
	Context mContext;
	String [] imageUrls;
	ImageView bannerImage;
	ViewFlipper bannerBaseFlipper;
	RelativeLayout bannerBase;
	DisplayImageOptions options;
	/**
	 * Product identifier of the last purchase request, taken from the card's row in downloadClick.
	 */
	private static String PRODUCT_ID = "";
	int downloadingCount = 0;
	private static String LICENSE_KEY = null; 
	private static final String LOG_TAG = "iabv3";
	boolean isOrientationPerform = false;
	BillingProcessor billingProcess ;
	/**
	 * Appended to the stored price on a card's button; a price of "25" shows as "25 TL".
	 */
	String PRICE_TAG = " TL";
	final Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tablet keeps the current orientation and uses the grid layout. A phone is locked to
		// portrait and uses the list layout, whose missing social and tab buttons
		// initializationView skips.
		if (SessionManager.getDeviceSelection()) {
			Resources r = getBaseContext().getResources();
			Configuration cfg = r.getConfiguration();
			mOrient = cfg.orientation;
			setContentView(R.layout.pdfgrid_base);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.categories00list);
		}
		mContext = this;
		gridImageList = new ArrayList<ImageView>();
		// Static flag shared with other screens; onBackPressed and pdfClick change it as this
		// screen is left.
		PdfModel.ispdfView = true;
		pdfInvisibleView = new ArrayList<Pdf_Invisible_Views>();
		cancel_tag = new ArrayList<Integer>();
		mydb = new DataBaseHelperForCategory(mContext);
		// This readable handle serves the queries below. getValuesFromDb closes it and the helper
		// after building the shelves, so later methods reopen it through mydb before use.
		sqlitedb = mydb.getReadableDatabase();
		categoryId = getIntent().getStringExtra("cat_id");
		initializationView();
		downloadBannerImage();

		// These lists are created before any shelf is built, because createSelfView and
		// addPdfIntoSelf read listAsynch and playAndPouseList for every card.
		listAsynch = new ArrayList<OrientationMaintainView>();
		lastProgressAsynchTask = new ArrayList<AsyncTask<Void, Void, Void>>();
		playAndPouseList = new ArrayList<PlayAndPouseModel>();
		forSeprationpouse = new ArrayList<String>();
		PlayPouseListForViewVisiblity = new ArrayList<OrientationMaintainView>();

		// A completed purchase calls updatePurchaseStatus, which sets the stored price to "0" and
		// relabels the card at globalPositionForinAppChanges. onBillingInitialized marks the
		// processor as ready. The messages go through showToast, whose body is empty.
		billingProcess = new BillingProcessor(this, LICENSE_KEY, new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(String productId, TransactionDetails arg1) {
				showToast("onProductPurchased: " + productId);
				updatePurchaseStatus(productId);
				
			}

			@Override
			public void onBillingError(int errorCode, Throwable error) {	
				showToast("onBillingError: " + Integer.toString(errorCode));
				System.out.println("=================="+PRODUCT_ID);
			}

			@Override
			public void onBillingInitialized() {
				readyToPurchase = true;
			}

			@Override
			public void onPurchaseHistoryRestored() {
				showToast("onPurchaseHistoryRestoredgfdfddhhdfshdfhfdsh");
			}
		});

		// Only when the device is online and the table has no rows for this category is the list
		// fetched from the server. In every other case, offline included, the stored rows are
		// shown directly.
		if (new ConnectionDetector(mContext).isConnectingToInternet()) {
			String query = "Select * from PdfDetails where _cat_Id = ?";
			Cursor cr = sqlitedb.rawQuery(query, new String[] { categoryId });
			Log.i("Cursor count is here", "Cursor" + categoryId
					+ "====Count cursor" + cr.getCount());
			if (cr.getCount() > 0) {
				if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
					getValuesFromDb(3);
				} else {
					getValuesFromDb(2);
				}
			} else {
				// The category id and the application name resource are sent as query parameters
				// of the list request.
				String finalUrl = URL_Key.GET_PDF_ACCORDING_TO_CATEGORYId
						+ "&cat_id=" + categoryId+"&app_name=" +getString(R.string.application_name);
				Log.i("Final URL", "=======>>>>" + finalUrl);
				new DownloadFilesTask().execute(finalUrl);
			}
		} else {
			if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
				getValuesFromDb(3);
			} else {
				getValuesFromDb(2);
			}
		}

	}
	/**
	 * Shows the banner images for the current device type. Tablets query the rows of their current
	 * orientation, and the query goes to the inherited executeQueryGetImageName together with the
	 * flipper, its container and its progress bar.
	 */
	private void downloadBannerImage() {
		sqlitedb = mydb.getReadableDatabase();
		String query = "";
		if (SessionManager.getDeviceSelection()) {
			query = "select imagePath ,ImageName, _NavigateUrl from "
					+ "BannerImageInfo where deviceType = 'tablet'";
		} else {
			query = "select imagePath ,ImageName , _NavigateUrl "
					+ " from BannerImageInfo where "
					+ "deviceType = 'phone'";
		}
		Cursor mcCursor = sqlitedb.rawQuery(query, null);
		mcCursor.moveToFirst();
		// A cursor count is never negative, so connectivity alone decides here: offline, the whole
		// banner area is hidden.
		if (mcCursor.getCount() >= 0 && new ConnectionDetector(mContext).isConnectingToInternet()) {
			if (SessionManager.getDeviceSelection()) {
				if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
					query = "select imagePath ,ImageName ,_NavigateUrl from "
							+ "BannerImageInfo where deviceType = 'tablet' AND orientation "
							+ " = 'landscape'";
					executeQueryGetImageName(query, bannerBaseFlipper, bannerBase,
							bannerProgress, mContext);
					
				} else {
					query = "select imagePath ,ImageName ,_NavigateUrl from "
							+ "BannerImageInfo where deviceType = 'tablet' AND orientation "
							+ " = 'portrait'";
					executeQueryGetImageName(query, bannerBaseFlipper, bannerBase,
							bannerProgress, mContext);
				}
			}else {
				query = "select imagePath ,ImageName ,_NavigateUrl from "
						+ "BannerImageInfo where deviceType = 'phone'";
				executeQueryGetImageName(query, bannerBaseFlipper, bannerBase,
						bannerProgress, mContext);
			}

		} else {
			bannerBase.setVisibility(View.GONE);
		}

	}
	/**
	 * Looks up the views and registers this activity as their click listener. The social and tab
	 * buttons exist only in the tablet layout, so they are wired only on that path.
	 */
	private void initializationView() {
		context = this;
		mydb = new DataBaseHelperForCategory(context);
		settings = (ImageButton) findViewById(R.id.settings);
		settings.setOnClickListener(this);
		menu = (ImageButton) findViewById(R.id.menu);
		menu.setOnClickListener(this);

		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		gridview = (LinearLayout) findViewById(R.id.gridview);
		slide = (SlideHolder) findViewById(R.id.slideHolder);
		
		bannerBase = (RelativeLayout)findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar)findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper)findViewById(R.id.flipper1);
		
		if (SessionManager.getDeviceSelection()) {
			Button facebook = (Button) findViewById(R.id.facebook);
			Button twitter = (Button) findViewById(R.id.twitter);
			Button linkedin = (Button) findViewById(R.id.linkedIn);
			Button web = (Button) findViewById(R.id.web);
			
			// A value of "no" in these string resources hides the matching social button.
			if(getString(R.string.facebook_application).equalsIgnoreCase("no"))
			{
				facebook.setVisibility(View.GONE);
			}
			
			if(getString(R.string.twitter_application).equalsIgnoreCase("no"))
			{
				twitter.setVisibility(View.GONE);
			}
			
			
			facebook.setOnClickListener(this);
			twitter.setOnClickListener(this);
			web.setOnClickListener(this);
			linkedin.setOnClickListener(this);

			tab1 = (Button) findViewById(R.id.alltab1);
			tab2 = (Button) findViewById(R.id.availabletab2);
			tab3 = (Button) findViewById(R.id.downloadtab3);
			
			tab1.setOnClickListener(this);
			tab2.setOnClickListener(this);
			tab3.setOnClickListener(this);
		}
	}

	/**
	 * A category id of "0" leaves the shared flag true when this screen is left, and any other id
	 * sets it to false. categoryId comes from the "cat_id" extra and must not be null here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.i("Category id ", "is here" + categoryId);
		if (categoryId.equalsIgnoreCase("0"))
			PdfModel.ispdfView = true;
		else
			PdfModel.ispdfView = false;
	}

	/**
	 * Rebuilds the shelves for the new orientation: three cards per shelf in landscape, two
	 * otherwise. With the "allPdf" filter the per-card lists and scrollCount are reset here. Other
	 * filters go through fillPdfaccordingtoTabBarSelection, which resets the same state before
	 * running the filtered query.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("CONFIGURATION CHANGE", "COnfigiration" + pdfViewFilter);
		downloadingCount = 0;
		if (pdfViewFilter.equalsIgnoreCase("allpdf")){
			// displayPdfInfo is null until a list has been read, and that exception is ignored.
			try {
				displayPdfInfo.clear();
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}

			cancel_tag.clear();
			pdfInvisibleView.clear();
			gridImageList.clear();
			// Reopened because the previous build closed the handle.
			sqlitedb = mydb.getReadableDatabase();
			scrollCount = 0;
			gridview.removeAllViews();
			isOrientationPerform = true;
			Resources r = getBaseContext().getResources();
			Configuration cfg = r.getConfiguration();
			mOrient = cfg.orientation;
			if (mOrient == Configuration.ORIENTATION_LANDSCAPE)
				getValuesFromDb(3);
			else
				getValuesFromDb(2);
		}else{
			fillPdfaccordingtoTabBarSelection();
		}

		// The flipper is stopped and emptied before the banners are reloaded, so the images chosen
		// for the old orientation do not stay among the new ones.
		bannerBaseFlipper.stopFlipping();
		bannerBaseFlipper.removeAllViews();
		downloadBannerImage();

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view. The menu button opens the sharing dialog and
		// the settings button toggles the slide-in panel.
		switch (v.getId()) {
		case R.id.menu:
			showIconSharingDialog(context);
			break;

		case R.id.settings:
			slide.toggle();
			break;

		// Refresh deletes this category's stored rows and restarts this screen with the same
		// cat_id. The new onCreate then finds no rows and fetches the list from the server again.
		case R.id.refresh:
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				sqlitedb = mydb.getWritableDatabase();
				String query = "DELETE FROM PdfDetails WHERE _cat_Id = ?";
				sqlitedb.execSQL(query, new Object[] { categoryId });
				sqlitedb.close();
				mydb.close();
				Intent in = new Intent(context,PDFHomeScreen_Activity_Tablet.class);
				in.putExtra("cat_id", categoryId);
				startActivity(in);
				finish();
			}else
			{
				Toast.makeText(mContext, "Yenileme Internete ba\u00c3\u201e\u00c5\u00b8l\u00c3\u201e\u00c2\u00b1 oldu\u00c3\u201e\u00c5\u00b8unuz zaman \u00c3\u0192\u00c2\u00a7al\u00c3\u201e\u00c2\u00b1\u00c3\u2026\u00c5\u00b8maktad\u00c3\u201e\u00c2\u00b1r", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		// Each social button opens WebViewActivity with a URL_TYPE extra naming the page to show.
		case R.id.facebook:
			Intent i = new Intent(context, WebViewActivity.class);
			i.putExtra("URL_TYPE", "facebook");
			startActivity(i);
			break;

		case R.id.twitter:
			Intent in = new Intent(context, WebViewActivity.class);
			in.putExtra("URL_TYPE", "twitter");
			startActivity(in);
			break;

		case R.id.linkedIn:
			Intent linkedIn = new Intent(mContext, WebViewActivity.class);
			linkedIn.putExtra("URL_TYPE", "linkedin");
			startActivity(linkedIn);
			break;
		case R.id.web:
			Intent web = new Intent(context, WebViewActivity.class);
			web.putExtra("URL_TYPE", "web");
			startActivity(web);
			break;
		// Each tab highlights itself, dims the other two, stores its filter and rebuilds the
		// shelves with it.
		case R.id.alltab1:
			tab1.setBackgroundResource(R.drawable.tab00selected);
			tab2.setBackgroundResource(R.drawable.lasttab00unselected);
			tab3.setBackgroundResource(R.drawable.lasttab00unselected);
			pdfViewFilter = "allPdf";
			fillPdfaccordingtoTabBarSelection();
			break;
		case R.id.availabletab2:
			tab1.setBackgroundResource(R.drawable.lasttab00unselected);
			tab2.setBackgroundResource(R.drawable.tab00selected);
			tab3.setBackgroundResource(R.drawable.lasttab00unselected);
			pdfViewFilter = "available";
			fillPdfaccordingtoTabBarSelection();
			break;
		case R.id.downloadtab3:
			tab1.setBackgroundResource(R.drawable.lasttab00unselected);
			tab2.setBackgroundResource(R.drawable.lasttab00unselected);
			tab3.setBackgroundResource(R.drawable.lasttab00selected);
			pdfViewFilter = "Downloaded";
			fillPdfaccordingtoTabBarSelection();
			break;
		
		default:
			break;
		}
	}

	/**
	 * Resets the per-card state and rebuilds the shelves with the current filter. If
	 * displayPdfInfo is still null, the first clear throws and the remaining resets in the block
	 * are skipped, but the filtered query below still runs.
	 */
	private void fillPdfaccordingtoTabBarSelection() {
		try {
			displayPdfInfo.clear();
		cancel_tag.clear();
		pdfInvisibleView.clear();
		gridImageList.clear();
		sqlitedb = mydb.getReadableDatabase();
		scrollCount = 0;
		gridview.removeAllViews();
		isOrientationPerform = true;
		Resources r = getBaseContext().getResources();
		Configuration cfg = r.getConfiguration();
		mOrient = cfg.orientation; 
		} catch (Exception e) {

		}
		
		if (mOrient == Configuration.ORIENTATION_LANDSCAPE)
			getValuesFromDataBaseAccordingtoTabBarClick(3,pdfViewFilter);
		else
			getValuesFromDataBaseAccordingtoTabBarClick(2,pdfViewFilter);
	}

	/**
	 * Opens the sharing menu through showDialog; any exception is ignored.
	 */
	private void showIconSharingDialog() {
		try {
			showDialog(DIALOG_SHARING_MENU);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the sharing menu. Each button dismisses it before starting its share screen, which is
	 * why the dialog is kept in dialogshare. The dialog is shown here directly.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_SHARING_MENU:

			LayoutInflater layoutInflatershare = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View textEntryViewshare = layoutInflatershare.inflate( R.layout.sharing, null);
			
			ImageButton fb,twit,mail;
			fb = (ImageButton)textEntryViewshare.findViewById(R.id.facebook) ;
			twit = (ImageButton)textEntryViewshare.findViewById(R.id.twitter) ;
			mail = (ImageButton)textEntryViewshare.findViewById(R.id.email) ;
			
			fb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogshare.dismiss();
					// The share handlers dismiss the dialog before starting the next screen. The
					// Facebook path stores the share request type in shared preferences before it
					// starts.
					printKeyHash(PDFHomeScreen_Activity_Tablet.this);
					Utility.setIntegerSharedPreference(PDFHomeScreen_Activity_Tablet.this, "FacebookRequest", Constant.FACEBOOK_SHARED);
					startActivity(new Intent(PDFHomeScreen_Activity_Tablet.this, ShareOnFacebook.class));
				}
			});
			
			// The twitter and mail screens receive isFromCategoryList so they know they were
			// opened from this list.
			twit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogshare.dismiss();
					Intent myIntent = new Intent(mContext, TwitterLogin.class);
					myIntent.putExtra("isFromCategoryList", true);
					startActivity(myIntent);
				}
			});
			
			mail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogshare.dismiss();
					Intent myIntent = new Intent(mContext, EmailSharing.class);
					myIntent.putExtra("isFromCategoryList", true);
					startActivity(myIntent);
					
				}
			});
			
			AlertDialog.Builder buildershare = new AlertDialog.Builder(this,R.style.NewDialog);
			buildershare.setView(textEntryViewshare);
			dialogshare = buildershare.create();
			dialogshare.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogshare.setCanceledOnTouchOutside(true);
			// Places the menu in the top right corner, 50 pixels down from the top, with no
			// horizontal offset.
			WindowManager.LayoutParams wmlp1 = dialogshare.getWindow().getAttributes();
			wmlp1.x = 0;
			wmlp1.y = 50;
			wmlp1.gravity = Gravity.TOP | Gravity.RIGHT;
			dialogshare.getWindow().setAttributes(wmlp1);
			dialogshare.show();
			break;

		default:
			break;
		}

		return null;
	}

	

	/**
	 * Releases the billing processor and cancels the progress timers before the activity is torn
	 * down, so no timer keeps posting updates for views of a destroyed screen.
	 */
	@Override
	public void onDestroy() {
		if (billingProcess != null)
			billingProcess.release();
		cancelProgressTimers();

		super.onDestroy();
	}

	/**
	 * Passes the result to SimpleFacebook first and then to the billing processor. The superclass
	 * sees it only when billing did not handle it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    mSimpleFacebook.onActivityResult(this, requestCode,
					resultCode, data);  
		    if (!billingProcess.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
	}

	 /**
	  * A successful login opens FacebookSharing with isFromCategoryList; the other callbacks only
	  * log.
	  */
	 private SimpleFacebook.OnLoginListener mOnLoginListener = new SimpleFacebook.OnLoginListener() {

	        @Override
	        public void onFail(String reason) {
	            Log.i("++++++++++", "onFail");
	        }

	        @Override
	        public void onException(Throwable throwable) {
	            Log.i("++++++++++" , "onException" + throwable.getMessage());
	        }

	        @Override
	        public void onThinking() {
	            Log.i("++++++++++", "onThinking");
	        }

	        @Override
	        public void onLogin() {  
	        	Intent myIntent = new Intent(mContext, FacebookSharing.class);
				myIntent.putExtra("isFromCategoryList", true);
				startActivity(myIntent);               
	            Log.i("++++++++++", "_______OnLogin");
	        }

	        @Override
	        public void onNotAcceptingPermissions() {
	            Log.i("++++++++++", "onNotAcceptingPermissions");
	        }
	    };

	    /**
	     * Fetches the SimpleFacebook instance on each resume for onActivityResult.
	     */
	    @Override
		public void onResume() {
	    	super.onResume();
	        mSimpleFacebook = SimpleFacebook.getInstance(this);
		}

		/**
		 * Runs on a background thread and fills pdfDetailList from the "data" array.
		 * pdfListReceived becomes true only after at least one element is parsed. A null response
		 * sets it to false. The return value is always null.
		 */
		public String parsePdfListJson(String path) throws Exception {
			String responseMessage = null;
			// The request is blocking, so this must run off the main thread, as it does inside
			// DownloadFilesTask.
			String data = UrlConnectionWithoutJson.getJSONFromHttpPost(path);
			try {
				if (data != null) {
					JSONObject jsonResponse = new JSONObject(data);
					JSONArray pdfArray = jsonResponse.getJSONArray("data");
					// Each field is read with getString, which throws JSONException for a missing
					// key and ends the loop. Items parsed before the failure stay in the list:
					// with three items and "ordering" missing from the third, two models are added
					// and pdfListReceived is true. pdfDetailList must already exist, which
					// DownloadFilesTask.onPreExecute ensures.
					for (int i = 0; i < pdfArray.length(); i++) {
						PdfModel cm = new PdfModel();
						Log.i("one array element", "created");
						JSONObject jsonProductObject = pdfArray.getJSONObject(i);
						cm.setPrice(jsonProductObject.getString("android_price"));
						cm.setDownloadStatus(jsonProductObject.getString("status"));
						cm.setPublicationName(jsonProductObject.getString("book_name"));
						cm.setPid(jsonProductObject.getString("book_id"));
						cm.setProductIdentifier(jsonProductObject.getString("product_identifier"));
						cm.setDiscription(jsonProductObject.getString("description"));
						cm.setBook_image(jsonProductObject.getString("book_image"));
						cm.setFilename(jsonProductObject.getString("pdf_name"));
						cm.setBook_name(jsonProductObject.getString("book_name"));
						cm.setIssue_date(jsonProductObject.getString("issue_date"));
						cm.setDate(jsonProductObject.getString("date"));
						cm.setMonth(jsonProductObject.getString("month"));
						cm.setOrdering(jsonProductObject.getString("ordering"));
						pdfDetailList.add(cm);
						pdfListReceived = true;
					}
				} else {
					pdfListReceived = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseMessage;
		}

		/**
		 * onPreExecute shows the loader and creates pdfDetailList on the main thread. The
		 * background step parses the server list into it. onPostExecute then stores the list and
		 * builds the shelves, or shows the empty-category message when nothing was parsed.
		 */
		private class DownloadFilesTask extends AsyncTask<String, Integer, Long> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				SessionManager.progressLoader(mContext, true);
				pdfDetailList = new ArrayList<PdfModel>();
			}

			@Override
			protected Long doInBackground(String... urls) {
				try {
					parsePdfListJson(urls[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... progress) {
			}

			@Override
			protected void onPostExecute(Long result) {
				if (pdfListReceived) {
					try {
						// A storage failure is ignored, and the shelves are still built from
						// whatever rows were inserted.
						fillPdfDetailsIntoDB();
					} catch (Exception e) {

					}

					SessionManager.progressLoader(mContext, false);
					if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
						getValuesFromDb(3);
					} else {
						getValuesFromDb(2);
					}
				} else {
					Toast.makeText(mContext,getString(R.string.whencategory_blank),Toast.LENGTH_LONG).show();
					SessionManager.progressLoader(mContext, false);
				}
			}
		}

		/**
		 * Inserts one PdfDetails row for each parsed model, all with status "available". It must
		 * run before getValuesFromDb, which closes sqlitedb. With the subscription flag every
		 * price is stored as "0". Otherwise products the billing processor reports as purchased
		 * are stored as "0", and the rest keep the server price.
		 */
		public void fillPdfDetailsIntoDB() {
			// One ContentValues object is reused for every row. Each key is put again on each
			// pass, so no value carries over from the previous row.
			ContentValues cv = new ContentValues();
			String status;
			status = "available";
			Log.i("setsubscription price============= ", SessionManager.getSubscriptionFlag()+"");
			if (SessionManager.getSubscriptionFlag()) {
				for (PdfModel cm : pdfDetailList) {
					cv.put("_cat_Id", categoryId);
					cv.put("_download_status", cm.getDownloadStatus());
					cv.put("_publication_name", cm.getPublicationName());
					cv.put("_pid", cm.getPid());
					cv.put("_product_identifier", cm.getProductIdentifier());
					cv.put("_price", "0");
					cv.put("_description", cm.getDiscription());
					cv.put("_publication_language", cm.getPublication_language());
					cv.put("_book_image", cm.getBook_image());
					cv.put("_filename", cm.getFilename());
					cv.put("_book_name", cm.getBook_name());
					cv.put("_previewFilename", cm.getPriview_filename());
					cv.put("_issue_date", cm.getIssue_date());
					cv.put("_date", cm.getDate());
					cv.put("_month", cm.getMonth());
					cv.put("_ordering", cm.getOrdering());
					cv.put("_pdfStatus", status);
					sqlitedb.insert("PdfDetails", null, cv);
				}
			} else {
				for (PdfModel cm : pdfDetailList) {
					cv.put("_cat_Id", categoryId);
					cv.put("_download_status", cm.getDownloadStatus());
					cv.put("_publication_name", cm.getPublicationName());
					cv.put("_pid", cm.getPid());
					cv.put("_product_identifier", cm.getProductIdentifier());
					if (billingProcess.isPurchased(cm.getProductIdentifier())){
						cv.put("_price", "0");
						Log.i("Purchased Data", "==========>>>>");
					}else{
						Log.i("Purchased Data", "Not purchased");
						cv.put("_price", cm.getPrice());
					}
					
					cv.put("_description", cm.getDiscription());
					cv.put("_publication_language", cm.getPublication_language());
					cv.put("_book_image", cm.getBook_image());
					cv.put("_filename", cm.getFilename());
					cv.put("_book_name", cm.getBook_name());
					cv.put("_previewFilename", cm.getPriview_filename());
					cv.put("_issue_date", cm.getIssue_date());
					cv.put("_date", cm.getDate());
					cv.put("_month", cm.getMonth());
					cv.put("_ordering", cm.getOrdering());
					cv.put("_pdfStatus", status);
					sqlitedb.insert("PdfDetails", null, cv);
				}
			}
			cv.clear();
		}

		/**
		 * Reads the category's rows into displayPdfInfo and builds shelves of itemsPerShelf cards.
		 * "allpdf" takes every row, and any other filter keeps rows whose _pdfStatus equals it.
		 * Unlike getValuesFromDb, the stored price is used even when the subscription flag is set.
		 */
		private void getValuesFromDataBaseAccordingtoTabBarClick(int itemsPerShelf,String filterString) {
			Log.i("Here is the","Filter$$$$$$$$"+filterString);
			displayPdfInfo = new ArrayList<PdfModel>();
			sdCardPath = Environment.getExternalStorageDirectory() + "/"+ getString(R.string.sdcard_folderName);
			String query;
			String[] queryArgs;
			if (filterString.equalsIgnoreCase("allpdf")){
				 // ABS turns the text in _ordering into a number, so "2" sorts before "10", where
				 // plain text ordering would put "10" first.
				 query = "SELECT * FROM PdfDetails WHERE _cat_Id=? ORDER BY  ABS(_ordering) ASC";
				 queryArgs = new String[] { categoryId };
			}else{
				query = "SELECT * FROM PdfDetails WHERE _cat_Id=? AND  _pdfStatus = ? ORDER BY  ABS(_ordering) ASC ";
				queryArgs = new String[] { categoryId, filterString };
			}
			Cursor cursor = sqlitedb.rawQuery(query, queryArgs);
			cursor.moveToFirst();
			imageUrls = new String[cursor.getCount()];
			if (cursor.getCount() > 0) {
				SessionManager.progressLoader(mContext, true);
			}
			// Columns are read by index: 2 is the price, 3 to 8 the status, names, ids,
			// description and language, 9 the cover image name, 10 the file name, and 11 to 16 the
			// book name, preview file, dates and ordering.
			for (int i = 0; i < cursor.getCount(); i++) {
				Log.i("values is here", "control is ere" + cursor.getString(2));
				PdfModel pdf = new PdfModel();
				pdf.setPrice(cursor.getString(2));
				pdf.setDownloadStatus(cursor.getString(3));
				pdf.setPublicationName(cursor.getString(4));
				pdf.setPid(cursor.getString(5));
				pdf.setProductIdentifier(cursor.getString(6));
				pdf.setDiscription(cursor.getString(7));
				pdf.setPublication_language(cursor.getString(8));
				pdf.setBook_image(cursor.getString(9));
				pdf.setFilename(cursor.getString(10));
				pdf.setBook_name(cursor.getString(11));
				pdf.setPriview_filename(cursor.getString(12));
				pdf.setIssue_date(cursor.getString(13));
				pdf.setDate(cursor.getString(14));
				pdf.setMonth(cursor.getString(15));
				pdf.setOrdering(cursor.getString(16));
				// The cover URL is the image list base followed by the stored image name, kept at
				// the same index as the model.
				String ImageName = URL_Key.PDF_IMAGE_LIST+ cursor.getString(9);
				imageUrls[i] = ImageName;
				displayPdfInfo.add(pdf);
				cursor.moveToNext();
			}
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The shelves are built before the helper and handle are closed; later database work
			// reopens them through mydb.
			createSelfView(itemsPerShelf);
			mydb.close();
			sqlitedb.close();
			cursor.close();
			if (cursor.getCount() > 0) {
				SessionManager.progressLoader(mContext, false);
			}
		}
		/**
		 * Reads every row of the category into displayPdfInfo, with the price forced to "0" when
		 * the subscription flag is set, and builds shelves of itemsPerShelf cards. The loader
		 * shows only when rows exist.
		 */
		private void getValuesFromDb(int itemsPerShelf) {
			displayPdfInfo = new ArrayList<PdfModel>();
			sdCardPath = Environment.getExternalStorageDirectory() + "/"+ getString(R.string.sdcard_folderName);
			String query = "SELECT * FROM PdfDetails WHERE _cat_Id=? ORDER BY  ABS(_ordering) ASC";
			Cursor cursor = sqlitedb.rawQuery(query, new String[] { categoryId });
			cursor.moveToFirst();
			imageUrls = new String[cursor.getCount()];
			if (cursor.getCount() > 0) {
				SessionManager.progressLoader(mContext, true);
			}

			for (int i = 0; i < cursor.getCount(); i++) {
				Log.i("Data Base Value", "====>>"+cursor.getString(2));
				PdfModel pdf = new PdfModel();
				pdf.setDownloadStatus(cursor.getString(3));
				pdf.setPublicationName(cursor.getString(4));
				pdf.setPid(cursor.getString(5));
				pdf.setProductIdentifier(cursor.getString(6));
				if(SessionManager.getSubscriptionFlag()){
					pdf.setPrice("0");
				}else{
					pdf.setPrice(cursor.getString(2));
				}
				pdf.setDiscription(cursor.getString(7));
				pdf.setPublication_language(cursor.getString(8));
				pdf.setBook_image(cursor.getString(9));
				pdf.setFilename(cursor.getString(10));
				pdf.setBook_name(cursor.getString(11));
				pdf.setPriview_filename(cursor.getString(12));
				pdf.setIssue_date(cursor.getString(13));
				pdf.setDate(cursor.getString(14));
				pdf.setMonth(cursor.getString(15));
				pdf.setOrdering(cursor.getString(16));
				String ImageName = URL_Key.PDF_IMAGE_LIST+ cursor.getString(9);
				imageUrls[i] = ImageName;
				displayPdfInfo.add(pdf);
				cursor.moveToNext();
			}
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			createSelfView(itemsPerShelf);
			mydb.close();
			sqlitedb.close();
			cursor.close();
			if (cursor.getCount() > 0) {
				SessionManager.progressLoader(mContext, false);
			}
		}

		private void createSelfView(int value) {
			
			 // A fresh record list is made and the old timers are cancelled before any card is
			 // added, because addPdfIntoSelf appends to this list while the old timers read from
			 // it.
			 progressSeekList = new ArrayList<MaintainProgressModel>();
			 cancelProgressTimers();
		     // Shelf count is size / value, plus one for a remainder. With 7 items and value 3
		     // that gives 2 + 1 = 3 shelves, and with 8 items also 3.
		     int shelfCount = (displayPdfInfo.size()) / value;
			 int remainder = (displayPdfInfo.size()) % value;
			 if (remainder > 0)
			 {
			 shelfCount = shelfCount + 1;
			 }
			 Log.i("Here is hre ", "shelfCount"+shelfCount+"list size "+displayPdfInfo.size());
			 // Each shelf gets up to value cards from addPdfIntoSelf, which continues from
			 // scrollCount, so the last shelf may be shorter.
			 for (int j = 0; j < shelfCount; j++) {
			 View convertView = getLayoutInflater().inflate(R.layout.pdfself00inflate, null);
			 LinearLayout selfBase = (LinearLayout)convertView.findViewById(R.id.pdfSelf);
			 addPdfIntoSelf(selfBase,value);
			 Log.i("add first","layout");
			 gridview.addView(convertView);
			 }

			// Keep the progress views of up to three running downloads refreshed every 2 seconds
			if (listAsynch.size() > 0) {
				 // The Handler is created on the main thread, so its posted runnables run there.
				 // The Timer thread only schedules them, and the timer is recorded so the next
				 // rebuild or onDestroy can cancel it.
				 Handler handler = new Handler();
				 Timer timer = new Timer();
				 progressTimers.add(timer);
				 
				 final	TimerTask doAsynchronousTask = new TimerTask() {
	                @Override
	                public void run() {
	                    handler.post(new Runnable() {
	                        @Override
	                        public void run() {                
	                        try {
	                        	Log.i("WWWWWWWw","{}{}{}{}{}{");
	                	          // Builds a ProgressBarMaintainAsynchTask from the first record.
	                	          // Any exception is ignored, including an index error when a
	                	          // running download's card is not among the current shelves and
	                	          // the record list is shorter than listAsynch.
	                	          new ProgressBarMaintainAsynchTask(progressSeekList.get(0).getProgress(), 
	                			  		progressSeekList.get(0).getFileSize(), progressSeekList.get(0).getProviderView());

	                     } catch (Exception e) {

	                       }
	                    }
	                    });
		                }
		            };
		            // Runs at once and then every 2000 ms until cancelled.
		            timer.schedule(doAsynchronousTask, 0, 2000);
				
				 // The second and third timers follow the same pattern for records 1 and 2, so at
				 // most three downloads are refreshed.
				 if (listAsynch.size() > 1) {
					 Handler handler1 = new Handler();
					 Timer timer1 = new Timer();
					 progressTimers.add(timer1);
					 
					 final	TimerTask doAsynchronousTask1 = new TimerTask() {
			                @Override
			                public void run() {
			                	handler1.post(new Runnable() {
			                        @Override
			                        public void run() {                
			                        try {
			                        	Log.i("WWWWWWWw","{}{}{}{}{}{");
			                	          new ProgressBarMaintainAsynchTask(progressSeekList.get(1).getProgress(), 
			                			  		progressSeekList.get(1).getFileSize(), progressSeekList.get(1).getProviderView());

			                     } catch (Exception e) {

			                       }
			                    }
			                    });
				                }
				            };
				            timer1.schedule(doAsynchronousTask1, 0, 2000);
					 
				}

				if (listAsynch.size() > 2) {
					 Handler handler2 = new Handler();
					 Timer timer2 = new Timer();
					 progressTimers.add(timer2);
					 
					 final	TimerTask doAsynchronousTask2 = new TimerTask() {
			                @Override
			                public void run() {
			                	handler2.post(new Runnable() {
			                        @Override
			                        public void run() {                
			                        try {
			                        	Log.i("WWWWWWWw","{}{}{}{}{}{");
			                	          new ProgressBarMaintainAsynchTask(progressSeekList.get(2).getProgress(), 
			                			  		progressSeekList.get(2).getFileSize(), progressSeekList.get(2).getProviderView());

			                     } catch (Exception e) {

			                       }
			                    }
			                    });
				                }
				            };
				            timer2.schedule(doAsynchronousTask2, 0, 2000);
					 
				}
				
			}

		}

		/**
		 * Stops every recorded timer and empties the list, so repeated rebuilds do not pile up
		 * running timers.
		 */
		private void cancelProgressTimers() {
			for (Timer timer : progressTimers) {
				timer.cancel();
			}
			progressTimers.clear();
		}
		
		/**
		 * Adds up to value cards to one shelf, taking models from scrollCount onward and stopping
		 * when the list ends. With 7 items and value 3, the shelves get 3, 3 and 1 cards.
		 */
		private void addPdfIntoSelf(LinearLayout shelf,int value) {
			for (int i = 0; i < value; i++) {
			if (scrollCount < displayPdfInfo.size()) {
			Pdf_Invisible_Views pdf = new Pdf_Invisible_Views();
			View convertView = getLayoutInflater().inflate(R.layout.pdf_item_grid_image,null);
			TextView issueName = (TextView) convertView.findViewById(R.id.issueName);
			TextView discription = (TextView) convertView.findViewById(R.id.discription);
			Button download = (Button) convertView.findViewById(R.id.download);
			// These progress views are stored in activity fields that each new card overwrites.
			downloadProgress_Seekbar = (SeekBar) convertView.findViewById(R.id.downloadStatusSeek);
			mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			mProgressBar.setVisibility(View.GONE);
			
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			image.setOnLongClickListener(this);
			
			Button cancel = (Button) convertView.findViewById(R.id.cancel);
			Button pouse = (Button) convertView.findViewById(R.id.pouse);
			LinearLayout bgroundImageView = (LinearLayout) convertView.findViewById(R.id.bgroundimageview);
			
			pdfSizeText = (TextView) convertView.findViewById(R.id.pdfSizeText);
			issueName.setText(displayPdfInfo.get(scrollCount).getBook_name());
			discription.setText(displayPdfInfo.get(scrollCount).getDiscription());
			// A card whose pid has a running download shows its cancel and pause buttons and
			// overlay, and copies the progress and size text from the download's earlier views.
			// Its record goes to progressSeekList for the timers, and its pause button reads "c"
			// when the pid is also in the paused list.
			if (listAsynch.size() > 0) {
				String pid = displayPdfInfo.get(scrollCount).getPid();
				for (int p = 0; p < listAsynch.size(); p++) {
					if (pid.equalsIgnoreCase(listAsynch.get(p).getpId())) {
						 MaintainProgressModel maintainPModel = new MaintainProgressModel();
						cancel.setVisibility(View.VISIBLE);
						pouse.setVisibility(View.VISIBLE);
						bgroundImageView.setVisibility(View.VISIBLE);
						cloneSeekBar = (SeekBar) convertView.findViewWithTag(listAsynch.get(p).getInvisibleAllView().getDownloadProgress());
						downloadProgress_Seekbar.setVisibility(View.VISIBLE);
						downloadProgress_Seekbar.setProgress((listAsynch.get(p).getInvisibleAllView().getDownloadProgress().getProgress()));
						downloadProgress_Seekbar.setTag(listAsynch.get(p).getInvisibleAllView().getDownload().getTag());
						pdfSizeText.setVisibility(View.VISIBLE);
						pdfSizeText.setText(listAsynch.get(p).getInvisibleAllView().getProgressText().getText());
						 maintainPModel.setFileSize(pdfSizeText);
						 maintainPModel.setProgress(downloadProgress_Seekbar);
						 maintainPModel.setProviderView(listAsynch.get(p).getInvisibleAllView());
						 progressSeekList.add(maintainPModel);
						Log.i("Size is here", "Size"+progressSeekList.size());
						for (int q = 0; q < playAndPouseList.size(); q++) {
							if (listAsynch.get(p).getpId().equalsIgnoreCase(playAndPouseList.get(q).getPid())) {
								pouse.setText("c");
								pouse.setBackgroundResource(R.drawable.countinue);
							}
						}
					}
				}
			}

			// The button label is the card's state, and downloadClick acts on it. An existing file
			// gives the open label, and isFileExist also marks the row as Downloaded. A price of
			// "0" gives the download label, "Downloaded" gives open, and any other price becomes a
			// buy label such as "25 TL".
			if (isFileExist(displayPdfInfo.get(scrollCount).getPid())) {
				download.setText(getString(R.string.button_open));
			}
			else if(displayPdfInfo.get(scrollCount).getPrice().equalsIgnoreCase("0"))
			{
				download.setText(getString(R.string.download_button));
			}
			else if(displayPdfInfo.get(scrollCount).getPrice().equalsIgnoreCase("Downloaded"))
			{
				download.setText(getString(R.string.button_open));
			}
			else {
				download.setText(displayPdfInfo.get(scrollCount).getPrice()+PRICE_TAG);
			}

			// Offline, the cover is decoded from the storage folder by its image name. Online,
			// Glide loads it from imageUrls with the error drawable as placeholder. The name
			// "no_image" always shows the error drawable.
			if (!new ConnectionDetector(mContext).isConnectingToInternet()) {
				Bitmap myBitmap;
				if (!displayPdfInfo.get(scrollCount).getBook_image().equalsIgnoreCase("no_image"))
				{
					myBitmap = BitmapFactory.decodeFile(sdCardPath+"/"+displayPdfInfo.get(scrollCount).getBook_image());
					Log.i("%%%%%%%%%%","name=>"+displayPdfInfo.get(scrollCount).getBook_image());
					Log.i("No imag is here","name=>"+myBitmap);
					image.setImageBitmap(myBitmap);
					
				}else
				{
					image.setImageResource(R.drawable.ic_error);
				}
			mProgressBar.setVisibility(View.INVISIBLE);
			} else {
				
				if(!displayPdfInfo.get(scrollCount).getBook_image().equalsIgnoreCase("no_image"))
				{
				Glide.with(mContext).load(imageUrls[scrollCount]).
				 listener(new RequestListener<String, GlideDrawable>() {
				     // Returning false from both callbacks lets Glide still set the image or the
				     // error placeholder itself.
				     @Override
				     public boolean onException(Exception e, String model,
				         Target<GlideDrawable> target, boolean isFirstResource) {
				         return false;
				     }

				     @Override
				     public boolean onResourceReady(GlideDrawable resource,
				                                    String model, Target<GlideDrawable> target,
				                                    boolean isFromMemoryCache, boolean isFirstResource) {
				    	 mProgressBar.setVisibility(View.GONE);
				         
				         return false;
				     }
				    
				 }).
				 placeholder(R.drawable.ic_error).into(image);
				}else
				{
					image.setImageResource(R.drawable.ic_error);
					mProgressBar.setVisibility(View.INVISIBLE);
				}
			}
			// Every view of the card is tagged with its position. The click handlers parse the tag
			// back into an index for displayPdfInfo, pdfInvisibleView and gridImageList.
			download.setTag(scrollCount);
			image.setTag(scrollCount);
			gridImageList.add(image);
			pouse.setTag(scrollCount);
			cancel.setTag(scrollCount);
			bgroundImageView.setTag(scrollCount);
			downloadProgress_Seekbar.setTag(scrollCount);
			pdfSizeText.setTag(scrollCount);
			convertView.findViewById(R.id.preview).setTag(scrollCount);
			shelf.addView(convertView);
			pdf.setCancel(cancel);
			pdf.setPouse(pouse);
			pdf.setwhiteBackground(bgroundImageView);
			pdf.setDownloadProgress(downloadProgress_Seekbar);
			pdf.setProgressText(pdfSizeText);
			pdf.setDownload(download);
			pdfInvisibleView.add(pdf);
			// Advanced only when a card was placed, so it ends equal to the list size after the
			// last shelf.
			scrollCount++;
			}
			}
			
		}
		/**
		 * Downloads one PDF into the storage folder and drives its card's progress views. The
		 * first constructor starts a new download into p<pid>.pdf. The second resumes a paused one
		 * from a byte offset and appends to the same file. Both start the task themselves.
		 */
		class DownloadPdf_AsynchTask extends AsyncTask<String, String, String> {
			public String pdfId,pdfId_for_comparision,pdfId_forPouse;
			String url1, path;
			private int BUFFER = 2048;
			int count, lengthOfFile,pdfSize;
			private boolean download_Error = false;
			Context mContextSub,mContext;
			ImageView im;
			byte[] lastByteSize;
			long lastbytelength;
			String pdf_name;
			Pdf_Invisible_Views invisibleView;
			SeekBar downloadProgress;
			/**
			 * The bar's progress at the moment of the pause, used to scale the resumed percentage.
			 */
			int lastProgressBar; 
			String lastText;
			// Fixed when the task is made, as the activity's flag changes with the next click:
			// whether it resumes a paused download. received is the bytes its file holds: the
			// resume offset, then each byte written.
			boolean resumed = isContinueProcessRunning;
			long received;
			@SuppressLint("NewApi")
			public DownloadPdf_AsynchTask(String pdfName, String sdCardPath,
					Context ctx, SeekBar pro, ImageView image,
					Pdf_Invisible_Views inView) {
				pdfId_for_comparision = pdfName;
				// The file and URL name is "p" followed by the pid, so pid "42" downloads p42.pdf.
				pdfId = "p" + pdfName;
				path = sdCardPath;
				mContextSub = ctx;
				im = image;
				invisibleView = inView;
				downloadProgress = pro;
				url1 = URL_Key.download_pdf1 + pdfId + ".pdf"
						+ URL_Key.device_token + SessionManager.getDeviceToken();
				Log.i("Here is hte ", "URL is " + url1);
				// Started from the constructor, so callers must not call execute. The thread pool
				// lets up to three downloads run side by side instead of one after another.
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			@SuppressLint("NewApi")
			public DownloadPdf_AsynchTask(byte[] size, String pdf, Context ctx,
					int progress, String sizeText, Pdf_Invisible_Views pdfIn,
					ImageView img, String sdCardPath, long lastb) {
				lastByteSize = size;
				lastbytelength = lastb;
				received = lastb;
				pdfId_forPouse = pdf;
				// The pid is recovered by dropping the leading "p" and the ".pdf" suffix, so
				// "p42.pdf" gives "42", which the completion step uses to update the row.
				pdfId_for_comparision = pdf.substring(1, pdf.length() - 4);
				mContext = ctx;
				mContextSub = ctx;
				lastProgressBar = progress;
				lastText = sizeText;
				invisibleView = pdfIn;
				downloadProgress = invisibleView.getDownloadProgress();
				im = img;
				path = sdCardPath;
				// The resume URL also carries the offset through the http_range parameter, besides
				// the Range header set in the background step.
				url1 = URL_Key.download_pdf1 + pdfId_forPouse
						+ URL_Key.device_token + SessionManager.getDeviceToken()
						+ URL_Key.http_range + lastbytelength;
				Log.i("@@@@@@@", "Pouse" + url1 + "+====pdfName==" + pdf_name);

				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The cover stays disabled while the task runs and is enabled again in
				// onPostExecute.
				im.setEnabled(false);
				Log.i("454545454","Values "+invisibleView.getDownload().getTag().toString());
			}

			@Override
			protected String doInBackground(String... urls) {
				try {
					URL url = new URL(url1);
					URLConnection connection = url.openConnection();
					// A resume asks for the bytes from the stored offset onward, with a 14 second
					// connect timeout and a 20 second read timeout. A new download asks for the
					// whole file with the connection's default timeouts.
					if (resumed) {
						connection.setAllowUserInteraction(true);
						connection.setRequestProperty("Range", "bytes="+ lastbytelength + "-");
						connection.setConnectTimeout(14000);
						connection.setReadTimeout(20000);
						Log.i("45454454", "45454545" + lastbytelength);
					} else {
						connection.setRequestProperty("Range", "bytes=0-");
					}
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.connect();
					// The content length is that of this response, so a resume counts only the
					// remaining bytes. It is -1 when the server sends no length.
					lengthOfFile = connection.getContentLength();
					pdfSize = connection.getContentLength();
					Log.i("Lenght of File is here", "File length"+ lengthOfFile);
					InputStream input = new BufferedInputStream(connection.getInputStream(),8192);
					OutputStream output = null;
					File f = new File(path);
					// The download folder is created on first use.
					if (!f.exists()) {
						f.mkdirs();
					}
					// A resumed download appends the bytes received to its file.
					if (resumed) {
						output = new FileOutputStream(f + "/"+ pdfId_forPouse, true);
					} else {
						output = new FileOutputStream(f + "/"	+ pdfId + ".pdf");
					}

					byte data[] = new byte[1024];
					long total = 0;

					// The loop ends when the task is cancelled (pause or cancel), as a blocked
					// read does not stop on the interrupt.
					while ((count = input.read(data)) != -1 && !isCancelled()) {
						total += count;
						// The percentage is of this response: 500,000 bytes read of 2,000,000
						// gives 25. A length of 0 makes the long division throw, which the catch
						// below records as a download error.
						publishProgress(""+ (int) ((total * 100) / lengthOfFile));
						// Counts down the bytes still to come, which onProgressUpdate shows as the
						// size text.
						pdfSize = pdfSize - count;
						// Each task counts its own file's bytes, and pause stores them as the resume
						// offset.
						received = received + count;
						output.write(data, 0, count);
						
					}
					Log.i("OUT SIDE", "isContinueProcessRunning"+ resumed);
					output.flush();
					output.close();
					input.close();
				} catch (Exception e) {
					download_Error = true;
				}
				return null;
			}

			/**
			 * Picks the unit from the base 1024 logarithm. For 1,572,864 bytes the logarithm is
			 * about 2.06, giving unit index 2 and "1.5 MB". Zero or a negative size shows "0".
			 */
			private String getMBfromByte(int file_size) {
				if (file_size <= 0)
					return "0";
				final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
				int digitGroups = (int) (Math.log10(file_size) / Math.log10(1024));
				return new DecimalFormat("#,##0.#")
						.format(file_size / Math.pow(1024, digitGroups))
						+ " "
						+ units[digitGroups];
			}

			@Override
			protected void onProgressUpdate(String... progress) {
				// A resumed download's percentage is of the bytes left, so it fills what the bar
				// had left after the pause.
				if (resumed) {
					// Scales the resumed percentage into the part the bar still lacked. With 40
					// before the pause and 50 percent of the rest received, the bar shows 40 + 50
					// × 60 / 100 = 70.
					invisibleView.getDownloadProgress().setProgress(lastProgressBar+ Integer.parseInt(progress[0]) * (100 - lastProgressBar) / 100);
					invisibleView.getProgressText().setText(getMBfromByte(pdfSize));
				} else {
					downloadProgress.setProgress(Integer.parseInt(progress[0]));
					invisibleView.getProgressText().setText(getMBfromByte(pdfSize));
				}
			}

			@Override
			protected void onPostExecute(String file_url) {
				im.setEnabled(true);
				if (!download_Error) {
					invisibleView.getCancel().setVisibility(View.INVISIBLE);
					invisibleView.getDownloadProgress().setVisibility(View.INVISIBLE);
					invisibleView.getPouse().setVisibility(View.INVISIBLE);
					invisibleView.getwhiteBackground().setVisibility(View.INVISIBLE);
					invisibleView.getProgressText().setVisibility(View.INVISIBLE);
					// A resumed download is marked Downloaded in both the price and status columns
					// and relabeled to open, before the byte check below.
					if (resumed) {
						Log.i("Here is hte ERROE", "ERROR" + count+ "pdf size" + lengthOfFile);
						invisibleView.getDownload().setText(mContextSub.getString(R.string.button_open));
						String status = "Downloaded";
						mydb = new DataBaseHelperForCategory(mContextSub);
						sqlitedb = mydb.getReadableDatabase();
						ContentValues dataToInsert = new ContentValues();
						dataToInsert.put("_price",status);
						dataToInsert.put("_pdfStatus", status);
						String where = " _cat_Id = ? AND _pid = ?";
						try {
						sqlitedb.update("PdfDetails", dataToInsert, where, new String[] { categoryId, pdfId_for_comparision });
						} catch (Exception e) {
							e.getMessage().toString();
						}
						mydb.close();
						sqlitedb.close();

					}
					// Success is judged by the bytes this task received against this response's
					// length. When they are fewer, a failure toast is shown.
					if (received - lastbytelength >= lengthOfFile) {
						invisibleView.getDownload().setText(mContextSub.getString(R.string.button_open));
						String status = "Downloaded";
						mydb = new DataBaseHelperForCategory(mContextSub);
						sqlitedb = mydb.getReadableDatabase();
						ContentValues dataToInsert = new ContentValues();
						dataToInsert.put("_pdfStatus", status);
						dataToInsert.put("_price",status);
						String where = " _cat_Id = ? AND _pid = ?";
						sqlitedb.update("PdfDetails", dataToInsert, where, new String[] { categoryId, pdfId_for_comparision });
						mydb.close();
						sqlitedb.close();
					} else {
						Toast.makeText(context,	getString(R.string.download_failed),Toast.LENGTH_LONG).show();
					}
					// Removing the finished pid frees one of the three download slots that
					// downloadClick allows.
					for (int i = 0; i < listAsynch.size(); i++) {
						if (listAsynch.get(i).getpId()
								.equalsIgnoreCase(pdfId_for_comparision)) {
							listAsynch.remove(i);
						}
					}
				} else {
					Toast.makeText(mContextSub,	"Y\u00c3\u00bckleme Hatas\u00c4\u00b1", Toast.LENGTH_LONG).show();
				}
			}
		}

		/**
		 * Opens Preview_Activity for the issue at the tagged position.
		 */
		public void previewClick(View v) {
			int id = Integer.parseInt(v.getTag().toString());
			Intent in = new Intent(mContext, Preview_Activity.class);
			in.putExtra("pId", displayPdfInfo.get(id).getPid());
			Log.i("pid is here", "?pid" + displayPdfInfo.get(id).getPid());
			startActivity(in);

		}

		/**
		 * Opens the issue at the tagged position through pdfClick.
		 */
		public void imageClick(View v) {
			int id = Integer.parseInt(v.getTag().toString());
			pdfClick(id);
			Log.i("", "?909090909======>" + displayPdfInfo.get(id).getPid());
		}

		public void downloadClick(View v) {
			// findViewWithTag matches the view itself first, so btn is the clicked button.
			Button btn = (Button) v.findViewWithTag(v.getTag());
			int position = Integer.parseInt(v.getTag().toString());

			// Online, every action needs fewer than three listed downloads, otherwise the limit
			// message is shown. The label then decides the action: the download label starts a
			// task, the open label opens the file in MuPDFActivity, and any other label is taken
			// as a price and starts a purchase. Offline, only opening is possible.
			if(new ConnectionDetector(mContext).isConnectingToInternet()){
				if (listAsynch.size() < 3) {
					isContinueProcessRunning = false;

					if (btn.getText().toString().equalsIgnoreCase(getString(R.string.download_button))) {
						pdfInvisibleView.get(position).getCancel().setVisibility(View.VISIBLE);
						pdfInvisibleView.get(position).getPouse().setVisibility(View.VISIBLE);
						pdfInvisibleView.get(position).getwhiteBackground().setVisibility(View.VISIBLE);
						pdfInvisibleView.get(position).getDownloadProgress().setVisibility(View.VISIBLE);
						pdfInvisibleView.get(position).getProgressText().setVisibility(View.VISIBLE);
						Log.i("Values is here", "ELSE part " + position
								+ "==>"+displayPdfInfo.get(position).getPid()+"==>");
						OrientationMaintainView invisibleView = new OrientationMaintainView();
						// The task starts inside its constructor. Its entry in listAsynch links
						// the pid to the task and the card views for pause, cancel, completion and
						// later rebuilds.
						DownloadPdf_AsynchTask dn = new DownloadPdf_AsynchTask(displayPdfInfo.get(position).getPid(),
								sdCardPath,	mContext,
								pdfInvisibleView.get(position).getDownloadProgress(),
								gridImageList.get(position),pdfInvisibleView.get(position));

						invisibleView.setAsyncTask(dn);
						invisibleView.setInvisibleAllView(pdfInvisibleView.get(position));
						invisibleView.setpId(displayPdfInfo.get(position).getPid());
						listAsynch.add(invisibleView);

				} else if (btn.getText().toString().equalsIgnoreCase(getString(R.string.button_open))) {
					String pdfName = "p" + displayPdfInfo.get(position).getPid()+ ".pdf";
					String path = Environment.getExternalStorageDirectory() + "/"+ getString(R.string.sdcard_folderName)+ "/" + pdfName;
					Log.i("Path is here", "Paht===>" + path);
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(context, MuPDFActivity.class);
					intent.putExtra("PDF_ID", displayPdfInfo.get(position).getPid());
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
					
				}else {
					// The position is remembered so the purchase callback can relabel this card.
					globalPositionForinAppChanges = position;
					PRODUCT_ID = displayPdfInfo.get(position).getProductIdentifier();
					billingProcess.purchase(PRODUCT_ID);
					
				}}else{
					Toast.makeText(mContext,	getString(R.string.downloading_limit),Toast.LENGTH_LONG).show();
				}
			}else if (btn.getText().toString().equalsIgnoreCase(getString(R.string.button_open))){
				String pdfName = "p" + displayPdfInfo.get(position).getPid()+ ".pdf";
				String path = Environment.getExternalStorageDirectory() + "/"+ getString(R.string.sdcard_folderName)+ "/" + pdfName;
				Log.i("Path is here", "Paht===>" + path);
				Uri uri = Uri.parse(path);
				Intent intent = new Intent(context, MuPDFActivity.class);
				intent.putExtra("PDF_ID", displayPdfInfo.get(position).getPid());
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
				
			}else{
				Toast.makeText(mContext, getString(R.string.netconnection), Toast.LENGTH_LONG).show();

			}

		}

		/**
		 * Label "p" means running and "c" means paused. Pausing cancels the task and records the
		 * progress, the size text and the byte offset from the task for a later resume.
		 */
		public void pouseClick(View v) {
			Button btn = (Button) v.findViewWithTag(v.getTag());
			Log.i("Pouse click ", "Tag then "+btn.getText().toString()+"====>Tag is here"+v.getTag().toString());
			int id = Integer.parseInt(v.getTag().toString());
			String PID = displayPdfInfo.get(id).getPid();
			if (btn.getText().toString().equalsIgnoreCase("p")) {
				btn.setText("c");
				btn.setBackgroundResource(R.drawable.countinue);
				// The cancelled task stays in listAsynch while paused. Its received count becomes
				// the resume offset, and the bar and size text at this moment are stored with the
				// card views.
				for (int i = 0; i < listAsynch.size(); i++) {
					if (listAsynch.get(i).getpId().equalsIgnoreCase(PID)) {
						listAsynch.get(i).getAsyncTask().cancel(true);
						PlayAndPouseModel playModel = new PlayAndPouseModel();
						playModel.setByteSize(((DownloadPdf_AsynchTask) listAsynch.get(i).getAsyncTask()).received);
						playModel.setLastProgress(listAsynch.get(i).getInvisibleAllView().getDownloadProgress().getProgress());
						playModel.setLastText(listAsynch.get(i).getInvisibleAllView().getProgressText().getText().toString());
						playModel.setPid(listAsynch.get(i).getpId());
						playModel.setLastbytes(bytes);
						playModel.setInvisibleView(listAsynch.get(i).getInvisibleAllView());
						playAndPouseList.add(playModel);

					}
				}
			} else {
				// Resuming rebuilds a task from the saved pause record, marks the run as a
				// continuation, and swaps the listAsynch entry of this pid for the new task.
				for (int j = 0; j < playAndPouseList.size(); j++) {
					if (playAndPouseList.get(j).getPid().equalsIgnoreCase(PID)) {
						isContinueProcessRunning = true;
						btn.setText("p");
						btn.setBackgroundResource(R.drawable.pouse);
						String pdfName = "p"+ playAndPouseList.get(j).getPid()+ ".pdf";
						for (int i = 0; i < listAsynch.size(); i++) {
							if (listAsynch.get(i).getpId().equalsIgnoreCase(PID)) {
								listAsynch.remove(i);
							}
						}
						// The new task takes the stored offset, the file name p<pid>.pdf and the
						// old card views, and starts itself. Because isContinueProcessRunning was
						// set just before, it appends to the partial file.
						DownloadPdf_AsynchTask dn = new DownloadPdf_AsynchTask(
								playAndPouseList.get(j).getLastbytes(),	
								pdfName,mContext,
								playAndPouseList.get(j).getLastProgress(),
								playAndPouseList.get(j).getLastText(),
								playAndPouseList.get(j).getInvisibleView(),
								gridImageList.get(id),
								sdCardPath,
								playAndPouseList.get(j).getByteSize());
						OrientationMaintainView invisibleView = new OrientationMaintainView();
						invisibleView.setAsyncTask(dn);
						invisibleView.setInvisibleAllView(playAndPouseList.get(j).getInvisibleView());
						invisibleView.setpId(playAndPouseList.get(j).getPid());
						listAsynch.add(invisibleView);
						forSeprationpouse.add(playAndPouseList.get(j).getPid());
						playAndPouseList.remove(j);
					}
				}

			}

		}
		/**
		 * Deletes p<pid>.pdf, given as pdfName, from the storage folder if it exists.
		 */
		private void deletePdfFromSDCard(String pdfName){
			Log.i("PDF NAME IS HERE", "PDF NAME " + pdfName);
			String path = Environment.getExternalStorageDirectory() + "/"
					+ getString(R.string.sdcard_folderName) + "/" + pdfName;
			File f = new File(path);
			if (f.exists()) {
				Log.i("File exist", "Delete file from sd card" + pdfName);
				f.delete();
			}
		}
		
		/**
		 * Stops the download of the tagged card, deletes its partial file, hides and resets its
		 * progress views, and removes its entry so the slot is freed. A paused download keeps its
		 * entry in listAsynch, so it can be cancelled the same way.
		 */
		public void cancelClick(View v) {
			int id = Integer.parseInt(v.getTag().toString());
			String PID = displayPdfInfo.get(id).getPid();
			Log.i("Here is the PID==", "IS==>" + PID);
			for (int i = 0; i < listAsynch.size(); i++) {
				Log.i("Here is the PID==", "IS==>"+ listAsynch.get(i).getInvisibleAllView().getCancel());
				if (listAsynch.get(i).getpId().equalsIgnoreCase(PID)) {
					listAsynch.get(i).getAsyncTask().cancel(true);
					String	pdfName = "p"+ listAsynch.get(i).getpId()+ ".pdf";
					deletePdfFromSDCard(pdfName);
					listAsynch.get(i).getInvisibleAllView().getCancel().setVisibility(View.GONE);
					listAsynch.get(i).getInvisibleAllView().getDownloadProgress().setVisibility(View.GONE);
					listAsynch.get(i).getInvisibleAllView().getDownloadProgress().setProgress(0);
					listAsynch.get(i).getInvisibleAllView().getPouse().setVisibility(View.GONE);
					listAsynch.get(i).getInvisibleAllView().getwhiteBackground().setVisibility(View.GONE);
					listAsynch.get(i).getInvisibleAllView().getProgressText().setVisibility(View.GONE);
					listAsynch.get(i).getInvisibleAllView().getProgressText().setText("");
					listAsynch.remove(i);
					
		
				}
			}

		}

		/**
		 * Opens a downloaded issue in MuPDFActivity. Otherwise opens PdfHomeScreen_Activity at
		 * this position of the category and closes this screen, setting the shared flag to false
		 * first.
		 */
		protected void pdfClick(int position) {
			sqlitedb = mydb.getReadableDatabase();
			Integer id = position;
			Cursor cursor = sqlitedb.query("PdfDetails", new String[] {
					"_id", "_pdfStatus" },
					"_pid=?",
					new String[] { displayPdfInfo.get(position)
							.getPid() }, null, null, null);
			cursor.moveToFirst();
			cursor.close();
			if (isFileExist(displayPdfInfo.get(position).getPid())) {
				String pdfName = "p"+ displayPdfInfo.get(position).getPid() + ".pdf";
				String path = Environment
						.getExternalStorageDirectory()
						+ "/"
						+ getString(R.string.sdcard_folderName)
						+ "/" + pdfName;
				Log.i("Path is here", "Paht===>" + path);
				Uri uri = Uri.parse(path);
				Intent intent = new Intent(context, MuPDFActivity.class);
				intent.putExtra("PDF_ID", displayPdfInfo.get(position).getPid());
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			} else {
				Intent in = new Intent(context, PdfHomeScreen_Activity.class);
				in.putExtra("cat_id", categoryId);
				in.putExtra("CurrentItem", id);
				startActivity(in);
				PdfModel.ispdfView = false;
				finish();
			}
		}

		/**
		 * Reports whether p<pid>.pdf exists in the storage folder with a non-zero length; an empty
		 * file counts as missing. When it exists, the row is marked Downloaded as a side effect,
		 * so building a card also updates the table. The mydb and sqlitedb fields are replaced and
		 * closed here.
		 */
		boolean isFileExist(String pdfName) {
			Log.i("PDF NAME IS HERE", "PDF NAME " + pdfName);
			boolean status;
			String exactpdfName = "p" + pdfName + ".pdf";
			String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.sdcard_folderName)+ "/" + exactpdfName;
			File f = new File(path);
			if (f.exists() && f.length() > 0) {
				status = true;
				mydb = new DataBaseHelperForCategory(mContext);
				sqlitedb = mydb.getReadableDatabase();
				String value = "Downloaded";
				ContentValues dataToInsert = new ContentValues();
				dataToInsert.put("_pdfStatus", value);
				String where = " _cat_Id = ? AND _pid = ?";
				sqlitedb.update("PdfDetails", dataToInsert, where, new String[] { categoryId, pdfName });
				mydb.close();
				sqlitedb.close();
			} else {
				status = false;
			}
			return status;
		}

		@Override
		public boolean onLongClick(View view) {
			int position = Integer.parseInt(view.getTag().toString());
			String pdfName = "p" + displayPdfInfo.get(position).getPid() + ".pdf";
			Log.i("Pdf is here", "4545454" + pdfName);
			if (pdfInvisibleView.get(position).getDownload().getText()
					.toString().equalsIgnoreCase(getString(R.string.button_open))) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = layoutInflater.inflate(R.layout.deletepdf00dialog, null);
				LinearLayout yes = (LinearLayout) layout.findViewById(R.id.yes);
				LinearLayout no = (LinearLayout) layout.findViewById(R.id.no);
				popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				Drawable d = new BitmapDrawable();
				popupWindow.setBackgroundDrawable(d);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAtLocation(gridview, Gravity.CENTER, 0, 0);
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String pdfName = "p"+ displayPdfInfo.get(position).getPid()+ ".pdf";
						deletePdfFromSDCard(pdfName);
						pdfInvisibleView.get(position).getDownload().setText(getString(R.string.download_button));
						popupWindow.dismiss();
					}
				});
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();

					}
				});
			}
			return true;
		}


		/**
		 * Sets the price to "0" in every row with this product identifier, so cards built later
		 * show the download label. Only the card at globalPositionForinAppChanges is relabeled
		 * now.
		 */
		protected void updatePurchaseStatus(String productKey) {
			mydb = new DataBaseHelperForCategory(mContext);
			sqlitedb = mydb.getReadableDatabase();
			String query ="UPDATE PdfDetails SET _price = '0' WHERE _product_identifier = ?";
			Log.i("Query","is here" +query +"Value ");
			sqlitedb.execSQL(query, new Object[] { productKey });
			pdfInvisibleView.get(globalPositionForinAppChanges).getDownload()
			.setText(getString(R.string.download_button));
			
		}
		/**
		 * Has an empty body, so the billing messages passed to it are not shown.
		 */
		protected void showToast(String string) {
		}

}
