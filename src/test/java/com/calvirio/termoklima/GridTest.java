/*
 * Robolectric tests for the category grids, each starting from a fresh launch through AppHost
 * against the local publisher server and its catalogue. Most follow one pattern: open the grid,
 * tap or click a view, then wait for the intent the app starts next and check it, building that
 * screen when its contents matter. The expected names, counts and ids come from the catalogue data
 * the server serves.
 */
package com.calvirio.termoklima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.webkit.WebView;

import com.calvirio.termoklima.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.termoklima.PDFView.PdfHomeScreen_Activity;
import com.calvirio.termoklima.category.ImageGridActivity;
import com.calvirio.termoklima.category.SubCategoryGridView_Activity;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.settings.SettingsList_Activity;
import com.calvirio.termoklima.settings.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Jobs 4, 5, 11 and 14: the category grids, their buttons and banners. */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

	private static GridView grid(android.app.Activity activity) {
		return (GridView) activity.findViewById(R.id.gridview);
	}

	private static void tap(android.app.Activity activity, int position) {
		// performItemClick with a null view and the position as id fires the grid's item listener
		// as a real tap would, without needing laid-out children.
		grid(activity).performItemClick(null, position, position);
	}

	@Test
	public void categoryThumbnailsAreShownAndSavedForOfflineUse() throws Exception {
		ImageGridActivity activity = AppHost.openGrid();
		File saved = new File(Environment.getExternalStorageDirectory(), "Bitter/c1.png");
		// Waits for both the three grid rows and a non-empty thumbnail file, because the thumbnail
		// is saved by background work that can finish after the rows appear.
		AppHost.idleUntil(() -> grid(activity).getChildCount() == 3 && saved.length() > 0);
		assertEquals("Termo Klima", ((TextView) grid(activity).getChildAt(0).findViewById(R.id.catName)).getText());
		assertTrue(((ViewFlipper) activity.findViewById(R.id.flipper1)).getChildCount() == 2);
	}

	@Test
	public void aCategoryWithChildrenOpensTheirGrid() throws Exception {
		ImageGridActivity activity = AppHost.openGrid();
		// Position 1 is a category with two children in the catalogue; its sub-grid is headed with
		// the tapped category's name.
		tap(activity, 1);
		SubCategoryGridView_Activity sub = AppHost.follow(SubCategoryGridView_Activity.class);
		assertEquals("Özel Sayılar", ((TextView) sub.findViewById(R.id.Topheader)).getText());
		assertEquals(2, grid(sub).getAdapter().getCount());
		assertTrue(((ViewFlipper) sub.findViewById(R.id.flipper1)).getChildCount() > 0);
		tap(sub, 0);
		SubCategoryGridView_Activity child = AppHost.follow(SubCategoryGridView_Activity.class);
		assertEquals("Yalıtım", ((TextView) child.findViewById(R.id.Topheader)).getText());
	}

	@Test
	public void aCategoryWithoutChildrenOpensItsPdfList() throws Exception {
		tap(AppHost.openGrid(), 0);
		SubCategoryGridView_Activity sub = AppHost.follow(SubCategoryGridView_Activity.class);
		// A leaf category's sub-grid forwards straight to the PDF list with its cat_id and
		// finishes itself.
		Intent list = AppHost.awaitStarted();
		assertEquals(PdfHomeScreen_Activity.class.getName(), list.getComponent().getClassName());
		assertEquals("1", list.getStringExtra("cat_id"));
		assertTrue(sub.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void onATabletItOpensTheTabletPdfGrid() throws Exception {
		// issuesOf taps position 0 and returns the intent that its sub-grid starts; the large
		// qualifier makes that the tablet activity.
		assertEquals(PDFHomeScreen_Activity_Tablet.class.getName(), AppHost.issuesOf(0).getComponent().getClassName());
	}

	@Test
	public void noCategoriesOpensThePdfListOfCategoryZero() throws Exception {
		AppHost.server();
		// The grid is built on its own, after the session and the bundled database it reads are
		// created; the test expects it to open the PDF list with cat_id 0.
		new SessionManager(org.robolectric.RuntimeEnvironment.getApplication());
		new DataBaseHelperForCategory(org.robolectric.RuntimeEnvironment.getApplication()).createDataBase();
		Robolectric.buildActivity(ImageGridActivity.class).setup();
		Intent list = AppHost.awaitStarted();
		assertEquals(PdfHomeScreen_Activity.class.getName(), list.getComponent().getClassName());
		assertEquals("0", list.getStringExtra("cat_id"));
	}

	@Test
	public void refreshDownloadsAgainAndReopensTheGrid() throws Exception {
		ImageGridActivity activity = AppHost.openGrid();
		activity.findViewById(R.id.refresh).performClick();
		// Refresh starts a new grid instead of reloading in place, and the old grid finishes.
		AppHost.follow(ImageGridActivity.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refreshInASubCategoryReopensThatSubCategory() throws Exception {
		tap(AppHost.openGrid(), 1);
		SubCategoryGridView_Activity sub = AppHost.follow(SubCategoryGridView_Activity.class);
		sub.findViewById(R.id.refresh).performClick();
		Intent again = AppHost.awaitStarted();
		assertEquals(SubCategoryGridView_Activity.class.getName(), again.getComponent().getClassName());
		// The reopened sub-grid carries the same filter and header, so a refresh keeps the user at
		// that level.
		assertEquals("2", again.getStringExtra("filterString"));
		assertEquals("Özel Sayılar", again.getStringExtra("headerText"));
	}

	@Test
	public void phoneSettingsOpenTheSettingsListAndMenuTheSharingDialog() throws Exception {
		ImageGridActivity activity = AppHost.openGrid();
		activity.findViewById(R.id.settings).performClick();
		// On a phone the settings button starts the settings list at once, so nextStarted is read
		// without waiting.
		assertEquals(SettingsList_Activity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		activity.findViewById(R.id.menu).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.email) != null);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletSettingsToggleThePanelAndSocialButtonsOpenTheirPages() throws Exception {
		ImageGridActivity activity = AppHost.openGrid();
		// The panel is the slide holder's first child, the view that SlideHolder.toggle shows and
		// hides.
		View panel = ((android.view.ViewGroup) activity.findViewById(R.id.slideHolder)).getChildAt(0);
		activity.findViewById(R.id.settings).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		activity.findViewById(R.id.settings).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// Toggling the panel on a tablet starts no activity.
		assertNull(AppHost.nextStarted());
		activity.findViewById(R.id.linkedIn).performClick();
		Intent page = AppHost.nextStarted();
		assertEquals("linkedin", page.getStringExtra("URL_TYPE"));
		WebViewActivity web = AppHost.start(page);
		// The web screen opened by a social button loads the address in the matching string
		// resource, chosen by the URL_TYPE extra.
		assertEquals(web.getString(R.string.linkedinLink),
				shadowOf((WebView) web.findViewById(R.id.whitetextview)).getLastLoadedUrl());
	}

	@Test
	public void aBannerTapOpensItsAddressOnlyWhenOnline() throws Exception {
		ImageGridActivity activity = AppHost.openGrid();
		View banner = ((ViewFlipper) activity.findViewById(R.id.flipper1)).getChildAt(0).findViewById(R.id.imageView);
		banner.performClick();
		Intent browser = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://publisher.example/kampanya", browser.getDataString());
		// After the device goes offline, the same tap starts nothing, so the banner checks the
		// connection on every click.
		LaunchTest.goOffline();
		banner.performClick();
		assertNull(AppHost.nextStarted());
	}

	@Test
	public void theBannerTaskDownloadsTheListedBannersAndFillsAFlipper() throws Exception {
		ImageGridActivity activity = AppHost.openGrid();
		// Reads the phone banners that the launch saved in the database, and passes the cursor,
		// moved to its first row, straight to a new banner task.
		android.database.Cursor banners = new DataBaseHelperForCategory(activity).getReadableDatabase()
				.rawQuery("select imagePath, ImageName from BannerImageInfo where deviceType = ?", new String[] { "phone" });
		banners.moveToFirst();
		ViewFlipper flipper = new ViewFlipper(activity);
		new com.calvirio.termoklima.category.BannerDownloadAsynchTask(new android.widget.ProgressBar(activity), activity,
				banners, flipper, new android.widget.RelativeLayout(activity));
		// The task runs without an explicit execute call; the flipper gets one child per
		// downloaded banner, two here, and each file is saved under Bitter.
		AppHost.idleUntil(() -> flipper.getChildCount() == 2);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Bitter/phone1.png").length() > 0);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Bitter/phone2.png").length() > 0);
	}
}
