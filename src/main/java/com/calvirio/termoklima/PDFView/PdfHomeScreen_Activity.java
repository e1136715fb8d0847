/*
 * Shows the PDFs of one category as a swipeable pager of covers, with prices adjusted by in-app
 * billing and a subscription flag. onCreate reads the category id from the intent. If the device
 * is online and the PdfDetails table has no rows for that id, DownloadFilesTask fetches the JSON
 * list into pdfDetailList and fillPdfDetailsIntoDB writes it to the table. In every case the
 * displayed list is read back from the table by getValuesFromDb into displayPdfInfo, and
 * setValuesInView builds a ViewPagerAdapter over it. Refresh deletes the category's rows and
 * restarts the activity so the fetch runs again, and a completed purchase sets that product's
 * stored price to "0" and reloads.
 */
package com.calvirio.termoklima.PDFView;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.calvirio.termoklima.R;
import com.calvirio.termoklima.category.BaseActivity;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.SlideHolderOnlyButtonClick;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.settings.WebViewActivity;
import com.calvirio.termoklima.url.URL_Key;
import com.calvirio.termoklima.url.UrlConnectionWithoutJson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfHomeScreen_Activity extends BaseActivity implements View.OnClickListener {
	private LinearLayout coverParent;
	private TextView pdfSizeText, totalPdf;
	private ImageButton settings, share, refresh;
	private Button cancel;
	private SeekBar downloadStatusSeek;
	DataBaseHelperForCategory mydb;
	ViewPager coverHolder;
	SQLiteDatabase sqlitedb;
	TextView header;

	private Context mContext;
	private String categoryId;
	DownloadManager mgr;
	SlideHolderOnlyButtonClick slide;
	ProgressBar bannerProgress;
	ViewFlipper bannerBaseFlipper;
	RelativeLayout bannerBase;
	private int pdfLastCount;
	private String sdCardPath;
	ImageView bannerImage;
	private int mOrient;
	/**
	 * Written by parsePdfListJson on the AsyncTask worker thread and read in onPostExecute on the
	 * main thread to choose between storing the list and showing the blank-category toast.
	 */
	private boolean pdfListReceived;
	/**
	 * Rows parsed from the server reply. The list is created in onPreExecute and read only by
	 * fillPdfDetailsIntoDB.
	 */
	ArrayList<PdfModel> pdfDetailList;
	/**
	 * Rows read from PdfDetails in display order. The adapter pages over this list, and index 0
	 * supplies the header text when the pager is built.
	 */
	ArrayList<PdfModel> displayPdfInfo;
	float x;
	float y;
	/**
	 * Number of listed items whose book_image is not "no_image". It is set in getValuesFromDb, and
	 * the download receiver compares its own count against it.
	 */
	int counter = 0;
	/**
	 * Number of download-complete broadcasts received since the two counters were last reset.
	 */
	int localCount = 0;
	/**
	 * One-based position shown in the "n/size" indicator. Only the page-change listener changes
	 * it, within 1..size.
	 */
	int minCount = 1;
	/**
	 * Page to open on when getDeviceSelection() is true, taken from the intent extra
	 * "CurrentItem".
	 */
	private int currentItem = 0;

	private static String PRODUCT_ID = "";
	
	private static String LICENSE_KEY=null;
	private static final String SUBSCRIPTION_ID = "com.anjlab.test.iab.subs1";

	private BillingProcessor billingProcess;

	private static final String LOG_TAG = "iabv3";

	/**
	 * Turns true once the billing processor reports that it is initialized.
	 */
	private boolean readyToPurchase = false;

	/**
	 * Each broadcast increments localCount. When it equals counter, the pager is rebuilt with the
	 * whole list and both counts go back to 0. For example, with counter 3 the third completion
	 * rebuilds the pager and the fourth starts a new round.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		public void onReceive(Context ctxt, Intent intent) {
			localCount++;
			
			if (counter == localCount) {
				Log.i("onComplete", "BroadcastReceiver=%%%%%%%%%%%%%%%%");
				setValuesInView(displayPdfInfo.size());
				localCount = 0;
				counter = 0;
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A true flag selects the base layout and leaves rotation free, and downloadBannerImage
		// then queries 'tablet' banners. A false flag selects the other layout and locks it to
		// portrait.
		if (SessionManager.getDeviceSelection()) {
			setContentView(R.layout.pdf00home00view00base);

		} else {
			setContentView(R.layout.pdf00home00view);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		header = (TextView) findViewById(R.id.header);
		Resources appR = this.getBaseContext().getResources();
		Configuration cfg = appR.getConfiguration();
		// Orientation is captured once, here. downloadBannerImage uses it to pick landscape or
		// portrait banners.
		mOrient = cfg.orientation;
		mContext = this;
		mydb = new DataBaseHelperForCategory(mContext);
		sqlitedb = mydb.getReadableDatabase();
		Intent in = getIntent();
		categoryId = in.getStringExtra("cat_id");

		if (SessionManager.getDeviceSelection()) {
			currentItem = in.getIntExtra("CurrentItem", 0);
		}
		mgr = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// The folder under external storage is created if it is absent. mkdir makes only that last
		// level. sdCardPath then names the folder where cover files are looked for and deleted.
		File direct = new File(Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.sdcard_folderName));

		if (!direct.exists()) {
			direct.mkdir();
		}
		sdCardPath = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.sdcard_folderName);

		// A completed purchase goes to updatePurchaseStatus. onBillingInitialized only sets
		// readyToPurchase.
		billingProcess = new BillingProcessor(this, LICENSE_KEY, new BillingProcessor.IBillingHandler() {

			@Override
			public void onProductPurchased(String productId, TransactionDetails details) {
				showToast("onProductPurchased: " + productId);
				updatePurchaseStatus(productId);
			}

			@Override
			public void onBillingError(int errorCode, Throwable error) {
				showToast("onBillingError: " + Integer.toString(errorCode));
				System.out.println("==================" + PRODUCT_ID);
			}

			@Override
			public void onBillingInitialized() {
				readyToPurchase = true;
			}

			@Override
			public void onPurchaseHistoryRestored() {
			}
		});

		// Online with no stored rows for the category leads to a fetch, while online with rows, or
		// offline, shows the table as it is. Offline with no rows reaches getValuesFromDb with an
		// empty cursor, so no pager is built.
		ConnectionDetector connDetector = new ConnectionDetector(mContext);
		if (connDetector.isConnectingToInternet()) {
			String query = "Select * from PdfDetails where _cat_Id = ?";
			Cursor cr = sqlitedb.rawQuery(query, new String[] { String.valueOf(categoryId) });
			int cached = cr.getCount();
			cr.close();
			if (cached > 0) {
				Log.i("Cursor count in pdfhomescreen", "Cursor"
						+ cached);
				initializeView();
			} else {
				// The category id and the application name are appended to the base URL as "&"
				// parameters.
				final String finalUrl = URL_Key.GET_PDF_ACCORDING_TO_CATEGORYId
						+ "&cat_id=" + categoryId + "&app_name="
						+ getString(R.string.application_name);
				Log.i("here is hte link", "+linki here====>" + categoryId);
				new DownloadFilesTask().execute(finalUrl);
			}
		} else {
			initializeView();
		}

	}

	/**
	 * Only super is called, so mOrient keeps the value read in onCreate.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Parses the server reply into pdfDetailList and sets pdfListReceived. The String return value
	 * is always null; callers read the list and the flag.
	 */
	public String parsePdfListJson(String finalUrl) throws Exception {
		String responseMessage = null;
		String data = UrlConnectionWithoutJson.getJSONFromHttpPost(finalUrl);
		// pdfListReceived turns true only after at least one element is parsed. With an empty
		// "data" array it keeps its earlier value, false by default.
		try {
			if (data != null) {
				JSONObject jobj = new JSONObject(data);
				JSONArray pdfArray = jobj.getJSONArray("data");
				for (int i = 0; i < pdfArray.length(); i++) {
					PdfModel cm = new PdfModel();
					Log.i("one array element", "created");
					// Each key is read with getString, so a missing key throws JSONException and
					// ends the loop. Elements parsed before it stay in pdfDetailList, and
					// pdfListReceived stays true if there were any.
					JSONObject jsonProductObject = pdfArray.getJSONObject(i);
					cm.setPrice(jsonProductObject.getString("android_price"));
					cm.setDownloadStatus(jsonProductObject.getString("status"));
					cm.setPublicationName(jsonProductObject
							.getString("book_name"));
					cm.setPid(jsonProductObject.getString("book_id"));
					cm.setProductIdentifier(jsonProductObject
							.getString("product_identifier"));
					cm.setDiscription(jsonProductObject
							.getString("description"));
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

	public void fillPdfDetailsIntoDB() {
		// One ContentValues is reused for every row. Each iteration puts every key again, so no
		// value from the previous row carries over.
		ContentValues cv = new ContentValues();
		// With the subscription flag set, every price is stored as "0". Otherwise a row is stored
		// free only when billingProcess reports its product identifier as purchased, and it keeps
		// the server price if not.
		if (SessionManager.getSubscriptionFlag()) {
			for (PdfModel cm : pdfDetailList) {
				cv.put("_cat_Id", categoryId);
				cv.put("_download_status", cm.getDownloadStatus());
				cv.put("_publication_name", cm.getPublicationName());
				cv.put("_pid", cm.getPid());
				cv.put("_price", "0");
				cv.put("_product_identifier", cm.getProductIdentifier());
				cv.put("_description", cm.getDiscription());
				// publication_language and previewFilename are never set by parsePdfListJson,
				// so these columns get whatever the model holds by default.
				cv.put("_publication_language", cm.getPublication_language());
				cv.put("_book_image", cm.getBook_image());
				cv.put("_filename", cm.getFilename());
				cv.put("_book_name", cm.getBook_name());
				cv.put("_previewFilename", cm.getPriview_filename());
				cv.put("_issue_date", cm.getIssue_date());
				cv.put("_date", cm.getDate());
				cv.put("_month", cm.getMonth());
				cv.put("_ordering", cm.getOrdering());
				cv.put("_pdfStatus", "available");
				sqlitedb.insert("PdfDetails", null, cv);
			}
		} else {

			for (PdfModel cm : pdfDetailList) {
				cv.put("_cat_Id", categoryId);
				cv.put("_download_status", cm.getDownloadStatus());
				cv.put("_publication_name", cm.getPublicationName());
				cv.put("_pid", cm.getPid());
				if (billingProcess.isPurchased(cm.getProductIdentifier())) {
					cv.put("_price", "0");
					Log.i("Purchased Data", "==========>>>>");
				} else {
					Log.i("Purchased Data", "Not purchased");
					cv.put("_price", cm.getPrice());
				}

				cv.put("_product_identifier", cm.getProductIdentifier());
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
				cv.put("_pdfStatus", "available");
				sqlitedb.insert("PdfDetails", null, cv);
			}
		}
		// Reloads the list from the table. onPostExecute then calls initializeView, which loads it
		// once more and also binds the buttons and banners.
		getValuesFromDb();
		cv.clear();

	}

	/**
	 * Binds the header buttons to onClick, loads the list from the database, then the banners.
	 * initializeView must run after setContentView.
	 */
	public void initializeView() {
		coverParent = (LinearLayout) findViewById(R.id.coverParent);
		totalPdf = (TextView) findViewById(R.id.totalPdf);
		coverHolder = (ViewPager) findViewById(R.id.coverHolder);
		pdfSizeText = (TextView) findViewById(R.id.pdfSizeText);
		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		slide = (SlideHolderOnlyButtonClick) findViewById(R.id.slideHolder);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);
		settings = (ImageButton) findViewById(R.id.settings);
		settings.setOnClickListener(this);
		share = (ImageButton) findViewById(R.id.menu);
		share.setOnClickListener(this);
		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		getValuesFromDb();
		downloadBannerImage();
	}

	@SuppressWarnings("deprecation")
	private void getValuesFromDb() {
		// Views are looked up here again because fillPdfDetailsIntoDB and updatePurchaseStatus
		// reach this method without initializeView having run first.
		coverParent = (LinearLayout) findViewById(R.id.coverParent);
		totalPdf = (TextView) findViewById(R.id.totalPdf);
		coverHolder = (ViewPager) findViewById(R.id.coverHolder);
		pdfSizeText = (TextView) findViewById(R.id.pdfSizeText);
		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		slide = (SlideHolderOnlyButtonClick) findViewById(R.id.slideHolder);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);
		settings = (ImageButton) findViewById(R.id.settings);
		share = (ImageButton) findViewById(R.id.menu);
		refresh = (ImageButton) findViewById(R.id.refresh);

		// A new list replaces the previous one on each call, so any adapter built afterwards sees
		// only the current rows.
		displayPdfInfo = new ArrayList<PdfModel>();
		sdCardPath = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.sdcard_folderName);
		// The database is reopened because the end of this method, and the refresh path, close it.
		sqlitedb = mydb.getReadableDatabase();
		// ABS turns the text column _ordering into a number for sorting, so "2" comes before "10".
		// A plain text sort would put "10" first.
		String query = "SELECT _id , _price , _download_status, "
				+ "_publication_name , _pid , _product_identifier , _description , _publication_language ,"
				+ " _book_image , _filename , _book_name , _previewFilename FROM PdfDetails "
				+ "WHERE _cat_Id=?" + " ORDER BY  ABS(_ordering) ASC ";

		Cursor cursor = sqlitedb.rawQuery(query, new String[] { String.valueOf(categoryId) });
		// With no rows the loop is skipped and no pager is built. counter starts again, as the
		// list is loaded anew.
		cursor.moveToFirst();
		counter = 0;
		if (cursor.getCount() > 0)
			for (int i = 0; i < cursor.getCount(); i++) {
				PdfModel pdf = new PdfModel();
				// The subscription flag overrides the stored price for display, whatever
				// fillPdfDetailsIntoDB wrote.
				if (SessionManager.getSubscriptionFlag()) {
					pdf.setPrice("0");
				} else {
					pdf.setPrice(cursor.getString(1));
				}
				pdf.setDownloadStatus(cursor.getString(2));
				pdf.setPublicationName(cursor.getString(3));
				pdf.setPid(cursor.getString(4));
				pdf.setProductIdentifier(cursor.getString(5));
				pdf.setDiscription(cursor.getString(6));
				pdf.setPublication_language(cursor.getString(7));
				pdf.setBook_image(cursor.getString(8));
				pdf.setFilename(cursor.getString(9));
				pdf.setBook_name(cursor.getString(10));
				pdf.setPriview_filename(cursor.getString(11));
				displayPdfInfo.add(pdf);
				cursor.moveToNext();

				if (!displayPdfInfo.get(i).getBook_image()
						.equalsIgnoreCase("no_image")) {

					counter++;
				}
			}
		// When online, each item with a cover has its local file deleted and the pager rebuilt at
		// full size. For example, three rows with two covers build the pager twice here. Offline,
		// this loop builds nothing.
		for (int j = 0; j < displayPdfInfo.size(); j++) {
			ConnectionDetector connectionDetector = new ConnectionDetector(
					mContext);
			if (connectionDetector.isConnectingToInternet()
					&& !displayPdfInfo.get(j).getBook_image()
							.equalsIgnoreCase("no_image")) {

				File myFile = new File(sdCardPath + "/"
						+ displayPdfInfo.get(j).getBook_image());
				Log.i("***************", "**************" + myFile);
				if (myFile.exists()) {
					myFile.delete();
				}

				Uri downloadUri = Uri.parse(URL_Key.PDF_IMAGE_LIST
						+ displayPdfInfo.get(j).getBook_image());
				Log.i("path of ", "" + downloadUri.toString());
				setValuesInView(displayPdfInfo.size());
			}
		}
		ConnectionDetector connectionDetector = new ConnectionDetector(mContext);
		// The offline path, or a list with no cover to build it above, builds the pager once, with
		// the cursor count.
		if ((!connectionDetector.isConnectingToInternet() || counter == 0) && cursor.getCount() > 0) {
			setValuesInView(cursor.getCount());
		}
		// The helper and the database are both closed. Later calls reopen them through
		// getReadableDatabase.
		mydb.close();
		sqlitedb.close();
		cursor.close();
	}

	/**
	 * size becomes both the adapter's page count and the indicator's denominator. displayPdfInfo
	 * must be non-empty, because its first item sets the header. The shown callers reach this
	 * method only when rows exist.
	 */
	private void setValuesInView(int size) {
		coverParent.setVisibility(View.VISIBLE);
		header.setText(displayPdfInfo.get(0).getBook_name());

		String imagePath = Environment.getExternalStorageDirectory() + "/"
				+ mContext.getString(R.string.sdcard_folderName);

		// Remove cached cover images from the app folder
		File dir = new File(imagePath);
		// Every .jpeg and .jpg file in the app folder is deleted on each build, before the new
		// adapter is set.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				String filename = children[i];
				if (filename.endsWith(".jpeg") || filename.endsWith(".jpg")) {
					new File(dir, filename).delete();
				}
			}
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(this, size, mContext,
				displayPdfInfo , categoryId, billingProcess);
		coverHolder.setAdapter(adapter);
		totalPdf.setText(minCount + "/" + size);
		if (size != 0) {
			totalPdf.setVisibility(View.VISIBLE);
		}
		// setCurrentItem runs before the listener is attached, so this jump does not step the
		// indicator, which still reads minCount.
		if (SessionManager.getDeviceSelection()) {
			coverHolder.setCurrentItem(currentItem);
		}
		// The indicator moves one step per selection, in a direction found by comparing the new
		// position with the last one. For example, with size 3, going from page 0 to 1 gives
		// "2/3", and going back gives "1/3". savePosition starts at 0, so the first selection
		// always counts forward.
		coverHolder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int savePosition;

			@Override
			public void onPageSelected(int position) {
				header.setText(displayPdfInfo.get(position).getBook_name());
				if (savePosition > position) {
					if (minCount > 1) {
						minCount--;
						totalPdf.setText(minCount + "/" + size);
					}
				} else {
					Log.i("Previous Swope ", "35345");
					if (minCount < size) {
						minCount++;
						totalPdf.setText(minCount + "/" + size);
					}
				}
				savePosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				Log.i("========", "onPageScrolled" + position + "====="
						+ positionOffset + "======" + positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Billing is released before super.onDestroy. The receiver registered in onCreate is
		// unregistered after it.
		if (billingProcess != null) {
			billingProcess.release();
		}
		super.onDestroy();
		unregisterReceiver(onComplete);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			showIconSharingDialog(mContext);
			break;
		case R.id.settings:
			if (SessionManager.getDeviceSelection()) {
				slide.toggle();
			} else {
				callSettings();
			}
			break;
		// Refresh deletes this category's rows through a writable database and restarts the
		// activity with only cat_id. onCreate then finds no cached rows and fetches again, and
		// because "CurrentItem" is not passed, the new instance opens at page 0.
		case R.id.refresh:
			ConnectionDetector connectionDetector = new ConnectionDetector(
					mContext);
			if (connectionDetector.isConnectingToInternet()) {
				sqlitedb = mydb.getWritableDatabase();
				String query = "DELETE FROM PdfDetails WHERE _cat_Id = ?";
				sqlitedb.execSQL(query, new Object[] { String.valueOf(categoryId) });
				sqlitedb.close();
				mydb.close();
				Intent in = new Intent(mContext, PdfHomeScreen_Activity.class);
				in.putExtra("cat_id", categoryId);
				startActivity(in);
				finish();
			} else {
				Toast.makeText(mContext,
						getResources().getString(R.string.internet_error),
						Toast.LENGTH_LONG).show();
			}

			break;

		// Each of these three cases opens WebViewActivity, with URL_TYPE telling which page to
		// load.
		case R.id.facebook:
			Intent i = new Intent(mContext, WebViewActivity.class);
			i.putExtra("URL_TYPE", "facebook");
			startActivity(i);
			break;
		case R.id.twitter:
			Intent in = new Intent(mContext, WebViewActivity.class);
			in.putExtra("URL_TYPE", "twitter");
			startActivity(in);
			break;

		case R.id.web:
			Intent p = new Intent(mContext, WebViewActivity.class);
			p.putExtra("URL_TYPE", "web");
			startActivity(p);
			break;

		default:
			break;
		}

	}

	/**
	 * Banner rows are chosen by device type and, when getDeviceSelection() is true, by the
	 * orientation captured in onCreate. The chosen query goes to executeQueryGetImageName together
	 * with the banner views. Offline, the banner area is hidden.
	 */
	private void downloadBannerImage() {
		SQLiteDatabase db = new DataBaseHelperForCategory(mContext)
				.getReadableDatabase();
		String query = null;
		if (SessionManager.getDeviceSelection()) {
			query = "select imagePath ,ImageName,"
					+ " _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
		} else {
			query = "select imagePath ,ImageName ,"
					+ " _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}
		Cursor mcCursor = db.rawQuery(query, null);
		mcCursor.moveToFirst();
		if (mcCursor.getCount() >= 0) {
			ConnectionDetector con = new ConnectionDetector(mContext);
			if (con.isConnectingToInternet()) {
				if (SessionManager.getDeviceSelection()) {
					if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
						query = "select imagePath ,ImageName ,"
								+ "_NavigateUrl from BannerImageInfo where deviceType = 'tablet'"
								+ " AND orientation  = 'landscape'";
						executeQueryGetImageName(query, bannerBaseFlipper,
								bannerBase, bannerProgress, mContext);

					} else {
						query = "select imagePath ,ImageName ,"
								+ "_NavigateUrl from BannerImageInfo where deviceType = 'tablet'"
								+ " AND orientation  = 'portrait'";
						executeQueryGetImageName(query, bannerBaseFlipper,
								bannerBase, bannerProgress, mContext);
					}
				} else {
					query = "select imagePath ,ImageName ,_NavigateUrl from"
							+ " BannerImageInfo where deviceType = 'phone'";
					executeQueryGetImageName(query, bannerBaseFlipper,
							bannerBase, bannerProgress, mContext);
				}
			} else {
				bannerBase.setVisibility(View.GONE);
			}
		}
		mcCursor.close();
		db.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing processor gets the first chance at the result. Only results it does not
		// handle reach super.
		if (!billingProcess.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Called from the BillingProcessor after a purchase; marks the product as
	 * free and reloads the list.
	 * 
	 * @param productKey
	 */
	protected void updatePurchaseStatus(String productKey) {
		// A new helper and database are opened here because getValuesFromDb closes the previous
		// ones.
		mydb = new DataBaseHelperForCategory(mContext);
		sqlitedb = mydb.getReadableDatabase();
		String query = "UPDATE PdfDetails SET _price = '0' WHERE _product_identifier = ?";
		Log.i("Query", "is here" + query + "Value " + productKey);
		// The WHERE clause has no category filter, so every stored row with this product
		// identifier becomes free, in any category.
		sqlitedb.execSQL(query, new Object[] { String.valueOf(productKey) });
		getValuesFromDb();
	}

	protected void showToast(String message) {
	}

	/**
	 * FOR DOWNLOAD FILE ACCORDING TO THE CATEGORY ID
	 */

	private class DownloadFilesTask extends AsyncTask<String, Integer, Long> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is created before the request starts, so parsePdfListJson can add to it.
			pdfDetailList = new ArrayList<PdfModel>();
		}

		protected Long doInBackground(String... urls) {
			try {
				parsePdfListJson(urls[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The Long result is always null; onPostExecute reads pdfListReceived instead.
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(Long result) {
			// With no parsed element, the table stays empty for this category and only a toast is
			// shown.
			if (pdfListReceived) {
				fillPdfDetailsIntoDB();
				initializeView();
			} else {
				Toast.makeText(mContext,
						getString(R.string.whencategory_blank),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
