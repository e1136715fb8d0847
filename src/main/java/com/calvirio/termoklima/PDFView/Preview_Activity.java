/*
 * Shows the preview pages of one publication as a swipeable pager with a row of dots, fetching
 * them first when needed. onCreate builds the id and the archive address. When the device is
 * online and the id's folder is missing or empty, DownloadZipfile saves the archive to one fixed
 * path and UnZipTask unpacks it under the app folder and deletes it, and only after that does
 * initializeView run; in every other case initializeView runs at once. initializeView counts the
 * folder's files, builds one dot each and a PreviewPageAdapter over them, and tracks the shown
 * page in minCount from touch events. Finally it loads banner rows from the local database through
 * downloadBannerImage.
 */
package com.calvirio.termoklima.PDFView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.category.BaseActivity;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.SlideHolderOnlyButtonClick;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Preview_Activity extends BaseActivity implements
		View.OnClickListener {

	ImageButton menu, settings;

	Context mContext;
	LinearLayout dotsHolder;
	ArrayList<ImageView> dotsImage;
	ProgressBar bannerProgress;
	ImageView bannerImage;
	ViewFlipper bannerBaseFlipper;
	ViewPager coverHolder;
	private ProgressDialog mProgressDialog;
	/**
	 * Ends with a slash, so names can be appended directly, as in DirectoryName + pid.
	 */
	String DirectoryName;
	LinearLayout back;
	RelativeLayout bannerBase;
	SlideHolderOnlyButtonClick slide;
	String pid;
	String Url = URL_Key.previewImageZip;
	/**
	 * One fixed file is used for every download, so each run overwrites the previous archive.
	 * UnZipTask deletes it after unpacking.
	 */
	String StorezipFileLocation = Environment.getExternalStorageDirectory()
			+ "/DownloadedZip";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SessionManager.getDeviceSelection()) {// means tablet then
			// landscape and portrait are there
			Resources appR = this.getBaseContext().getResources();
			Configuration cfg = appR.getConfiguration();
			// Set only on tablets, and downloadBannerImage reads mOrient only in its tablet
			// branch, so phones never use the unset value.
			mOrient = cfg.orientation;
			setContentView(R.layout.preview00base);
		} else {// means portrait is there
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.preview);
		}
		mContext = Preview_Activity.this;

		/** initialize The Menu and setting and its associated onClick */
		menu = (ImageButton) findViewById(R.id.menu);
		settings = (ImageButton) findViewById(R.id.settings);
		back = (LinearLayout) findViewById(R.id.back);

		menu.setOnClickListener(this);
		settings.setOnClickListener(this);
		back.setOnClickListener(this);
DirectoryName = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.sdcard_folderName) + "/";
		pid = getIntent().getStringExtra("pId");
		// With an extra of 42, pid becomes p42, the archive address becomes
		// URL_Key.previewImageZip + p42.zip and the folder becomes DirectoryName + p42. A missing
		// extra yields pnull.
		pid = "p" + pid;
		Url = Url + pid + ".zip";
		
		if (new ConnectionDetector(mContext).isConnectingToInternet()) {
			File dir = new File(DirectoryName + pid);
			File[] files = dir.listFiles();
			// files is read only inside this branch, because listFiles gives null for a folder
			// that does not exist.
			if (dir.exists()) {
				int numberOfImages = files.length;
				// An existing but empty folder is fetched again, just like a missing one.
				if (numberOfImages <= 0) {
					DownloadZipfile downloadTask = new DownloadZipfile(mContext);
					downloadTask.execute(Url);
				}else{
					initializeView();
				}
			}else{
				DownloadZipfile downloadTask = new DownloadZipfile(mContext);
				downloadTask.execute(Url);
			}

		}else{
			// When offline, whatever is already on disk is shown, and initializeView shows a
			// message when nothing is there.
			initializeView();
		}

	}
	public void unzip() throws IOException {

		// Entries are unpacked under the app folder root, not under pid. The pages therefore land
		// where initializeView and the adapter look for them only if the archive holds them in a
		// top-level folder named after the id.
		new UnZipTask().execute(StorezipFileLocation, DirectoryName);

	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menu:
			callMenu();
			break;

		case R.id.settings:
			// slide is assigned only in initializeView, which runs after any download and
			// unpacking have finished.
			if (SessionManager.getDeviceSelection()) {// means tablet then
				// landscape and portrait are there
				slide.toggle();
			} else {
				callSettings();
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	public void initializeView() {
		dotsHolder = (LinearLayout) findViewById(R.id.dotsHolder);
		coverHolder = (ViewPager) findViewById(R.id.coverHolder);
		bannerBase = (RelativeLayout) findViewById(R.id.bannerBase);
		slide = (SlideHolderOnlyButtonClick) findViewById(R.id.slideHolder);

		bannerProgress = (ProgressBar) findViewById(R.id.bannerProgress);
		bannerBaseFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		// DirectoryName already ends with a slash, so this produces a double slash, which
		// java.io.File collapses when it normalizes the path.
		String path = DirectoryName + "/" + pid;
		Log.i("{{|{{}}{}{}{}{}{}{}", "{][][][][[[]" + path);
		File dir = new File(path);
		File[] files = dir.listFiles();
		final int numberOfImages = files == null ? 0 : files.length;
		LayoutInflater factory = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (numberOfImages > 0) {

			// Every file in the folder counts, so five files give five dots and pages 1.jpg to
			// 5.jpg. The first dot starts enabled to match page 0.
			dotsImage = new ArrayList<ImageView>(numberOfImages);

			for (int index = 0; index < numberOfImages; index++) {
				View textEntryView = factory.inflate(
						R.layout.preview00dots, null);
				ImageView dot = (ImageView) textEntryView
						.findViewById(R.id.dots);
				if (index < 1) {
					dot.setImageResource(R.drawable.dot_enb);
				} else {
					dot.setImageResource(R.drawable.dot_dis);
				}
				dotsImage.add(dot);
				dotsHolder.addView(textEntryView);

			}

			PreviewPageAdapter adapter = new PreviewPageAdapter(this,
					numberOfImages, mContext,pid);
			coverHolder.setAdapter(adapter);

			coverHolder.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Swipe direction is judged from where the finger went down and where it came
					// up. minCount is the 1-based dot in focus and stays between 1 and
					// numberOfImages. From minCount 3, a swipe to the left (x greater than x2)
					// makes it 4 and lights dot index 3. An up point equal to the down point, as
					// on a plain tap, takes the previous branch.
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN: {
						x = event.getX();
						y = event.getY();


						break;
					}

					case MotionEvent.ACTION_UP: {
						float x2 = event.getX();
						if (x > x2) {
							Log.i("Next Swope ", "35345");
							if (minCount < numberOfImages) {
								minCount++;
								for (int i = 0; i < dotsImage.size(); i++) {
									dotsImage.get(i).setImageResource(
											R.drawable.dot_dis);
								}
								dotsImage.get(minCount - 1).setImageResource(
										R.drawable.dot_enb);
							}

						} else {
							Log.i("Previous Swope ", "35345");

							if (minCount > 1) {
								minCount--;
								for (int i = 0; i < dotsImage.size(); i++) {
									dotsImage.get(i).setImageResource(
											R.drawable.dot_dis);
								}
								dotsImage.get(minCount - 1).setImageResource(
										R.drawable.dot_enb);

							}
						}
					}
					break;
					}

					// Returning false leaves the event unconsumed, so the ViewPager still turns
					// the page itself.
					return false;
				}
			});

		} else {
			Toast.makeText(mContext, getString(R.string.fill00missing),
					Toast.LENGTH_LONG).show();

		}
		// Runs in both branches, so the banner is handled even when no pages are found.
		downloadBannerImage();
	}

	private void downloadBannerImage() {
		SQLiteDatabase db = new DataBaseHelperForCategory(mContext)
				.getReadableDatabase();

		String query = null;

		if (SessionManager.getDeviceSelection()) {

			query = "select imagePath ,ImageName, _NavigateUrl from BannerImageInfo where deviceType = 'tablet'";

		} else {
			query = "select imagePath ,ImageName , _NavigateUrl  from BannerImageInfo where deviceType = 'phone'";
		}
		Cursor mcCursor = db.rawQuery(query, null);
		mcCursor.moveToFirst();

		// getCount is never negative, so whether this branch runs depends on connectivity alone.
		// The first query only feeds that count.
		if (mcCursor.getCount() >= 0
				&& new ConnectionDetector(mContext).isConnectingToInternet()) {

			if (new ConnectionDetector(mContext).isConnectingToInternet()) {

				// Tablets pick banners by the orientation read in onCreate, while phones take all
				// phone rows.
				if (SessionManager.getDeviceSelection()) {
					if (mOrient == Configuration.ORIENTATION_LANDSCAPE) {
						query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
						executeQueryGetImageName(query, bannerBaseFlipper,
								bannerBase, bannerProgress, mContext);

					} else {
						query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
						executeQueryGetImageName(query, bannerBaseFlipper,
								bannerBase, bannerProgress, mContext);

					}

				} else {
					query = "select imagePath ,ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
					executeQueryGetImageName(query, bannerBaseFlipper,
							bannerBase, bannerProgress, mContext);
				}
			}

		} else {
			bannerBase.setVisibility(View.GONE);// banner image hiden because
			// internet is not available;
		}
		mcCursor.close();
		db.close();
	}

	int minCount = 1;
	private int mOrient;

	/**
	 * The down position is kept here so the touch listener can compare it with the up event.
	 */
	float x;
	float y;
	
	/**
	 * Downloads the archive on a worker thread while the shared loader is shown. The outcome is
	 * passed through result rather than the return value, which is always null.
	 */
	class DownloadZipfile extends AsyncTask<String, String, String>  {  
		String result ="";
		Context context;
		public DownloadZipfile(Context    mContext){
			context= mContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SessionManager.progressLoader(context, true);
		}
		
        @Override  
        protected String doInBackground(String... aurl) {  
                int count;  

                try {  
                        URL url = new URL(aurl[0]);  
                        URLConnection connection = url.openConnection();  
                        connection.connect();  
                        // total size, used for the 0-100% progress value
                        int lengthOfFile = connection.getContentLength();  

                        // download the file  
                        InputStream input = new BufferedInputStream(url.openStream());  
                        OutputStream output = new FileOutputStream(StorezipFileLocation);  

                        byte data[] = new byte[1024];  

                        long total = 0;  

                        // With 250000 bytes in total and 125000 read, the published value is 50. A
                        // length of 0 makes the division throw ArithmeticException, which is
                        // caught below as a failure. getContentLength gives -1 when the size is
                        // unknown, which turns the values negative.
                        while ((count = input.read(data)) != -1) {  
                                total += count;  
                                // publishing the progress....  
                                publishProgress(""+(int)((total*100)/lengthOfFile));  
                                output.write(data, 0, count);  
                        }  

                        output.close();  
                        input.close();  
                        result = "true";
                } catch (Exception e) {  
                	// Any error, from a bad address to a write failure, is reported as false.
                	result = "false";
                }  
                return null;  
        }  

       

        @Override  
        protected void onPostExecute(String unused) { 
        	// On "false" the view is built and the loader closed, as after unpacking.
        	if(result.equalsIgnoreCase("true")){
        		try {
    				// Hands over to UnZipTask, and the loader stays up until that task's
    				// onPostExecute runs.
    				unzip();
    			} catch (IOException e) {
    				e.printStackTrace();
    				 Toast.makeText(mContext, getString(R.string.server_error), Toast.LENGTH_LONG).show();	
    			}
        	} else {
        		initializeView();
        		SessionManager.progressLoader(mContext, false);
        	}
            
        }

}

	/**
	 * Unpacks the archive in two passes. First it walks the entries itself, checking each name and
	 * creating folders and files. Then it closes the archive and passes the archive path and the
	 * folder to UnzipUtil.
	 */
	private class UnZipTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected Boolean doInBackground(String... params) {
			String filePath = params[0];
			String destinationPath = params[1];

			File archive = new File(filePath);
			try {
				ZipFile zipfile = new ZipFile(archive);
				for (Enumeration e = zipfile.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					unzipEntry(zipfile, entry, destinationPath);
				}

				zipfile.close();
				UnzipUtil d = new UnzipUtil(StorezipFileLocation,DirectoryName);
				d.unzip();
				
				
			} catch (Exception e) {

				// A rejected entry name or a failed folder creation ends here as false.
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The result is not read, so success and failure end the same way: the archive is
			// removed, the view is built from whatever reached the disk, and the loader is closed.
			File f = new File(StorezipFileLocation);
			if (f.exists()) {
				f.delete();

			}
			initializeView();
			SessionManager.progressLoader(mContext, false);
		}

		// creates the directories and empty files for each entry; content is written by UnzipUtil
		private void unzipEntry(ZipFile zipfile, ZipEntry entry,
				String outputDir) throws IOException {

			if (entry.isDirectory()) {
				createDir(resolveEntry(outputDir, entry.getName()));
				return;
			}

			File outputFile = resolveEntry(outputDir, entry.getName());
			// resolveEntry only returns the canonical base or a path inside it, so a file entry
			// always has a parent here.
			if (!outputFile.getParentFile().exists()) {
				createDir(outputFile.getParentFile());
			}

			BufferedInputStream inputStream = new BufferedInputStream(
					zipfile.getInputStream(entry));
			// Opening the FileOutputStream truncates any existing file with the same name.
			BufferedOutputStream outputStream = new BufferedOutputStream(
					new FileOutputStream(outputFile));

			outputStream.flush();
			outputStream.close();
			inputStream.close();
		}

		/**
		 * Both paths are made canonical so that . and .. parts are resolved before comparing. With
		 * base /sdcard/F, the name ../x.jpg resolves to /sdcard/x.jpg, which fails the prefix test
		 * and throws. The appended separator stops a sibling such as /sdcard/Foo from passing as
		 * inside /sdcard/F.
		 */
		private File resolveEntry(String outputDir, String name) throws IOException {
			File base = new File(outputDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			if (!target.equals(base)
					&& !target.getPath().startsWith(base.getPath() + File.separator)) {
				throw new IOException("Entry outside of target dir: " + name);
			}
			return target;
		}

		private void createDir(File dir) {
			if (dir.exists()) {
				return;
			}
			// mkdirs returns false when the folder could not be made. The RuntimeException is then
			// caught by doInBackground and turns into false.
			if (!dir.mkdirs()) {
				throw new RuntimeException("Can not create dir " + dir);
			}
		}
	}


	
}
