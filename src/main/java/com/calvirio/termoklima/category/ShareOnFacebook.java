/*
 * A short-lived relay. onCreate starts the Facebook login, onActivityResult passes the login
 * screen's result back to SimpleFacebook, and the listener decides what happens next. Only a
 * successful login with FACEBOOK_SHARED stored under FacebookRequest opens FacebookSharing; every
 * callback except onThinking finishes this activity.
 */
package com.calvirio.termoklima.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.artifex.mupdf.sharing.FacebookSharing;
import com.sromku.simple.fb.SimpleFacebook;

/**
 * Signs in to Facebook, then carries out the request stored under "FacebookRequest".
 */
public class ShareOnFacebook extends Activity {

	private SimpleFacebook mSimpleFacebook;

	private final SimpleFacebook.OnLoginListener mOnLoginListener = new SimpleFacebook.OnLoginListener() {

		@Override
		public void onLogin() {
			if (Utility.getIntegerSharedPreference(ShareOnFacebook.this, "FacebookRequest", 0) == Constant.FACEBOOK_SHARED) {
				Intent myIntent = new Intent(ShareOnFacebook.this, FacebookSharing.class);
				myIntent.putExtra("isFromCategoryList", true);
				startActivity(myIntent);
			}
			finish();
		}

		@Override
		public void onNotAcceptingPermissions() {
			finish();
		}

		@Override
		public void onThinking() {
		}

		@Override
		public void onException(Throwable throwable) {
			finish();
		}

		@Override
		public void onFail(String reason) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		mSimpleFacebook.login(mOnLoginListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the login screen's result to SimpleFacebook, which then calls the listener.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
