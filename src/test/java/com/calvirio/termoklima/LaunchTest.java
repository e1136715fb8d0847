/*
 * Drives the app's first screens under Robolectric: each test builds the Selection activity,
 * checks which splash it starts, then starts that splash through AppHost and follows the intents
 * it fires. Default qualifiers give the phone path and the "large" qualifier the tablet path,
 * which decides between SplashScreen and SplashScreen_Tablet and the value of
 * SessionManager.getDeviceSelection(). Lost network is simulated by clearing the shadow
 * ConnectivityManager's active network. Server failures are simulated by pointing
 * URL_Key.CATEGORY_LIST elsewhere for one launch and restoring it afterwards. Rows cached in
 * DataBaseHelperForCategory tables are checked after online launches, and one tablet test relies
 * on them for a second, offline launch.
 */
package com.calvirio.termoklima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvirio.termoklima.category.ImageGridActivity;
import com.calvirio.termoklima.category.Selection;
import com.calvirio.termoklima.category.SplashScreen;
import com.calvirio.termoklima.category.tab.SplashScreen_Tablet;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.session.SessionManager;
import com.calvirio.termoklima.url.URL_Key;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: launch, the phone and tablet splash screens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test; the same server() call also yields the base address that one
		// test builds a wrong category URL from.
		AppHost.server();
	}

	static void goOffline() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network makes the connectivity manager report no connection for the rest
		// of the test, so the app takes its offline path.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static Intent launchToSplash(Class<?> expected) {
		// setup() runs create, start and resume, so Selection fires its splash intent at once;
		// Robolectric records the intent rather than starting it, which is why it can be read
		// next.
		Robolectric.buildActivity(Selection.class).setup();
		Intent splash = AppHost.nextStarted();
		// The class name checked here is the splash the screen-size qualifier should select, so
		// phone and tablet tests share this helper.
		assertEquals(expected.getName(), splash.getComponent().getClassName());
		return splash;
	}

	@Test
	public void phoneLaunchFetchesCategoriesAndOpensTheGrid() throws Exception {
		// The grid intent is awaited rather than read at once, since the splash fires it only
		// after its fetch; the offline test below instead expects nextStarted() to be null.
		AppHost.start(launchToSplash(SplashScreen.class));
		Intent grid = AppHost.awaitStarted();
		assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
		// The phone splash leaves the device selection false, while the tablet test expects it
		// true.
		assertFalse(SessionManager.getDeviceSelection());
		ImageGridActivity activity = AppHost.start(grid);
		GridView gridView = (GridView) activity.findViewById(R.id.gridview);
		// The adapter is not yet set right after start, so the looper is idled until it is before
		// the cells are counted.
		AppHost.idleUntil(() -> gridView.getAdapter() != null);
		// Three cells are expected from the category list served to the test.
		assertEquals(3, gridView.getAdapter().getCount());
		// The phone launch is also expected to have stored banner rows.
		assertTrue(new DataBaseHelperForCategory(activity).ifTableContainsRow("BannerImageInfo"));
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletLaunchGoesThroughTheTabletSplash() throws Exception {
		AppHost.start(launchToSplash(SplashScreen_Tablet.class));
		assertTrue(SessionManager.getDeviceSelection());
		Intent grid = AppHost.awaitStarted();
		assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
		// The tablet launch is checked through the category rows it cached, not through the grid's
		// contents.
		assertTrue(new DataBaseHelperForCategory(RuntimeEnvironment.getApplication()).ifTableContainsRow("CategoryData"));
	}

	@Test
	public void offlineWithoutCachedRowsShowsNoConnectionAndCloses() throws Exception {
		goOffline();
		Activity splash = AppHost.start(launchToSplash(SplashScreen.class));
		// The splash is expected to finish itself, so the test idles until isFinishing() is true
		// before reading the toast.
		AppHost.idleUntil(splash::isFinishing);
		assertEquals(splash.getString(R.string.netconnection), ShadowToast.getTextOfLatestToast());
		// Null means the splash started no other screen at all.
		assertEquals(null, AppHost.nextStarted());
	}

	@Test
	@Config(qualifiers = "large")
	public void offlineTheRowsCachedByAnEarlierLaunchOpenTheGrid() throws Exception {
		// The first launch runs online so category rows get stored; the second, after goOffline(),
		// must reach the grid from those rows alone.
		AppHost.start(launchToSplash(SplashScreen_Tablet.class));
		assertEquals(ImageGridActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
		goOffline();
		AppHost.start(launchToSplash(SplashScreen_Tablet.class));
		assertEquals(ImageGridActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
	}

	/** Launches with the category list asked at this address, and expects the server error and no grid. */
	private static void expectServerErrorWithCategoriesAt(String categories, Class<?> splashType) throws Exception {
		// CATEGORY_LIST is a static field shared by every test in the run, so the old address is
		// saved here and written back in finally even when an assertion fails.
		String address = URL_Key.CATEGORY_LIST;
		URL_Key.CATEGORY_LIST = categories;
		try {
			Activity splash = AppHost.start(launchToSplash(splashType));
			// Waiting for any toast and then comparing it makes a wrong message fail the assertion
			// instead of timing out the wait.
			AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(splash.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
			assertEquals(null, AppHost.nextStarted());
		} finally {
			URL_Key.CATEGORY_LIST = address;
		}
	}

	@Test
	public void aCategoryListThatDoesNotAnswerShowsTheServerErrorEvenWhenBannersArrive() throws Exception {
		// Port 1 on the local host is an address where nothing is expected to answer, while
		// banners are still requested from their usual address.
		expectServerErrorWithCategoriesAt("http://127.0.0.1:1/mobile/get.php?task=get_category", SplashScreen.class);
	}

	@Test
	@Config(qualifiers = "large")
	public void aCategoryListThatDoesNotParseShowsTheServerError() throws Exception {
		// Points the category list at category 1's book list, which answers but, per the test
		// name, does not parse as a category list.
		expectServerErrorWithCategoriesAt(AppHost.server().baseUrl() + "/mobile/get.php?task=get_book_with_category&cat_id=1", SplashScreen_Tablet.class);
	}

	@Test
	public void rotatingThePhoneSplashFollowsTheNewOrientation() throws Exception {
		goOffline();
		// The splash is built directly, not through Selection, after going offline.
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		// "+land" changes only the orientation; configurationChange() then hands the new
		// configuration to the running activity.
		RuntimeEnvironment.setQualifiers("+land");
		splash.configurationChange();
		// The splash's image is taken as the first child of the content frame.
		ImageView shown = (ImageView) ((android.view.ViewGroup) splash.get().findViewById(android.R.id.content)).getChildAt(0);
		// A drawable wider than it is tall is taken as the landscape picture.
		assertTrue(shown.getDrawable().getIntrinsicWidth() > shown.getDrawable().getIntrinsicHeight());
	}
}
