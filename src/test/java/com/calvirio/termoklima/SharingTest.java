/*
 * Robolectric tests of the three share buttons in the dialog that the grid's menu button opens.
 * choose opens the grid, clicks menu and then clicks one button in the latest AlertDialog. The
 * Facebook test goes through ShareOnFacebook to FacebookSharing, and the post ends up in the
 * SimpleFacebook stub's published list. The Twitter test runs the whole sign-in over HTTP against
 * AppHost.server(), with the test acting as the browser. The email test checks that the attached
 * picture is a non-empty file.
 */
package com.calvirio.termoklima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.artifex.mupdf.sharing.TwitterLogin;
import com.calvirio.termoklima.category.ShareOnFacebook;
import com.sromku.simple.fb.SimpleFacebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Job 9: the sharing dialog of the menu button. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	private static void choose(int button) throws Exception {
		AppHost.openGrid().findViewById(R.id.menu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
	}

	private static void type(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.tweetText)).setText(text);
	}

	@Test
	public void facebookSignsInAndPostsThePhotoWithTheTypedText() throws Exception {
		choose(R.id.facebook);
		AppHost.follow(ShareOnFacebook.class);
		// ShareOnFacebook must start the sharing screen with isFromCategoryList set to true; the
		// test then starts that intent itself.
		Intent sharing = AppHost.awaitStarted();
		assertTrue(sharing.getBooleanExtra("isFromCategoryList", false));
		FacebookSharing screen = AppHost.start(sharing);
		type(screen, "Yeni sayı çıktı");
		View post = screen.findViewById(R.id.postTextAndImage);
		long now = SystemClock.uptimeMillis();
		// A down event and an up event at the same time and point make one tap, and both are
		// dispatched to the post view.
		post.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		post.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// The stub's published list is static and never cleared, so the last entry is the one this
		// post added; its description must be "Termo Klima: " followed by the typed text.
		String posted = SimpleFacebook.published.get(SimpleFacebook.published.size() - 1).getDescription();
		assertEquals("Termo Klima: Yeni sayı çıktı", posted);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void twitterSignsInThroughTheBrowserAndPostsTheText() throws Exception {
		choose(R.id.twitter);
		AppHost.follow(TwitterLogin.class);
		Intent browser = AppHost.awaitStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser's part: it follows the sign-in page back to the app's callback address.
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// With redirects off, the 302 answer is not followed, so its Location header, the callback
		// address with the token and verifier, can be read.
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		assertTrue(callback, callback.startsWith("x-demo-twitter://demotwitterlogin"));
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(callback));
		// Finds the app activity that handles the callback scheme, then names it explicitly so
		// AppHost.start delivers the callback to it, as a browser would.
		android.content.pm.ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
		back.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
		TwitterLogin screen = AppHost.start(back);
		// The tweet field is not there as soon as the screen starts, so the test idles until it
		// appears, and after posting idles until the screen finishes.
		AppHost.idleUntil(() -> screen.findViewById(R.id.tweetText) != null);
		type(screen, "Termo Klima okuyorum");
		screen.findViewById(R.id.postTextAndImage).performClick();
		AppHost.idleUntil(screen::isFinishing);
		// The server keeps the text of every status it receives, so the typed text must be among
		// them.
		assertTrue(AppHost.server().statuses.contains("Termo Klima okuyorum"));
	}

	@Test
	public void emailOpensAMailWithThePicture() throws Exception {
		choose(R.id.email);
		AppHost.follow(EmailSharing.class);
		Intent mail = AppHost.nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		Uri picture = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The EXTRA_STREAM Uri is read as a plain file path, so the test needs it to point to a
		// non-empty file on disk.
		assertTrue(new java.io.File(picture.getPath()).length() > 0);
	}
}
