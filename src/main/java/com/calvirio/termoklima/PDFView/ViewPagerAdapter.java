/*
 * Shows a ViewPager of PDF books, one page per book, each with a cover loaded by Glide and a main
 * button whose label decides the action: open the local file in MuPDFActivity, start a download,
 * or start a purchase through BillingProcessor. Each page's views are stored by position in
 * pdfInvisibleView, and each button carries its position as a tag, so the single onClick can find
 * the book and its views. Downloads run as DownloadPdf_AsynchTask on the thread pool and are
 * tracked in listAsynch while running. Pausing cancels a task and moves a snapshot into
 * playPouseDataList, and continuing builds a resuming task from that snapshot. A finished download
 * switches the button to open and writes a status row to SQLite.
 */
package com.calvirio.termoklima.PDFView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.termoklima.R;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;
import com.artifex.mupdf.MuPDFActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements OnClickListener so that one handler serves the buttons of every page; the view id
 * picks the action and the view's tag gives the page position.
 */
public class ViewPagerAdapter extends PagerAdapter implements
		OnClickListener {
	/**
	 * This field, like header, layout, image and the button fields, refers only to the most
	 * recently built page, because each instantiateItem call overwrites them; per-page access goes
	 * through pdfInvisibleView.
	 */
	private LinearLayout bgroundImageView;
	Context mContext;
	Activity act;
	/**
	 * Book data indexed by page position; the constructor replaces this empty list with the
	 * caller's list, which must hold at least size entries.
	 */
	ArrayList<PdfModel> detailList = new ArrayList<PdfModel>();
	/**
	 * Page count, and also the fixed length of pdfInvisibleView and pousBtn.
	 */
	int size;
	TextView header;
	View layout;
	Button download, pouse, preview, delete, cancel;
	byte[] bytes;

	ImageView image;
	String imageName;
	/**
	 * One slot per page, null until that page is first built; click handlers read a page's views
	 * from its slot.
	 */
	ArrayList<Pdf_Invisible_Views> pdfInvisibleView;
	/**
	 * Running downloads, matched by pid. Its size caps concurrent downloads at three, and when a
	 * cancel empties it the orientation lock may be released.
	 */
	private ArrayList<OrientationMaintainView> listAsynch;
	/**
	 * Paused downloads waiting for continue, each holding the pid, the received-byte offset and
	 * the page's views.
	 */
	ArrayList<OrientationMaintainView> playPouseDataList;
	/**
	 * Each new DownloadPdf_AsynchTask copies this flag in its field initializer, so the flag must
	 * be set before the task is constructed.
	 */
	private boolean isContinueProcessRunning;

	TextView pdfSizeText;
	String pid;
	ArrayList<Button> pousBtn;
	/**
	 * Position of the long-pressed cover. The popup's yes handler reads this field when tapped,
	 * not when the popup opened.
	 */
	int deletionPosition;
	PopupWindow popupWindow = null;
	/**
	 * Set from the book's product identifier just before each purchase call.
	 */
	private static String PRODUCT_ID = "";
	BillingProcessor billingProcess;
	/**
	 * Appended to a non-zero price to form the button label, for example "12" becomes "12 TL".
	 */
	String PRICE_TAG = " TL";
	/**
	 * sdCardPath is the download folder, external storage root plus the folder name resource,
	 * computed once in the constructor.
	 */
	String cat_id, sdCardPath;
	SeekBar downloadProgress;

	/**
	 * Only stores data and sizes the slot lists; no views are made here, the pager builds pages
	 * later through instantiateItem.
	 */
	public ViewPagerAdapter(PdfHomeScreen_Activity mainActivity,
			int noofsize, Context context,
			ArrayList<PdfModel> local, String category,
			BillingProcessor bprocess) {

		this.billingProcess = bprocess;

		this.size = noofsize;
		this.act = mainActivity;
		this.mContext = context;
		this.detailList = local;

		// nCopies of null gives a list of the full length whose slots can be set, so pages built
		// in any order can set(position) directly; add would put them at the wrong index.
		this.pdfInvisibleView = new ArrayList<Pdf_Invisible_Views>(Collections.nCopies(noofsize, (Pdf_Invisible_Views) null));
		listAsynch = new ArrayList<OrientationMaintainView>();
		playPouseDataList = new ArrayList<OrientationMaintainView>();

		this.pousBtn = new ArrayList<Button>(Collections.nCopies(noofsize, (Button) null));
		this.cat_id = category;
		// The same path is rebuilt from the resource in deletePdfFromSDCard, isFileExist and the
		// open action, so all of them must use the same folder name.
		sdCardPath = Environment.getExternalStorageDirectory() + "/"
				+ this.mContext.getString(R.string.sdcard_folderName);
	}

	@Override
	public int getCount() {
		return size;
	}

	/**
	 * Inflates the page, labels the main button from the file state and price, loads the cover,
	 * tags every view with the position, registers the shared handler and stores the views.
	 */
	@Override
	public Object instantiateItem(View container, int position) {

		Log.i("##########",
				"" + detailList.get(position).getBook_name());
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated into the layout field, so the view fields below all point at this new page
		// until the next call.
		layout = inflater.inflate(R.layout.pdf00image00view, null);
		pdfSizeText = (TextView) layout.findViewById(R.id.pdfSizeText);
		cancel = (Button) layout.findViewById(R.id.cancel);
		pouse = (Button) layout.findViewById(R.id.pouse);
		preview = (Button) layout.findViewById(R.id.preview);
		bgroundImageView = (LinearLayout) layout
				.findViewById(R.id.bgroundimageview);
		// The pause button's text is its state: "p" means running and a tap pauses, "c" means
		// paused and a tap continues.
		pouse.setText("p");
		delete = (Button) layout.findViewById(R.id.delete);
		download = (Button) layout.findViewById(R.id.download);
		downloadProgress = (SeekBar) layout
				.findViewById(R.id.downloadStatusSeek);
		image = (ImageView) layout.findViewById(R.id.coverImage);

		pid = detailList.get(position).getPid();
		// A long press offers deletion only when the page's main button reads open, meaning the
		// file is on disk; the position comes from the cover's tag.
		image.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				deletionPosition = Integer.parseInt(v.getTag().toString());

				// The button label doubles as state, compared ignoring case against the string
				// resource.
				if (pdfInvisibleView.get(deletionPosition).getDownload()
						.getText().toString()
						.equalsIgnoreCase(mContext.getString(R.string.button_open))) {
					deletionPosition = Integer.parseInt(v.getTag().toString());
					String pdfName = "p"
							+ detailList.get(deletionPosition).getPid() + ".pdf";
					Log.i("Pdf is here", "4545454" + pdfName);
					if (pdfInvisibleView.get(deletionPosition).getDownload()
							.getText().toString()
							.equalsIgnoreCase(mContext.getString(R.string.button_open))) {
						LayoutInflater inflater = (LayoutInflater) mContext
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(
								R.layout.deletepdf00dialog, null);
						LinearLayout yes = (LinearLayout) layout
								.findViewById(R.id.yes);
						LinearLayout no = (LinearLayout) layout
								.findViewById(R.id.no);
						// Giving the popup a background and making it outside-touchable lets a
						// touch outside close it, which acts like no.
						popupWindow = new PopupWindow(layout,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setOutsideTouchable(true);
						popupWindow.showAtLocation(image, Gravity.CENTER, 0, 0);
						yes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Yes deletes the file, resets the label to download and hides the
								// delete button; no database row is changed here.
								popupWindow.dismiss();
								String pdfName = "p"
										+ detailList.get(deletionPosition)
												.getPid() + ".pdf";
								deletePdfFromSDCard(pdfName);
								pdfInvisibleView
										.get(deletionPosition)
										.getDownload()
										.setText(
												mContext.getString(R.string.download_button));
								pdfInvisibleView.get(deletionPosition)
										.getDelete().setVisibility(Button.INVISIBLE);

							}
						});
						no.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								popupWindow.dismiss();

							}
						});

					}

				}

				// Returns false, so the long press is not marked as handled.
				return false;
			}
		});

		// Label choice: existing non-empty file gives open, price "0" gives download, any other
		// price gives price plus PRICE_TAG. isFileExist also updates the database as a side
		// effect.
		String downloadText = detailList.get(position).getPrice();
		if (isFileExist(pid)) {
			download.setText(mContext.getString(R.string.button_open));
		} else {
			if (downloadText.equalsIgnoreCase("0")) {
				download.setText(mContext.getString(R.string.download_button));
			} else {
				download.setText(detailList.get(position).getPrice()
						+ PRICE_TAG);
			}
		}

		// The cover URL is the PDF_IMAGE_LIST prefix followed by the book's image name.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(URL_Key.PDF_IMAGE_LIST);

		// Both listener callbacks return false, so Glide still sets the drawable itself; the
		// placeholder shows until the load finishes.
		Glide.with(mContext)
				.load(urlBuilder.toString()
						+ detailList.get(position).getBook_image())
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target,
							boolean isFirstResource) {
						Log.i("onResourceReady", "");
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource,
							String model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						Log.i("onResourceReady", "");
						return false;
					}
				}).placeholder(R.drawable.ic_error).into(image);

		download.setOnClickListener(this);
		pouse.setOnClickListener(this);
		preview.setOnClickListener(this);
		cancel.setOnClickListener(this);
		delete.setOnClickListener(this);

		// Tags hold the Integer position; handlers read it back with toString and parseInt.
		cancel.setTag(position);
		download.setTag(position);
		downloadProgress.setTag(position);
		pouse.setTag(position);
		preview.setTag(position);
		bgroundImageView.setTag(position);
		pdfSizeText.setTag(position);
		image.setTag(position);
		delete.setTag(position);

		Pdf_Invisible_Views pdfIn = new Pdf_Invisible_Views();
		pdfIn.setCancel(cancel);
		pdfIn.setwhiteBackground(bgroundImageView);
		pdfIn.setDownload(download);
		pdfIn.setDownloadProgress(downloadProgress);

		pdfIn.setPouse(pouse);
		pdfIn.setProgressText(pdfSizeText);

		pdfIn.setDelete(delete);

		// Each page's views are kept at its own position, which the click handlers read from the
		// position tag; pages may be built in any order. A page built again is added under the
		// first one, which stays on top and takes the touches, so the first views stay.
		if (pdfInvisibleView.get(position) == null) {
			pdfInvisibleView.set(position, pdfIn);
			pousBtn.set(position, pouse);
		}
		((ViewPager) container).addView(layout, 0);

		return layout;

	}

	/**
	 * Does nothing, so built pages stay as children of the pager and the views stored in
	 * pdfInvisibleView remain the ones on screen.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returns null, so the pager keeps no adapter state across recreation.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * Dispatches on view id; each branch reads the page position from the clicked view's tag.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Cancel stops the running task for this pid, deletes the partial file, hides and resets
		// the progress views and drops the entry from listAsynch.
		case R.id.cancel:
			int position = Integer.parseInt(v.getTag().toString());
			String PID = detailList.get(position).getPid();

			for (int i = 0; i < listAsynch.size(); i++) {
				Log.i("Here is the PID==", "IS==>" + listAsynch.get(i).getpId());
				if (listAsynch.get(i).getpId().equalsIgnoreCase(PID)) {
					listAsynch.get(i).getAsyncTask().cancel(true);
					String pdfName = "p" + listAsynch.get(i).getpId() + ".pdf";
					deletePdfFromSDCard(pdfName);
					listAsynch.get(i).getInvisibleAllView().getCancel()
							.setVisibility(Button.GONE);
					listAsynch.get(i).getInvisibleAllView()
							.getDownloadProgress()
							.setVisibility(RelativeLayout.GONE);
					listAsynch.get(i).getInvisibleAllView()
							.getDownloadProgress().setProgress(0);
					listAsynch.get(i).getInvisibleAllView().getPouse()
							.setVisibility(Button.GONE);
					listAsynch.get(i).getInvisibleAllView().getwhiteBackground()
							.setVisibility(LinearLayout.GONE);
					listAsynch.get(i).getInvisibleAllView().getProgressText()
							.setVisibility(TextView.GONE);
					listAsynch.get(i).getInvisibleAllView().getProgressText()
							.setText("");
					listAsynch.remove(i);
					
				}
			}
			// When no downloads remain and the session's device selection is true, orientation
			// follows the sensor again; the cast requires mContext to be an Activity.
			if (listAsynch.size() <= 0) {
				if (SessionManager
						.getDeviceSelection()) {
					((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} 
			}

			break;
		// Pause and continue share one button: text "p" pauses the matching running task, anything
		// else continues the matching paused one.
		case R.id.pouse:
			int position1 = Integer.parseInt(v.getTag().toString());
			Button pouseButton = pousBtn.get(position1);

			Log.i("tag in phone view==", "" + pouseButton.getText().toString());
			if (pouseButton.getText().toString().equalsIgnoreCase("p")) {
				pouseButton.setText("c");
				pouseButton.setBackgroundResource(R.drawable.countinue);

				for (int i = 0; i < listAsynch.size(); i++) {
					if (listAsynch.get(i).getpId()
							.equalsIgnoreCase(detailList.get(position1).getPid())) {
						listAsynch.get(i).getAsyncTask().cancel(true);
						OrientationMaintainView orientMaintain = new OrientationMaintainView();
						Pdf_Invisible_Views pdf = new Pdf_Invisible_Views();
						orientMaintain.setpId(listAsynch.get(i).getpId());
						// The pause snapshot records the bytes this task's file holds as the offset
						// to resume from.
						orientMaintain.setLastbytes(bytes);
						// The snapshot keeps the task's received count at pause; a task that wrote
						// 300000 bytes later resumes with Range bytes=300000-.
						orientMaintain.setByteSize(((DownloadPdf_AsynchTask) listAsynch.get(i).getAsyncTask()).received);
						// The copied Pdf_Invisible_Views refers to the same widgets, so the
						// resumed task updates the same page.
						pdf.setDownloadProgress(listAsynch.get(i)
								.getInvisibleAllView().getDownloadProgress());
						pdf.setProgressText(listAsynch.get(i).getInvisibleAllView()
								.getProgressText());
						pdf.setDownload(listAsynch.get(i).getInvisibleAllView()
								.getDownload());
						pdf.setCancel(listAsynch.get(i).getInvisibleAllView()
								.getCancel());
						pdf.setPouse(listAsynch.get(i).getInvisibleAllView()
								.getPouse());
						pdf.setwhiteBackground(listAsynch.get(i)
								.getInvisibleAllView().getwhiteBackground());
						pdf.setDelete(listAsynch.get(i).getInvisibleAllView()
								.getDelete());
						
						orientMaintain.setInvisibleAllView(pdf);
						playPouseDataList.add(orientMaintain);
						listAsynch.remove(i);
						
					}

				}

			} else {
				for (int j = 0; j < playPouseDataList.size(); j++) {
					Log.i("Pidis", "Here" + detailList.get(j).getPid());

					if (playPouseDataList.get(j).getpId()
							.equalsIgnoreCase(detailList.get(position1).getPid())) {

						// Setting this before creating the task makes the task take the resume
						// path.
						isContinueProcessRunning = true;

						pouseButton.setText("p");
						pouseButton.setBackgroundResource(R.drawable.pouse);
						String pdfName1 = "p" + playPouseDataList.get(j).getpId()
								+ ".pdf";
						Log.i("Here is the Pid is ", "Pid" + pdfName1);
						// The bar value at pause is passed on so the resumed task scales its
						// progress over the part still left.
						int lastProgress = playPouseDataList.get(j).getInvisibleAllView().getDownloadProgress().getProgress();
						// pdfName1 is "p" + pid + ".pdf"; this constructor starts the task itself.
						DownloadPdf_AsynchTask dn = new DownloadPdf_AsynchTask(
								playPouseDataList.get(j).getLastbytes(),
								pdfName1, mContext, 
								lastProgress,
								playPouseDataList.get(j).getInvisibleAllView()
										.getProgressText().getText().toString(),
								playPouseDataList.get(j).getInvisibleAllView(),
								sdCardPath, playPouseDataList.get(j)
										.getByteSize());
						// The download moves back from the paused list to the running list under
						// the same pid and views.
						OrientationMaintainView invisibleView = new OrientationMaintainView();
						invisibleView.setAsyncTask(dn);
						invisibleView.setInvisibleAllView(playPouseDataList.get(
								j).getInvisibleAllView());
						invisibleView.setpId(playPouseDataList.get(j).getpId());
						
						listAsynch.add(invisibleView);
						playPouseDataList.remove(j);
						
					}

				}

			}

			break;
		// Preview opens Preview_Activity with the book's pid under the extra "pId".
		case R.id.preview:
			int position2 = Integer.parseInt(v.getTag().toString());
			Log.i("pid is here", "?pid" + detailList.get(position2).getPid());

			Intent in = new Intent(mContext, Preview_Activity.class);
			in.putExtra("pId", detailList.get(position2).getPid());
			mContext.startActivity(in);

			break;
		// The main button's label selects the action: open, download, or otherwise a purchase,
		// since the label then holds a price.
		case R.id.download:
			int position3 = Integer.parseInt(v.getTag().toString());
			Button btn = pdfInvisibleView.get(position3).getDownload();

			if (new ConnectionDetector(mContext).isConnectingToInternet()) {
				// A new action resets the resume flag before any new task starts.
				isContinueProcessRunning = false;
				if (btn.getText().toString()
						.equalsIgnoreCase(mContext.getString(R.string.button_open))) {
					// The file name is "p" + pid + ".pdf"; for pid 42 that is p42.pdf in the
					// download folder, passed as the intent data together with PDF_ID.
					String pdfName = "p" + detailList.get(position3).getPid()
							+ ".pdf";

					String path = Environment.getExternalStorageDirectory()
							+ "/"
							+ mContext.getString(R.string.sdcard_folderName)
							+ "/" + pdfName;
					Log.i("Path is here", "Paht===>" + path);
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(mContext, MuPDFActivity.class);

					intent.putExtra("PDF_ID", detailList.get(position3).getPid());
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					mContext.startActivity(intent);
				} else if (btn
						.getText()
						.toString()
						.equalsIgnoreCase(
								mContext.getString(R.string.download_button))) {

					// At most three downloads run at once; paused ones are not in listAsynch, so
					// they do not count.
					if (listAsynch.size() < 3) {
						pdfInvisibleView.get(position3).getCancel()
								.setVisibility(Button.VISIBLE);
						pdfInvisibleView.get(position3).getPouse()
								.setVisibility(Button.VISIBLE);
						pdfInvisibleView.get(position3).getwhiteBackground()
								.setVisibility(LinearLayout.VISIBLE);

						pdfInvisibleView.get(position3).getDownloadProgress()
								.setVisibility(RelativeLayout.VISIBLE);

						pdfInvisibleView.get(position3).getProgressText()
								.setVisibility(TextView.VISIBLE);
						pdfInvisibleView.get(position3).getDelete()
								.setVisibility(Button.INVISIBLE);

						OrientationMaintainView invisibleView = new OrientationMaintainView();
						// The constructor starts the task before it is added to listAsynch;
						// onPostExecute runs on the main thread only after this handler returns,
						// so it still finds the entry.
						DownloadPdf_AsynchTask dn = new DownloadPdf_AsynchTask(
								detailList.get(position3).getPid(), sdCardPath,
								mContext, pdfInvisibleView.get(position3)
										.getDownloadProgress(),
								pdfInvisibleView.get(position3));
						
						invisibleView.setAsyncTask(dn);
						invisibleView.setInvisibleAllView(pdfInvisibleView.get(
								position3));
						invisibleView.setpId(detailList.get(position3).getPid());
						listAsynch.add(invisibleView);
						
					} else {
						Toast.makeText(mContext,
								mContext.getString(R.string.downloading_limit),
								Toast.LENGTH_LONG).show();
					}

				} else {
					// Any other label is treated as a price, so the book is bought through the
					// billing processor; nothing here changes the label.
					Log.i("*****",
							"POroductt Identifier====..>"
									+ detailList.get(position3)
											.getProductIdentifier());
					PRODUCT_ID = detailList.get(position3)
							.getProductIdentifier();
					billingProcess.purchase(PRODUCT_ID);

				}

			} else {
				// Offline, only opening an existing file works; any other label shows the
				// no-connection toast.
				if (btn.getText().toString()
						.equalsIgnoreCase(mContext.getString(R.string.button_open))) {
					String pdfName = "p" + detailList.get(position3).getPid()
							+ ".pdf";

					String path = Environment.getExternalStorageDirectory()
							+ "/"
							+ mContext.getString(R.string.sdcard_folderName)
							+ "/" + pdfName;
					Log.i("Path is here", "Paht===>" + path);
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(mContext, MuPDFActivity.class);

					intent.putExtra("PDF_ID", detailList.get(position3).getPid());
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					mContext.startActivity(intent);

				} else {

					Toast.makeText(mContext, mContext.getString(R.string.netconnection), Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the path from the folder resource and the given file name, and does nothing if the
	 * file is absent.
	 */
	private void deletePdfFromSDCard(String pdfName) {
		Log.i("PDF NAME IS HERE", "PDF NAME " + pdfName);
		String path = android.os.Environment.getExternalStorageDirectory()
				+ "/" + mContext.getString(R.string.sdcard_folderName) + "/" + pdfName;
		File f = new File(path);
		if (f.exists()) {
			Log.i("File exist", "Delete file from sd card" + pdfName);
			 f.delete();
		}

	}

	/**
	 * Takes a pid, not a file name, and checks "p" + pid + ".pdf"; pid 42 checks p42.pdf. The file
	 * counts only if it is non-empty, and then PdfDetails gets _pdfStatus Downloaded for this
	 * category and pid.
	 */
	boolean isFileExist(String pdfName) {
		boolean status = false;

		Log.i("PDF NAME IS HERE", "PDF NAME " + pdfName);
		String exactpdfName = "p" + pdfName + ".pdf";
		String path = android.os.Environment.getExternalStorageDirectory()
				+ "/" + mContext.getString(R.string.sdcard_folderName) + "/" + exactpdfName;
		File f = new File(path);
		if (f.exists() && f.length()>0) {

			DataBaseHelperForCategory mydb = new DataBaseHelperForCategory(
					mContext);
			SQLiteDatabase sqlitedb = mydb.getReadableDatabase();

			String status1 = "Downloaded";
			ContentValues dataToInsert = new ContentValues();
			dataToInsert.put("_pdfStatus", status1);
			String where = " _cat_Id = ? AND _pid = ?";
			// An update that matches no row changes nothing and throws no error.
			sqlitedb.update("PdfDetails", dataToInsert, where,
					new String[] { String.valueOf(cat_id), String.valueOf(pdfName) });
			mydb.close();
			sqlitedb.close();
			status = true;

		}

		return status;
	}

	/**
	 * Downloads one PDF into sdCardPath, either fresh from byte 0 or resumed from an offset. Each
	 * constructor starts the task on THREAD_POOL_EXECUTOR so several downloads run in parallel.
	 */
	class DownloadPdf_AsynchTask extends AsyncTask<String, String, String> {
		private int BUFFER = 2048;
		String pdfId, pdf_name,url1;
		public String pdfId_forPouse;
		Context mContext, mContextSub;
		/**
		 * lengthOfFile is this response's Content-Length, which for a ranged resume covers only
		 * the remaining bytes; lastProgressBar is the bar value at resume.
		 */
		int lengthOfFile, lastProgressBar;
		/**
		 * Offset the task resumes from; it stays zero for a fresh task, since only the resume
		 * constructor sets it.
		 */
		long lastbytelength;
		String path, lastText;
		byte[] lastByteSize;
		SeekBar downloadProgress;
		Pdf_Invisible_Views invisibleView;
		/**
		 * Starts at the content length and counts down by each chunk, so the progress text shows
		 * the bytes still to come.
		 */
		int pdfSize;
		/**
		 * Bare pid, used to match the entry in listAsynch and the database row.
		 */
		public String pdfId_for_comparision;
		private boolean download_Error = false;
		int count;
		private DataBaseHelperForCategory mydb;
		private SQLiteDatabase sqlitedb;
		// Fixed when the task is made, as the adapter's flag changes with the next click: whether
		// it resumes a paused download. received is the bytes its file holds: the resume offset,
		// then each byte written.
		boolean resumed = isContinueProcessRunning;
		long received;

		/**
		 * Fresh download: pdfId is "p" + pid, and the URL is download_pdf1 + "p42.pdf" +
		 * device_token + the session token.
		 */
		@SuppressLint("NewApi")
		public DownloadPdf_AsynchTask(String pdfName, String sdCardPath, Context ctx,
				SeekBar pro, Pdf_Invisible_Views inView) 
		{
			pdfId_for_comparision = pdfName;
			pdfId = "p" + pdfName;
			path = sdCardPath;
			mContextSub = ctx;
			invisibleView = inView;
			downloadProgress = pro;
			url1=URL_Key.download_pdf1+pdfId + ".pdf" + URL_Key.device_token+SessionManager.getDeviceToken();
			
			Log.i("Here is hte ", "URL is " + URL_Key.download_pdf1 + pdfId + ".pdf");
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}
	

		/**
		 * Resume: pdf is the file name, so substring(1, length - 4) strips "p" and ".pdf", turning
		 * "p42.pdf" into "42". The URL also appends http_range and the offset.
		 */
		@SuppressLint("NewApi")
		public DownloadPdf_AsynchTask(byte[] size, String pdf, Context ctx,
				int progress, String sizeText, Pdf_Invisible_Views pdfIn,
				String sdCardPath, long lastb) {
			lastByteSize = size;
			lastbytelength = lastb;
			received = lastb;
			Log.i("{}{}{}{}{{", "{}{}{}{}{}{" + size);
			this.pdfId_forPouse = pdf;
			pdfId_for_comparision = pdf.substring(1, pdf.length() - 4);
			this.mContext = ctx;
			this.mContextSub = ctx;
			lastProgressBar = progress;
			lastText = sizeText;
			invisibleView = pdfIn;
			downloadProgress = invisibleView.getDownloadProgress();
			path = sdCardPath;
			url1 = URL_Key.download_pdf1 + pdfId_forPouse + URL_Key.device_token
					+ SessionManager.getDeviceToken()	+ URL_Key.http_range
							+ lastbytelength;
			Log.i("@@@@@@@", "lastByteSize" + lastByteSize
					+ "+lastbytelength==" + lastbytelength + "lastText=="
					+ lastText);
				this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			try {

				// The f_url arguments are ignored; the address always comes from url1.
				URL url = new URL(url1);
				URLConnection connection = url.openConnection();

				// resumed chooses between a ranged resume with timeouts and a full request from
				// byte 0.
				if (resumed) {
					connection.setAllowUserInteraction(true);
					// A Range header of bytes=300000- asks for everything from that offset, while
					// a fresh task asks for bytes=0-, the whole file.
					connection.setRequestProperty("Range", "bytes="
							+ lastbytelength + "-");
					connection.setConnectTimeout(14000);
					connection.setReadTimeout(20000);
					Log.i("45454454", "45454545" + lastbytelength);
				} else {
					connection.setRequestProperty("Range", "bytes=" + 0 + "-");
				}
				connection.setDoInput(true);
				connection.setDoOutput(true);

				connection.connect();

				// getContentLength returns an int and gives -1 when the length is unknown.
				lengthOfFile = connection.getContentLength();
				pdfSize = connection.getContentLength();
				Log.i("Lenght of File is here", "File length" + lengthOfFile);
				InputStream input = new BufferedInputStream(connection.getInputStream(),
						8192);

				File f = new File(path);
				// mkdirs creates the folder and any missing parents on first download.
				if (!f.exists()) {
					f.mkdirs();
				}
				OutputStream output;
				// A resumed task appends to pdfId_forPouse, which already carries ".pdf". A fresh
				// task adds the extension itself.
				if (resumed) {
					output = new FileOutputStream(f + "/" + pdfId_forPouse, true);

				} else {
					output = new FileOutputStream(f + "/" + pdfId + ".pdf");

				}
				byte data[] = new byte[BUFFER];

				// total counts only this response's bytes, so the percentage is relative to this
				// response.
				long total = 0;
				// The loop ends when the task is cancelled (pause or cancel), as a blocked read
				// does not stop on the interrupt.
				while ((count = input.read(data)) != -1 && !isCancelled()) {

					total += count;
					// The percentage is total*100/lengthOfFile. For example, 512000 of 1024000
					// bytes gives 50. getContentLength returns -1 when the server sends no length.
					// A length of 0 throws ArithmeticException here, which the catch turns into
					// download_Error.
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
					pdfSize = pdfSize - count;
					// Each task counts its own file's bytes. Pause stores them as the resume
					// offset.
					received += count;
					output.write(data, 0, count);

				}

				output.flush();
				output.close();
				input.close();

				System.gc();
				// The result is null either way; onPostExecute reads the task's fields instead.
				return null;

			} catch (Exception e) {
				// Any exception, whether connection, IO or a zero length, sets download_Error, and
				// onPostExecute then only shows a toast.
				download_Error = true;
				return null;
			}
		}

		/**
		 * digitGroups is floor(log10(size) / log10(1024)). For 1536000 that is floor(6.186 /
		 * 3.010) = 2, and 1536000 / 1048576 gives "1.5 MB". A size of zero or less gives "0".
		 */
		private String getMBfromByte(int size) {
			if (size <= 0)
				return "0";
			final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
			int digitGroups = (int) (Math.log10(size) / Math
					.log10(1024));
			return new DecimalFormat("#,##0.#").format(size
					/ Math.pow(1024, digitGroups))
					+ " " + units[digitGroups];
		}

		@Override
		protected void onProgressUpdate(String... progress) {

			// A resumed task's percentage is of the bytes left, so it fills what the bar had left.
			if (resumed) {
				invisibleView.getDownloadProgress().setProgress(
						lastProgressBar + Integer.parseInt(progress[0]) * (100 - lastProgressBar) / 100);
				invisibleView.getProgressText().setText(
						getMBfromByte(pdfSize));
			} else {
				downloadProgress.setProgress(Integer.parseInt(progress[0]));
				invisibleView.getProgressText().setText(
						getMBfromByte(pdfSize));
			}

		}

		/**
		 * AsyncTask calls onCancelled instead of this for cancelled tasks, so paused or cancelled
		 * downloads never reach this code. The progress views are hidden whether or not the file
		 * is complete.
		 */
		@Override
		protected void onPostExecute(String file_url) {
			if (!download_Error) {
				invisibleView.getCancel().setVisibility(Button.INVISIBLE);
				invisibleView.getDownloadProgress().setVisibility(
						RelativeLayout.INVISIBLE);
				invisibleView.getPouse().setVisibility(Button.INVISIBLE);
				invisibleView.getwhiteBackground().setVisibility(
						LinearLayout.INVISIBLE);
				invisibleView.getProgressText().setVisibility(
						TextView.INVISIBLE);
				// Completion is judged by the bytes this task received against this response's
				// length.
				if (received - lastbytelength >= lengthOfFile) {
					invisibleView.getDownload().setText(
							mContextSub.getString(R.string.button_open));
					invisibleView.getDelete().setVisibility(Button.VISIBLE);

					String status = "Downloaded";
					// Writes the pid and Downloaded status into PdfStatus for the adapter's
					// category; an update failure is caught, and the database is closed afterwards
					// either way.
					mydb = new DataBaseHelperForCategory(mContextSub);
					sqlitedb = mydb.getReadableDatabase();

					ContentValues dataToInsert = new ContentValues();
					dataToInsert.put("_price", pdfId_for_comparision);
					dataToInsert.put("_status", status);
					String where = " _cat_Id = ? AND _pid = ?";
					try {
						sqlitedb.update("PdfStatus", dataToInsert, where,
								new String[] { String.valueOf(cat_id),
										String.valueOf(pdfId_for_comparision) });
					} catch (Exception e) {
						String pStatus = e.getMessage().toString();
					}
					mydb.close();
					sqlitedb.close();

				} else {
					Toast.makeText(mContextSub,
							mContextSub.getString(R.string.download_failed), Toast.LENGTH_LONG).show();
				}
				// Drops the finished download from the running list, freeing a slot for the limit
				// of three.
				for (int i = 0; i < listAsynch.size(); i++) {
					if (listAsynch.get(i).getpId()
							.equalsIgnoreCase(pdfId_for_comparision)) {
						listAsynch.remove(i);
					}
				}
				
			} else {

				// On the error path only a toast is shown, and the page's views are left as they
				// were.
				Toast.makeText(mContextSub, "Y\u00c3\u00bckleme Hatas\u00c4\u00b1", Toast.LENGTH_LONG).show();
			}
		}
	}
}
