package com.calvirio.termoklima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.calvirio.termoklima.category.ImageGridActivity;
import com.calvirio.termoklima.category.Selection;
import com.calvirio.termoklima.category.SplashScreen;
import com.calvirio.termoklima.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	@Test
	public void phoneLaunchReachesTheCategoryGrid() throws Exception {
		Robolectric.buildActivity(Selection.class).setup();
		Intent splash = AppHost.nextStarted();
		assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
		AppHost.start(splash);
		Intent grid = AppHost.awaitStarted();
		assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
		ImageGridActivity activity = AppHost.start(grid);
		GridView gridView = (GridView) activity.findViewById(R.id.gridview);
		AppHost.idleUntil(() -> gridView.getAdapter() != null);
		assertEquals(3, gridView.getAdapter().getCount());
		assertTrue(!SessionManager.getDeviceSelection());
	}
}
