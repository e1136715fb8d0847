/*
 * Runs Twitter's OAuth sign-in across separate launches of this activity, then posts a status with
 * a picture. A launch with no saved token gets a request token in RequestTokenTask, keeps it in
 * the static field and opens the browser. The browser's redirect to the callback address starts a
 * new instance, whose onCreate trades the verifier for an access token in AccessTokenTask and
 * saves it in the preferences. Once a token is set, showPostingScreen builds the form and PostTask
 * uploads the text and the image. Any failed network step shows the server error and closes the
 * screen.
 */
package com.artifex.mupdf.sharing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvirio.termoklima.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter with OAuth and posts the typed text with the picture. Without a stored
 * token it opens the request token's authentication page; the page returns to this screen
 * through TWITTER_CALLBACK_URL with the verifier that gives the access token.
 */
public class TwitterLogin extends Activity {

	/** Kept while the sign-in page is open, for the instance that receives the callback. */
	private static RequestToken requestToken;
	/**
	 * Static so that the callback instance, which reads no extras, still knows which picture to
	 * show and send; it is set only on a launch that is not the callback.
	 */
	private static boolean isFromCategoryList;

	private SharedPreferences prefs;
	private Twitter twitter;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences(Constants.SHARED_PREF_NAME, MODE_PRIVATE);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(getString(R.string.twitter_consumer_key),
				getString(R.string.twitter_consumer_secret));
		Uri uri = getIntent().getData();
		// The callback is matched by its prefix so that the query string carrying the verifier can
		// follow it; this branch returns before the extras are read, which keeps the flag from the
		// launch that started sign-in.
		if (uri != null && uri.toString().startsWith(Constants.TWITTER_CALLBACK_URL)) {
			new AccessTokenTask().execute(uri.getQueryParameter(Constants.IEXTRA_OAUTH_VERIFIER));
			return;
		}
		isFromCategoryList = getIntent().getBooleanExtra("isFromCategoryList", false);
		// A saved token skips the browser: the access token is rebuilt from the token and its
		// secret, and the posting form opens at once.
		String token = prefs.getString(Constants.SHARED_PREF_KEY_TOKEN, null);
		if (token != null) {
			twitter.setOAuthAccessToken(new AccessToken(token,
					prefs.getString(Constants.SHARED_PREF_KEY_SECRET, "")));
			showPostingScreen();
		} else {
			new RequestTokenTask().execute();
		}
	}

	private void showPostingScreen() {
		setContentView(R.layout.postingkeyboard);
		((TextView) findViewById(R.id.header)).setText("Twitter");
		mEditText = (EditText) findViewById(R.id.tweetText);
		ImageView image = (ImageView) findViewById(R.id.imageToPost);
		// Category-list launches show the bundled logo; other launches show the screenshot file,
		// the same file PostTask uploads.
		if (isFromCategoryList) {
			image.setImageResource(R.drawable.bodylogo72);
		} else {
			image.setImageURI(Uri.fromFile(screenshot()));
		}
		Button post = (Button) findViewById(R.id.postTextAndImage);
		Button cancel = (Button) findViewById(R.id.cancel);
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is handed to PostTask, which sends it on a background thread.
				new PostTask().execute(mEditText.getText().toString().trim());
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * One fixed path on external storage, rebuilt on each call, so exists() checks the file as it
	 * is when the post is sent.
	 */
	private static File screenshot() {
		return new File(Environment.getExternalStorageDirectory() + "/screenshot.jpg");
	}

	/**
	 * Shared exit for every failed network step: a long toast, then the activity closes.
	 */
	private void failed() {
		Toast.makeText(this, getString(R.string.server_error), Toast.LENGTH_LONG).show();
		finish();
	}

	private class RequestTokenTask extends AsyncTask<Void, Void, RequestToken> {
		@Override
		protected RequestToken doInBackground(Void... params) {
			try {
				// The callback address makes the authentication page redirect to
				// TWITTER_CALLBACK_URL, which onCreate matches; any exception becomes null so that
				// onPostExecute handles every failure the same way.
				return twitter.getOAuthRequestToken(Constants.TWITTER_CALLBACK_URL);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(RequestToken token) {
			if (token == null) {
				failed();
				return;
			}
			// Kept in the static field because this instance finishes right away; the instance
			// started by the callback reads it in AccessTokenTask.
			requestToken = token;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(token.getAuthenticationURL())));
			finish();
		}
	}

	private class AccessTokenTask extends AsyncTask<String, Void, AccessToken> {
		@Override
		protected AccessToken doInBackground(String... verifier) {
			try {
				// Needs the request token saved before the browser opened; that token and this
				// verifier must come from the same sign-in.
				return twitter.getOAuthAccessToken(requestToken, verifier[0]);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(AccessToken token) {
			if (token == null) {
				failed();
				return;
			}
			// Saved before the form is shown so that later launches go straight to posting; commit
			// writes synchronously on the main thread.
			prefs.edit().putString(Constants.SHARED_PREF_KEY_TOKEN, token.getToken())
					.putString(Constants.SHARED_PREF_KEY_SECRET, token.getTokenSecret()).commit();
			twitter.setOAuthAccessToken(token);
			showPostingScreen();
		}
	}

	private class PostTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... text) {
			try {
				StatusUpdate status = new StatusUpdate(text[0]);
				// The uploaded picture matches the one on screen: the logo resource for
				// category-list launches, otherwise the screenshot if it exists; with no file, the
				// status goes out as text only.
				InputStream picture = isFromCategoryList
						? getResources().openRawResource(R.drawable.bodylogo72)
						: screenshot().exists() ? new FileInputStream(screenshot()) : null;
				if (picture != null) {
					// The upload name is the same whichever image is sent.
					status.media("picture.png", picture);
				}
				twitter.updateStatus(status);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean posted) {
			// Success closes the screen; any exception in doInBackground returns false and takes
			// the failed() path.
			if (posted) {
				finish();
			} else {
				failed();
			}
		}
	}
}
