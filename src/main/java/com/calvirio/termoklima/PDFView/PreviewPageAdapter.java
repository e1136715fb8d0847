/*
 * Feeds a ViewPager one page per preview picture stored on external storage. The page count is
 * fixed when the adapter is built. Each page inflates a small layout, loads its picture from the
 * id folder and adds itself to the pager, and the page view itself is the key that the pager hands
 * back.
 */
package com.calvirio.termoklima.PDFView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calvirio.termoklima.R;

public class PreviewPageAdapter extends PagerAdapter  {

	Activity act;
	int size;
	/**
	 * Overwritten on every instantiateItem call, so it only holds the most recently built page.
	 */
	View layout;
	Context mContext;
	String p_Id;

	/**
	 * The id names the folder the pictures were unpacked into.
	 */
	public PreviewPageAdapter(Preview_Activity mainActivity, int noofsize, Context context, String pid){

		size=noofsize;
		act=mainActivity;
		mContext=context;
		p_Id=pid;

	}
	@Override
	public int getCount() {
		return size;
	}

	/**
	 * Page 0 shows 1.jpg, page 4 shows 5.jpg, from the id folder whose files the activity
	 * counts.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.preview00dots, null);

		ImageView im = (ImageView)layout.findViewById(R.id.dots);

		// preview images are named 1.jpg, 2.jpg, ... by page
		int h = position+1;
		String imagePath = Environment.getExternalStorageDirectory()+"/"+mContext.getString(R.string.sdcard_folderName)+"/"+p_Id+"/"+h+".jpg";

		Bitmap bmp = BitmapFactory.decodeFile(imagePath);

		Log.i("Paht from SD card", "adff==>"+bmp);
		// decodeFile returns null for a missing or unreadable file, which leaves the page's image
		// empty instead of failing.
		im.setImageBitmap(bmp);
		((ViewPager) container).addView(layout, 0);
		return layout;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		// The container must be a ViewPager, because instantiateItem and destroyItem both cast it.
		return (view == object);

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
