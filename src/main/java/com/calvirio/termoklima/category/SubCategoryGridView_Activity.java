/*
 * Shows one level of a category tree as a grid of image tiles, read from the local CategoryData
 * table by the parent id passed in the starting intent. onCreate chooses a tablet or phone layout,
 * then runs initializationView, downloadBannerImage and fillImagesUrls in that order, because the
 * later two need the database helper, views and filter that initializationView sets up.
 * fillImagesUrls fills categoryList and imageUrls at matching indexes, and the inner ImageAdapter
 * draws one tile per entry. Online, tiles load from their URLs and a copy is written to external
 * storage; offline, the stored copies are decoded instead. Tapping a tile opens the next level
 * down, and a level with no children forwards to the PDF list for that category.
 */
package com.calvirio.termoklima.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.calvirio.termoklima.PDFView.GlobalVariable;
import com.calvirio.termoklima.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.termoklima.PDFView.PdfHomeScreen_Activity;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.SlideHolder;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.settings.WebViewActivity;
import com.calvirio.termoklima.url.URL_Key;
import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.artifex.mupdf.sharing.TwitterLogin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SubCategoryGridView_Activity extends AbsListViewBaseActivity implements OnClickListener {

	/**
	 * Holds the _cat_image column of each row at the same index as categoryList; its length is the
	 * adapter's item count.
	 */
	String[] imageUrls;
	TextView header;
	/**
	 * filterString is the parent category id from the intent, used as the _parent_id filter and
	 * passed on as cat_id; headerText is shown in the top header.
	 */
	String filterString, headerText;
	ArrayList<CategoryModel> categoryList;
	private Context context;

	ImageButton menu, refresh, settings;

	private SimpleFacebook mSimpleFacebook;

	/**
	 * Set only on the tablet path and read only inside tablet branches, where it picks the banner
	 * set and the grid column count.
	 */
	private int mOrient;

	DataBaseHelperForCategory mydb;
	/**
	 * Reassigned by both downloadBannerImage and fillImagesUrls, and closed when a tile is tapped.
	 */
	SQLiteDatabase db;

	GridView gridview;

	SlideHolder slide;

	ImageView bannerImage;
	RelativeLayout bannerBase;
	ViewFlipper bannerBaseFlipper;
	ProgressBar bannerProgress;
	/**
	 * Directory under external storage where tile images are written while online and read back
	 * while offline.
	 */
	String sdCardPath;

	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets record the current orientation and keep free rotation; phones are locked to
		// portrait and use the list layout.
		if (SessionManager.getDeviceSelection()) {
			Resources appR = this.getBaseContext().getResources();
			Configuration cfg = appR.getConfiguration();
			mOrient = cfg.orientation;
			setContentView(R.layout.category_base);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.categories00list);
		}
		// initializationView must run first: it creates mydb, binds listView and reads
		// filterString, all of which the next two calls use.
		initializationView();
		downloadBannerImage();
		fillImagesUrls();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The adapter reads imageUrls, so it is attached only after fillImagesUrls has filled it.
		// If fillImagesUrls called finish, onCreate still reaches this line, with an empty array.
		listView.setAdapter(new ImageAdapter());
		// A tapped tile reopens this same activity, with the tapped category's id as the new
		// parent filter and its name as the header. The grid therefore drills down one level per
		// tap.
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent in = new Intent(context,
						SubCategoryGridView_Activity.class);
				in.putExtra("filterString",
						categoryList.get(position).getCat_id());
				in.putExtra("headerText", categoryList.get(position).getCat_name());

				startActivity(in);
				// Records this activity in Constants.activityStack once the child level has been
				// started.
				Constants.activityStack.add(mContext);
				// Closes the helper and database after launching the child; any error from closing
				// is swallowed.
				try {
					mydb.close();
					db.close();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Picks the banner query by device type and, on tablets, by the orientation stored in
	 * onCreate, then hands it to executeQueryGetImageName, which works on the flipper, banner
	 * layout and progress bar. The first cursor opened here only feeds the count check.
	 */
	private void downloadBannerImage() {
		db = mydb.getReadableDatabase();
		String query;
		if (SessionManager.getDeviceSelection()) {
			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";
		} else {
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}
		Cursor mcCursor = db.rawQuery(query, null);
		mcCursor.moveToFirst();

		if (mcCursor.getCount() >= 0) {
			if (new ConnectionDetector(mContext).isConnectingToInternet()) {

				if (new ConnectionDetector(mContext).isConnectingToInternet()) {
					if (SessionManager.getDeviceSelection()) {

						// Landscape picks the landscape banner set.
						if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {

							query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
							executeQueryGetImageName(query, bannerBaseFlipper,
									bannerBase, bannerProgress,mContext);

						} else {
							query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
							executeQueryGetImageName(query, bannerBaseFlipper,
									bannerBase, bannerProgress,mContext);

						}
					} else {
						query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
						executeQueryGetImageName(query, bannerBaseFlipper,
								bannerBase, bannerProgress,mContext);
					}
				}
			}

			else

			{
				// Without a connection the whole banner area is removed from the layout.
				bannerBase.setVisibility(View.GONE);
			}
		}
		mcCursor.close();
	}

	/**
	 * Binds views and reads the intent extras; both context fields point at this activity.
	 */
	private void initializationView() {
		context = this;
		mContext = this;

		// The image loader must be initialised before the adapter calls loadImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

		categoryList = new ArrayList<CategoryModel>();
		mydb = new DataBaseHelperForCategory(context);
		header = (TextView) findViewById(R.id.Topheader);
		// listView and gridview are bound to the same R.id.gridview view.
		listView = (GridView) findViewById(R.id.gridview);
		settings = (ImageButton) findViewById(R.id.settings);
		settings.setOnClickListener(this);
		filterString = getIntent().getStringExtra("filterString");
		headerText = getIntent().getStringExtra("headerText");

		Log.e("&&&&&&&&&&&&& ", "category nae" + filterString
				+ "===== Heaer" + headerText);

		header.setText(headerText);

		menu = (ImageButton) findViewById(R.id.menu);
		menu.setOnClickListener(this);

		refresh = (ImageButton) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);

		gridview = (GridView) findViewById(R.id.gridview);

		slide = (SlideHolder) findViewById(R.id.slideHolder);
		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		Log.i("&*&*&*&*&*&", "}{}{}{}{}{}{}" + SessionManager.getDeviceSelection());

		// The social buttons are looked up only in the tablet layout.
		if (SessionManager.getDeviceSelection()) {

			Button facebook = (Button) findViewById(R.id.facebook);
			Button twitter = (Button) findViewById(R.id.twitter);
			Button web = (Button) findViewById(R.id.web);
			Button linkedin = (Button) findViewById(R.id.linkedIn);

			// A string resource set to "no" hides that button; its click listener is still
			// attached.
			if (this.getString(R.string.facebook_application)
					.equalsIgnoreCase("no")) {
				facebook.setVisibility(View.GONE);
			}
			if (this.getString(R.string.twitter_application)
					.equalsIgnoreCase("no")) {
				twitter.setVisibility(View.GONE);
			}
			facebook.setOnClickListener(this);
			twitter.setOnClickListener(this);
			web.setOnClickListener(this);
			linkedin.setOnClickListener(this);

		}
	}

	/**
	 * Queries every CategoryData row whose _parent_id equals filterString. For example, three
	 * matching rows give an imageUrls array of length 3 and three CategoryModel entries, with
	 * imageUrls[i] equal to the image of categoryList.get(i).
	 */
	private void fillImagesUrls() {

		sdCardPath = Environment.getExternalStorageDirectory() + "/Bitter";
		db = mydb.getReadableDatabase();
		// Column indexes used below: 1 cat id, 2 name, 3 image URL, 4 created, 5 parent id, 6
		// stored image file name.
		Cursor cursor = db.query("CategoryData", new String[] { "_id", // 0
				"_cat_id", // 1
				"_cat_name", "_cat_image", "_created", "_parent_id",
				"_imageName" }, "_parent_id=?",
				new String[] { filterString }, null, null, null);

		cursor.moveToFirst();

		// The array is sized from the row count before the loop, so both collections end up the
		// same length.
		imageUrls = new String[cursor.getCount()];

		if (cursor.getCount() > 0) {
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

				if (new ConnectionDetector(context).isConnectingToInternet()) {
					if (cursor.getString(6).equalsIgnoreCase("no_image")) {

					}

				}
				cursor.moveToNext();

			}
			cursor.close();
		} else {
			cursor.close();

			// no subcategories: open the PDF list of this category instead
			if (SessionManager.getDeviceSelection()) {
				Intent in = new Intent(context,
						PDFHomeScreen_Activity_Tablet.class);
				in.putExtra("cat_id", filterString);
				startActivity(in);
				finish();
			} else {
				Intent in = new Intent(context, PdfHomeScreen_Activity.class);
				in.putExtra("cat_id", filterString);
				startActivity(in);
				finish();
			}

		}
	}

	/**
	 * Handles the header buttons and, on tablets, the social buttons.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menu:
			showIconSharingDialog(context);

			break;
		case R.id.settings:
			// On tablets settings opens or closes the sliding panel; on phones it calls
			// callSettings.
			if (SessionManager.getDeviceSelection()) {
				slide.toggle();
			} else {
				callSettings();
			}
			break;
		// Refresh clears both cached tables and starts a new download of the category list, and
		// only runs while online.
		case R.id.refresh:

			Log.e("********", "=======>>" + filterString + "======== Header"
					+ headerText);

			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				if (mydb.ifTableContainsRow("CategoryData")) {
					mydb.deleteAllRows("CategoryData");

				}
				if (mydb.ifTableContainsRow("BannerImageInfo")) {
					mydb.deleteAllRows("BannerImageInfo");

				}
				// Stores the current filter and header in GlobalVariable before DownloadFilesTask
				// starts.
				GlobalVariable.filterString = filterString;
				GlobalVariable.headerText = headerText;

				// The request URL is built by concatenation: category list key, app-name key plus
				// the application_name string, device-token key plus the session token, and
				// device-type key plus "android".
				new DownloadFilesTask(mContext)
						.execute(URL_Key.CATEGORY_LIST
								+ URL_Key.APP_NAME_FOR_CATEGORY
								+ getString(R.string.application_name)
								+ URL_Key.DEVICETOKEN
								+ SessionManager.getDeviceToken()
								+ URL_Key.DEVICETYPE + "android");
			}

			else

			{
				Toast.makeText( mContext, "Yenileme Internete ba\u00c4\u0178l\u00c4\u00b1 oldu\u00c4\u0178unuz zaman \u00c3\u00a7al\u00c4\u00b1\u00c5\u0178maktad\u00c4\u00b1r", Toast.LENGTH_LONG).show();
			}
			break;
		// Each social button opens WebViewActivity and passes the page kind in the URL_TYPE extra.
		case R.id.facebook:

			Intent i = new Intent(context, WebViewActivity.class);
			i.putExtra("URL_TYPE", "facebook");
			startActivity(i);

			break;
		case R.id.twitter:
			Intent t = new Intent(context, WebViewActivity.class);
			t.putExtra("URL_TYPE", "twitter");
			startActivity(t);
			break;

		case R.id.linkedIn:
			Intent l = new Intent(mContext, WebViewActivity.class);
			l.putExtra("URL_TYPE", "linkedin");
			startActivity(l);
			break;
		case R.id.web:
			Intent w = new Intent(context, WebViewActivity.class);
			w.putExtra("URL_TYPE", "web");
			startActivity(w);
			break;

		default:
			break;
		}
	}

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_SHARING_MENU = 1;
	private AlertDialog dialogshare;

	/**
	 * showDialog leads to onCreateDialog with this id; any exception is swallowed.
	 */
	private void showIconSharingDialog() {
		try {

			showDialog(DIALOG_SHARING_MENU);
		} catch (Exception e) {

		}
	}

	/**
	 * Computes a SHA digest of each signing certificate of this package and Base64-encodes it,
	 * logging each one. Returns the last key computed, or null if the package lookup or digest
	 * fails or there are no signatures.
	 */
	public String printKeyHash(Activity context) {
		PackageInfo packageInfo;
		String key = null;
		try {

			String packageName = context.getApplicationContext()
					.getPackageName();

			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			Log.e("Package Name=", context.getApplicationContext()
					.getPackageName());

			for (Signature signature : packageInfo.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT ends the encoded string with a line break.
				key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

				Log.e("Key Hash=", key);
			}
		} catch (NameNotFoundException e1) {
			Log.e("Name not found", e1.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("No such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

		return key;
	}

	/**
	 * For the sharing id, inflates the sharing layout, wires its three buttons, then builds,
	 * positions and shows dialogshare here; the method returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		LayoutInflater inflaterShare;
		AlertDialog.Builder buildershare;
		View textEntryViewshare;
		switch (id) {

		case DIALOG_SHARING_MENU:

			inflaterShare = (LayoutInflater) (mContext)
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			textEntryViewshare = inflaterShare.inflate(
					R.layout.sharing, null);

			ImageButton fb = (ImageButton) textEntryViewshare
					.findViewById(R.id.facebook);
			ImageButton twit = (ImageButton) textEntryViewshare
					.findViewById(R.id.twitter);
			ImageButton mail = (ImageButton) textEntryViewshare
					.findViewById(R.id.email);

			fb.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					// dialogshare is assigned further down, before the dialog is shown, so it is
					// set by the time any button can be tapped.
					dialogshare.dismiss();
					printKeyHash(SubCategoryGridView_Activity.this);
					// The "FacebookRequest" value tells the Facebook flow which screen the request
					// came from.
					Utility.setIntegerSharedPreference(
							SubCategoryGridView_Activity.this, "FacebookRequest",
							Constant.FACEBOOK_SHARED);
					startActivity(new Intent(
							SubCategoryGridView_Activity.this,
							ShareOnFacebook.class));
				}
			});
			twit.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					dialogshare.dismiss();
					Intent myIntent = new Intent(mContext,
							TwitterLogin.class);
					myIntent.putExtra("isFromCategoryList", true);
					startActivity(myIntent);
				}
			});

			mail.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					dialogshare.dismiss();
					Intent myIntent = new Intent(mContext,
							EmailSharing.class);
					myIntent.putExtra("isFromCategoryList", true);
					startActivity(myIntent);

				}
			});

			// Uses the app's NewDialog style for the sharing dialog.
			buildershare = new AlertDialog.Builder(this,
					R.style.NewDialog);

			buildershare.setView(textEntryViewshare);
			dialogshare = buildershare.create();

			dialogshare.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogshare.setCanceledOnTouchOutside(true);

			// Gravity TOP|RIGHT makes x and y offsets from the top-right corner, so the dialog
			// sits against the right edge, 50 pixels below the top.
			WindowManager.LayoutParams WMLP1 = dialogshare.getWindow()
					.getAttributes();
			WMLP1.x = 0;
			WMLP1.y = 50;
			WMLP1.gravity = Gravity.TOP | Gravity.RIGHT;

			dialogshare.getWindow().setAttributes(WMLP1);
			dialogshare.show();
			break;
		}

		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// mSimpleFacebook is obtained in onResume, so this forwarding relies on onResume having
		// run first.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetched again on every resume, bound to this activity.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}

	/**
	 * On a successful login, opens FacebookSharing flagged as coming from the category list; every
	 * other callback only writes a log line.
	 */
	private SimpleFacebook.OnLoginListener mOnLoginListener = new SimpleFacebook.OnLoginListener() {

		@Override
		public void onFail(String reason) {
			Log.i("++++++++++", "onFail");
		}

		@Override
		public void onException(Throwable throwable) {
			Log.i("++++++++++", "onException" + throwable.getMessage());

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
	 * Serves tiles from categoryList and imageUrls; getItem returns null and the item id is the
	 * position.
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			// The column count is set again on every call: 4 on a landscape tablet, 3 on a
			// portrait tablet and 2 on a phone.
			View view = convertView;
			if (SessionManager.getDeviceSelection()) {
				if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {

					gridview.setNumColumns(4);
				} else {
					gridview.setNumColumns(3);
				}
			} else {
				gridview.setNumColumns(2);
			}

			final ViewHolder holder;
			// A new view gets its holder stored as the tag; a recycled view reuses that holder.
			if (view == null) {
				if (SessionManager.getDeviceSelection()) {
					view = getLayoutInflater().inflate(
							R.layout.item_grid_image, parent, false);
				} else {
					view = getLayoutInflater().inflate(
							R.layout.item_grid_image00phone, parent, false);
				}
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);

				holder.catName = (TextView) view.findViewById(R.id.catName);

				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.progress);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
				// Each recycled view clears the loader's disk and memory caches, so later loads
				// fetch the image again.
				imageLoader.clearDiscCache();
				imageLoader.clearMemoryCache();

			}

			// offline: show the image saved on the SD card
			if (!new ConnectionDetector(context).isConnectingToInternet()) {
				if (!categoryList.get(position).getImage_name()
						.equalsIgnoreCase("no_image")) {
					Bitmap myBitmap = BitmapFactory.decodeFile(sdCardPath + "/"
							+ categoryList.get(position).getImage_name());

					holder.imageView.setImageBitmap(myBitmap);
					// Names longer than 19 characters get text size 16. A 20-character name
					// shrinks, while a 19-character name keeps the layout's size.
					if (categoryList.get(position).getCat_name().length() > 19) {
						holder.catName.setTextSize(16);
					}
					holder.catName.setText(categoryList.get(position)
							.getCat_name());

				} else {

					// Rows marked "no_image" have no stored file, so the error drawable is shown
					// in its place.
					holder.imageView.setImageResource(R.drawable.ic_error);
					if (categoryList.get(position).getCat_name().length() > 19) {
						holder.catName.setTextSize(16);
					}
					holder.catName.setText(categoryList.get(position)
							.getCat_name());
				}
				holder.progressBar.setVisibility(View.INVISIBLE);

			}

			// online: load the image and store a copy on the SD card
			if (new ConnectionDetector(context).isConnectingToInternet()) {
				if (categoryList.get(position).getCat_name().length() > 19) {
					holder.catName.setTextSize(16);
				}
				holder.catName.setText(categoryList.get(position).getCat_name());
				// The tile remembers the position it shows now, so a late load for a position it
				// showed before does not paint it.
				holder.imageView.setTag(position);
				// loadImage gives no target view. The listener paints the result as the view's
				// background instead of its image.
				imageLoader.loadImage(imageUrls[position],
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// While loading, the error drawable serves as the background and
								// the progress bar is shown from zero.
								holder.imageView
										.setBackgroundResource(R.drawable.ic_error);
								holder.progressBar.setProgress(0);
								holder.progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								holder.progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								BitmapDrawable ob = new BitmapDrawable(
										loadedImage);
								if (Integer.valueOf(position).equals(holder.imageView.getTag())) {
									holder.imageView.setBackgroundDrawable(ob);
								}
								FileOutputStream fos;
								// The stored copy is named by the row's image name in sdCardPath.
								// Any existing file is deleted and written again on each
								// successful load.
								File file = new File(
										sdCardPath,
										categoryList.get(position)
												.getImage_name());
								if (file.exists()) {
									file.delete();

								}
								try {
									file.createNewFile();
									fos = new FileOutputStream(file);

									// PNG is lossless, so the quality argument of 70 has no effect
									// on the output.
									loadedImage.compress(Bitmap.CompressFormat.PNG, 70, fos);

									fos.flush();
									fos.close();

								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

								holder.progressBar.setVisibility(View.GONE);

								holder.progressBar.setVisibility(View.GONE);
							}
						});
			}

			return view;
		}

		/**
		 * Caches the three child views of a tile so recycled views skip findViewById.
		 */
		class ViewHolder {
			ImageView imageView;
			TextView catName;
			ProgressBar progressBar;
		}
	}

}
