/*
 * Shares an image by email and has no layout of its own. On creation it picks an image file,
 * copying a bundled drawable to external storage when launched from the category list and
 * otherwise using an existing screenshot. It then fires an ACTION_SEND intent aimed at a mail app
 * when one matches. It finishes itself the next time it is restarted, which is when the user comes
 * back from that app.
 */
package com.artifex.mupdf.sharing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.calvirio.termoklima.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class EmailSharing extends Activity {
	private Activity mActivity;
	private boolean isFromCategoryList = false;
	@SuppressWarnings("unused")
	private String PACKAGE_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		// Defaults to false, so callers that omit the extra share the screenshot.
		isFromCategoryList = getIntent().getBooleanExtra("isFromCategoryList",
				false);

		PACKAGE_NAME = getApplicationContext().getPackageName();
		email_Sharing();

	}

	@SuppressLint("DefaultLocale")
	public void email_Sharing() {

		File mFile;
		Uri imageuri;

		// Only used when not launched from the category list; the file is expected to exist
		// already.
		mFile = new File(Environment.getExternalStorageDirectory()
				+ "/screenshot.jpg");

		if (isFromCategoryList) {

			File f = null;
			try {

				f = new File(Environment.getExternalStorageDirectory()
						+ "/emailImage.jpg");
				// Returns false if the file already exists, but the FileOutputStream below
				// truncates and overwrites it either way.
				f.createNewFile();

				// Copy the splash drawable to a file so it can be attached
				InputStream inputStream = getResources().openRawResource(
						R.drawable.splashs00screen);
				OutputStream out = new FileOutputStream(f);

				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				byte buf[] = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) > 0)
					out.write(buf, 0, len);
				out.close();
				inputStream.close();

			} catch (IOException e) {
			}

			imageuri = Uri.fromFile(f);
		} else {
			imageuri = Uri.fromFile(mFile);

		}
		Intent send_report = new Intent(android.content.Intent.ACTION_SEND);
		send_report.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		send_report.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.email_subject));
		send_report.putExtra(Intent.EXTRA_STREAM, imageuri);
		send_report.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_text));
		send_report.setType("text/plain");
		// This call replaces the type set just above, so the activity query and the chooser see
		// image/png.
		send_report.setType("image/png");
		List<ResolveInfo> packages = mActivity.getPackageManager()
				.queryIntentActivities(send_report, 0);
		ResolveInfo best = null;
		// Keeps the last match whose package ends in ".gm" or whose class name contains "gmail";
		// with no match the intent stays implicit and the system resolves it.
		for (ResolveInfo info : packages)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		if (best != null)
			send_report.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		startActivity(send_report);

	}

	/**
	 * Runs when the user returns from the mail activity, closing this screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}
}
