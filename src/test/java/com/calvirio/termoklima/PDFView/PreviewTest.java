/*
 * Tests the issue preview opened from the phone list's preview button, and the menu screen linked
 * from it. openPreview goes through PdfListTest.openIssues, and tests then wait on the dots
 * holder. Its child count matches the preview's pages and its enabled dot marks the page shown.
 * Swipes are raw down and up touch events sent to the pager. Other tests cover a preview the
 * server lacks, a zip entry whose name climbs above the unpack folder, and the menu's web page.
 */
package com.calvirio.termoklima.PDFView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.AppHost;
import com.calvirio.termoklima.R;
import com.calvirio.termoklima.settings.MenuButtonActivity;
import com.calvirio.termoklima.settings.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 8 and the preview's menu button (job 11). */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	private static Preview_Activity openPreview(int position) throws Exception {
		PdfHomeScreen_Activity list = PdfListTest.openIssues();
		PdfListTest.page(list, position).findViewById(R.id.preview).performClick();
		// follow() is given the expected class and returns the started preview activity.
		return AppHost.follow(Preview_Activity.class);
	}

	private static ViewGroup dots(Preview_Activity preview) {
		return (ViewGroup) preview.findViewById(R.id.dotsHolder);
	}

	private static int enabledDot(Preview_Activity preview) {
		for (int i = 0; i < dots(preview).getChildCount(); i++) {
			ImageView dot = (ImageView) dots(preview).getChildAt(i).findViewById(R.id.dots);
			// The enabled dot is found by the drawable resource it was created from; -1 means no
			// dot is enabled.
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_enb) {
				return i;
			}
		}
		return -1;
	}

	private static void swipe(ViewPager pager, float from, float to) {
		long now = SystemClock.uptimeMillis();
		// Down at x = from and up at x = to 50 ms later, both at y = 100, with no moves between;
		// 300 to 100 swipes left, to the next page.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, to, 100, 0));
	}

	@Test
	public void thePreviewIsDownloadedUnpackedAndPagedWithDots() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Bitter");
		// An empty c1.png is created in the Bitter folder before the preview opens.
		folder.mkdirs();
		new FileOutputStream(new File(folder, "c1.png")).close();
		Preview_Activity preview = openPreview(0);
		// Three dots are expected for this issue's preview.
		AppHost.idleUntil(() -> dots(preview).getChildCount() == 3);
		assertEquals(0, enabledDot(preview));
		ViewPager pager = (ViewPager) preview.findViewById(R.id.coverHolder);
		AppHost.idleUntil(() -> pager.getChildCount() > 0);
		java.util.Set<String> pictures = new java.util.HashSet<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i).findViewById(R.id.dots);
			// Each page is identified by the file path its bitmap was decoded from, as recorded by
			// Robolectric's bitmap shadow.
			pictures.add(shadowOf(((android.graphics.drawable.BitmapDrawable) page.getDrawable()).getBitmap()).getCreatedFromPath());
		}
		// The unpacked p101/1.jpg must be among the pictures shown.
		assertTrue(pictures.contains(new File(folder, "p101/1.jpg").getPath()));
		assertTrue(((ViewFlipper) preview.findViewById(R.id.flipper1)).getChildCount() > 0);
		swipe(pager, 300, 100);
		assertEquals(1, enabledDot(preview));
		swipe(pager, 100, 300);
		assertEquals(0, enabledDot(preview));
	}

	@Test
	public void aPreviewTheServerLacksClosesTheLoaderAndSaysSo() throws Exception {
		Preview_Activity preview = openPreview(1);
		// Waits for the missing-preview toast, then expects the latest dialog to be closed.
		AppHost.idleUntil(() -> preview.getString(R.string.fill00missing).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aZipEntryOutsideTheFolderIsRefused() throws Exception {
		Preview_Activity preview = openPreview(0);
		AppHost.idleUntil(() -> dots(preview).getChildCount() == 3);
		File outside = new File(Environment.getExternalStorageDirectory(), "evil.txt");
		// StorezipFileLocation is overwritten with a one-entry zip whose name climbs out of the
		// folder with "../".
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(preview.StorezipFileLocation))) {
			zip.putNextEntry(new ZipEntry("../evil.txt"));
			zip.write(1);
		}
		preview.unzip();
		// The zip file's removal is taken as the end of unzipping, before the outside file is
		// checked.
		AppHost.idleUntil(() -> !new File(preview.StorezipFileLocation).exists());
		// Written as named, the entry would land at evil.txt in external storage, so that file
		// must not exist.
		assertFalse(outside.exists());
	}

	@Test
	public void theMenuButtonOpensTheMenuScreenAndItsPages() throws Exception {
		Preview_Activity preview = openPreview(0);
		preview.findViewById(R.id.menu).performClick();
		MenuButtonActivity menu = AppHost.follow(MenuButtonActivity.class);
		menu.findViewById(R.id.web).performClick();
		Intent page = AppHost.nextStarted();
		// The menu's web button starts a page whose URL_TYPE extra is "web".
		assertEquals("web", page.getStringExtra("URL_TYPE"));
		WebViewActivity web = AppHost.start(page);
		// The web view must have loaded the address held in the web_application string.
		assertEquals(web.getString(R.string.web_application),
				shadowOf((android.webkit.WebView) web.findViewById(R.id.whitetextview)).getLastLoadedUrl());
	}
}
