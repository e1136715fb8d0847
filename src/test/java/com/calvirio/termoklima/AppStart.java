/*
 * Drives a full launch in a Robolectric test. Selection is built directly, then each intent it
 * starts is built in turn through AppHost until an ImageGridActivity appears. The test then waits
 * for the grid to show rows, prints every visible text and asserts that at least one category and
 * one banner are shown.
 */
package com.calvirio.termoklima;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.category.ImageGridActivity;
import com.calvirio.termoklima.category.Selection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user would (README: mvn -B test -Dtest=AppStart -Ddevice=phone|tablet):
 * launches Selection and builds each activity it starts until the category grid shows, printing
 * each screen and what it shows. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The tablet run adds the large-screen qualifier before any activity exists, so every
		// screen uses its tablet layout.
		if ("tablet".equals(System.getProperty("device"))) {
			RuntimeEnvironment.setQualifiers("+large");
		}
		// Starts the local server and points the app's addresses at it before any screen is built.
		AppHost.server();
		Activity screen = Robolectric.buildActivity(Selection.class).setup().get();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		// Loops until the grid screen appears; awaitStarted fails the test after twenty seconds if
		// a screen never starts another.
		while (!(screen instanceof ImageGridActivity)) {
			Intent next = AppHost.awaitStarted();
			screen = AppHost.start(next);
			System.out.println("screen: " + screen.getClass().getSimpleName());
		}
		AbsListView grid = (AbsListView) screen.findViewById(R.id.gridview);
		ViewFlipper banners = (ViewFlipper) screen.findViewById(R.id.flipper1);
		// Checking the child count as well as the adapter waits until rows are laid out, so the
		// printed texts include the category names.
		AppHost.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		List<String> texts = new ArrayList<String>();
		collectTexts(screen.getWindow().getDecorView(), texts);
		System.out.println("  shows: " + texts);
		System.out.println("  categories: " + grid.getAdapter().getCount() + ", banners: " + banners.getChildCount());
		assertTrue(grid.getAdapter().getCount() > 0 && banners.getChildCount() > 0);
	}

	private static void collectTexts(View view, List<String> texts) {
		// Hidden views and everything under them are skipped, so only what the screen shows is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
