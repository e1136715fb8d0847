/*
 * Lets the user type a caption and post an image to Facebook through SimpleFacebook. onCreate
 * reads the isFromCategoryList flag, inflates the posting layout, and wires the text watcher and
 * buttons. That flag picks a bundled logo or the screenshot on external storage, both for the
 * preview and for the bitmap that is posted. Typed text is kept in word, and postOnWall reads it
 * when the post button is released. Publish callbacks show and hide a progress dialog, and the
 * screen finishes only on success or cancel.
 */
package com.artifex.mupdf.sharing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvirio.termoklima.R;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebook.OnPublishListener;
import com.sromku.simple.fb.entities.Photo;

import java.io.File;

public class FacebookSharing extends Activity {

	EditText mEditText;
	ImageView im;
	Button post, cancel;
	TextView header;
	/**
	 * Latest caption text, kept current by the watcher; empty until the user types.
	 */
	String word = "";
	boolean isImageposted = false;
	boolean isFromCategoryList = false;

	private Context mContext;
	private Activity mActivity;

	public static String[] PERMISSIONS = new String[] { "publish_actions" };

	private SimpleFacebook mSimpleFacebook;
	private ProgressDialog mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postingkeyboard);

		isFromCategoryList = getIntent().getBooleanExtra("isFromCategoryList",
				false);

		initializeViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetched on every resume, so postOnWall and onActivityResult depend on a resume having
		// run before them.
		mSimpleFacebook = SimpleFacebook.getInstance(this);

	}

	// This method will initialize all views used by this screen
	private void initializeViews() {

		mEditText = (EditText) findViewById(R.id.tweetText);
		im = (ImageView) findViewById(R.id.imageToPost);
		header = (TextView) findViewById(R.id.header);
		header.setText("Facebook");

		mEditText.addTextChangedListener(watcher);

		post = (Button) findViewById(R.id.postTextAndImage);
		cancel = (Button) findViewById(R.id.cancel);
		// Requests the soft keyboard for the caption field right after the views are found.
		showKeyboard();
		messageForFacebook();
	}

	// TextWatcher from which we will get text which is typed by use to post it
	// on facebook
	TextWatcher watcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {
		}

		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {

		}

		public void afterTextChanged(Editable editable) {
			Log.d("MySearchableActivity", "afterTextChanged text = " + editable);

			System.gc();
			// Each edit replaces word with the whole current text, not just the change.
			word = editable.toString();

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Forwards results of activities started by the library, such as login or permission
		// screens, so it can finish those flows.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * Shows the image to be posted and sets up the post and cancel buttons.
	 */
	public void messageForFacebook() {
		Bitmap bmp;
		// The category-list case previews the bundled logo. Otherwise the screenshot is decoded,
		// and decodeFile yields null for a missing file, which leaves the view empty.
		if (isFromCategoryList) {

			im.setImageResource(R.drawable.bodylogo72);

		} else {

			String filename = Environment.getExternalStorageDirectory()
					.toString() + "/screenshot.jpg";

			bmp = BitmapFactory.decodeFile(filename);
			im.setImageBitmap(bmp);

		}

		/*
		 * Button for posting
		 */

		post.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The mask strips the pointer-index bits, so multi-touch down and up actions still
				// match these cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					post.setBackgroundColor(Color.GRAY);
					// Returning true on ACTION_DOWN is what makes the view deliver the later
					// ACTION_UP to this listener.
					return true;
				case MotionEvent.ACTION_UP: {

					// Publishing is asynchronous; the screen stays until onComplete finishes it.
					postOnWall();
				}
					return true;

				default:
					return false;
				}

			}
		});
		/*
		 * Button for cancel
		 */

		cancel.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					cancel.setBackgroundColor(Color.GRAY);
					return true;
				case MotionEvent.ACTION_UP: {

					// The keyboard is hidden before finishing so it does not remain over the
					// previous screen.
					hideKeyboard();
					finish();
				}
					return true;
				default:
					return false;
				}

			}
		});
	}

	/*
	 * This method is to post image on facebook.
	 */
	private void postOnWall() {

		Bitmap b;
		// Uses the same source choice as the preview, but decodes the logo into a Bitmap because
		// Photo needs one.
		if (isFromCategoryList) {

			b = BitmapFactory.decodeResource(getResources(),
					R.drawable.bodylogo72);
		} else {
			File mFile = new File(Environment.getExternalStorageDirectory()
					+ "/screenshot.jpg");
			b = BitmapFactory.decodeFile(mFile.getAbsolutePath());
		}
		Photo photo = new Photo(b);
		// The resource prefix is followed directly by the trimmed caption, so a typed "  nice  "
		// is appended as "nice" with no separator.
		String discription = getString(R.string.facebook_discription_postingImage)
				+ word.trim();
		photo.addDescription(discription);
		photo.addPlace("");

		// Failure and exception only dismiss the dialog and keep the screen open for another try;
		// completion dismisses it and closes the activity.
		mSimpleFacebook.publish(photo, new OnPublishListener() {

			@Override
			public void onFail(String reason) {
				hideDialog();
			}

			@Override
			public void onException(Throwable throwable) {
				hideDialog();
			}

			@Override
			public void onThinking() {
				showDialog();
			}

			@Override
			public void onComplete(String id) {
				hideDialog();
				finish();
			}

		});
	}

	// This methode is to display keyboad when activity get visible.
	void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(mEditText, 0);
		}
	}

	// This methode is to hide keyboad.
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	// show progress dialog
	private void showDialog() {
		// Indeterminate dialog. Each onThinking call creates a new one and replaces the reference
		// in mProgress.
		mProgress = ProgressDialog.show(FacebookSharing.this, "Thinking",
				"Waiting for Facebook", true);
	}

	// hide the progress dialog
	private void hideDialog() {
		// mProgress is null if onThinking never fired; the catches turn that into a no-op.
		try {
			mProgress.dismiss();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}

	}
}
