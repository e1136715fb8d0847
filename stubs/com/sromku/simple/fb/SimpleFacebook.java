// Stand-in for the simple-fb Facebook library (no Facebook sign-in here): sign-in passes, and
// what is published is kept in memory.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Photo;

import java.util.ArrayList;
import java.util.List;

public class SimpleFacebook {

	public interface OnLoginListener {
		void onLogin();

		void onNotAcceptingPermissions();

		void onThinking();

		void onException(Throwable throwable);

		void onFail(String reason);
	}

	public interface OnPublishListener {
		void onComplete(String id);

		void onThinking();

		void onException(Throwable throwable);

		void onFail(String reason);
	}

	/** Every photo published, in order. */
	public static final List<Photo> published = new ArrayList<Photo>();

	private static SimpleFacebook instance;

	public static SimpleFacebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new SimpleFacebook();
		}
		return instance;
	}

	public void login(OnLoginListener listener) {
		listener.onLogin();
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void publish(Photo photo, OnPublishListener listener) {
		listener.onThinking();
		published.add(photo);
		// Called at once, with the list size as the id rather than a Facebook post id.
		listener.onComplete(String.valueOf(published.size()));
	}
}
