/*
 * Saves the banner images listed in a cursor to a folder on external storage, then fills a
 * ViewFlipper with the banners that suit this device and orientation. The constructor records the
 * orientation and starts the task itself. onPreExecute copies the cursor rows into the shared
 * GlobalVariable.bannerImageList. doInBackground walks that list and calls downloadBitmap for each
 * entry. onPostExecute hides the progress bar and queries BannerImageInfo to build one banner view
 * per row. The shared list is cleared and refilled on each run.
 */
package com.calvirio.termoklima.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.PDFView.GlobalModelForBanner;
import com.calvirio.termoklima.PDFView.GlobalVariable;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BannerDownloadAsynchTask extends AsyncTask<String, String, String> {
    int cursorCount;
    Context ctx;
    Cursor mCursor;
    int mOrient;
    RelativeLayout BannerBase;
    ProgressBar bannerProgress;
    String query;
    Resources appR;
    Configuration cfg;
    ViewFlipper viewFlip;

    @SuppressLint({"NewApi"})
    public BannerDownloadAsynchTask(ProgressBar progress, Context mContext, Cursor cur, ViewFlipper flip, RelativeLayout base) {
        this.bannerProgress = progress;
        this.ctx = mContext;
        this.mCursor = cur;
        this.appR = this.ctx.getResources();
        this.cfg = this.appR.getConfiguration();
        // Orientation is read once here, so the banner set matches the orientation when the task
        // was created, not when the downloads finish.
        this.mOrient = this.cfg.orientation;
        this.viewFlip = flip;
        this.BannerBase = base;
        // Plain execute() uses AsyncTask's default serial executor, so this task waits behind any
        // other AsyncTask started the same way.
        execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        GlobalVariable.bannerImageList.clear();
        // The loop reads the row at the cursor's current position before it moves on, so the
        // caller must already have moved the cursor to its first row. Column 0 becomes the image
        // path and column 1 the image name. A cursor with 3 rows on row 0 adds 3 entries.
        for (int i = 0; i < this.mCursor.getCount(); i++) {
            GlobalModelForBanner gm = new GlobalModelForBanner();
            gm.setImagePath(this.mCursor.getString(0));
            gm.setImage(this.mCursor.getString(1));
            GlobalVariable.bannerImageList.add(gm);
            this.mCursor.moveToNext();
        }
    }

    @Override
    protected String doInBackground(String... f_url) {
        // Runs off the UI thread. Each entry's image name becomes the file name and its image path
        // becomes the URL suffix. The returned bitmaps are discarded, because only the saved files
        // matter here. A failed download just leaves that file missing.
        for (int j = 0; j < GlobalVariable.bannerImageList.size(); j++) {
            downloadBitmap(GlobalVariable.bannerImageList.get(j).getImage(), GlobalVariable.bannerImageList.get(j).getImagePath());
        }
        return "";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String file_url) {
        // The progress bar is hidden before the query runs, even if every download failed.
        this.bannerProgress.setVisibility(View.GONE);
        // A true device selection picks the tablet queries; otherwise the phone query runs.
        if (SessionManager.getDeviceSelection()) {
            // Tablets choose banners by orientation, while phones use a single set.
            if (this.mOrient == Configuration.ORIENTATION_LANDSCAPE) {
                this.query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'landscape'";
                executeQueryGetImageName(this.query);
                return;
            }
            this.query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'tablet' AND orientation  = 'portrait'";
            executeQueryGetImageName(this.query);
            return;
        }
        this.query = "select ImageName ,_NavigateUrl from BannerImageInfo where deviceType = 'phone'";
        executeQueryGetImageName(this.query);
    }

    private void executeQueryGetImageName(String query) {
        // Column 0 is the image name, which is appended to the banner download URL. Column 1 is
        // the navigate URL.
        Cursor cur = new DataBaseHelperForCategory(this.ctx).getReadableDatabase().rawQuery(query, null);
        cur.moveToFirst();
        // With no matching rows, the whole banner area is hidden instead of showing an empty
        // flipper.
        if (cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                // One bannerimage layout is inflated per row. Its image is loaded by Glide from
                // the banner URL, not from the files written by downloadBitmap.
                View child = ((LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bannerimage, null);
                ImageView bannerImage = (ImageView) child.findViewById(R.id.imageView);
                child.setBackgroundColor(this.ctx.getResources().getColor(R.color.app_transparent));
                // Both listener callbacks return false, so Glide keeps its default handling: it
                // shows the placeholder while loading and sets the image on success.
                Glide.with(this.ctx).load(URL_Key.DOWNLOAD_BANNER + cur.getString(0)).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).placeholder(R.drawable.banner_placeholder).into(bannerImage);
                Log.i("url in tag", "" + cur.getString(1));
                // The navigate URL is kept on the image for the click handler
                bannerImage.setTag(cur.getString(1));
                // The cursor moves on only after both columns are read, so each child stays paired
                // with its own row.
                cur.moveToNext();
                this.viewFlip.addView(child);
            }
            // Flipping starts only when there are two or more banners; a single banner stays
            // still.
            if (cur.getCount() > 1) {
                this.viewFlip.startFlipping();
                return;
            }
            return;
        }
        this.BannerBase.setVisibility(View.GONE);
    }

    /**
     * Fetches DOWNLOAD_BANNER plus url_imageName over HTTP, saves the image as a PNG called name
     * in the sdcard folder on external storage, and returns the decoded bitmap. A status other
     * than 200 returns null before the body is read. Any exception aborts the request and returns
     * null.
     */
    private Bitmap downloadBitmap(String name, String url_imageName) {
        String url = URL_Key.DOWNLOAD_BANNER + url_imageName;
        Log.i("BANNER IMAGE", "BANNER" + url);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = client.execute(getRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                Bitmap bitmap;
                try {
                    inputStream = entity.getContent();
                    // decodeStream returns null for data it cannot decode. compress then throws,
                    // the inner catch logs the error, and null is returned after the finally block
                    // runs.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    File f = new File(Environment.getExternalStorageDirectory() + "/" + this.ctx.getString(R.string.sdcard_folderName));
                    // Creates the folder, and any missing parent folders, on first use.
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    File file = new File(Environment.getExternalStorageDirectory() + "/" + this.ctx.getString(R.string.sdcard_folderName) + "/" + name);
                    try {
                        // createNewFile does nothing if the file already exists, and the output
                        // stream then overwrites it, so a new download replaces the old image.
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        // PNG is lossless, so the encoder ignores the quality value 70.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    // The finally block closes the stream and consumes the entity even when
                    // decoding or saving fails, which releases the connection.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
                return bitmap;
            }
        } catch (Exception e) {
            getRequest.abort();
            Log.i("Exception", "g.get" + e.getMessage());
        }
        return null;
    }
}
