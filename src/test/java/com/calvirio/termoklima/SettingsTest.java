/*
 * Robolectric tests of the settings list, opened either from the grid's settings button or built
 * directly. Each test clicks rows by position through choose, which returns the next intent
 * AppHost records as started, and checks which screen or web address that row leads to. pageOf
 * starts a SettingWebViewActivity from such an intent and reads the URL its WebView last loaded.
 * The second test turns on the static URL_Key.isSubscriptionOn and turns it off again in finally,
 * so the flag is off afterwards even when an assertion fails.
 */
package com.calvirio.termoklima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvirio.termoklima.purchase.SubscriptionMaster;
import com.calvirio.termoklima.settings.SettingDiscription;
import com.calvirio.termoklima.settings.SettingWebViewActivity;
import com.calvirio.termoklima.settings.SettingsList_Activity;
import com.calvirio.termoklima.url.URL_Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the settings list and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Passes the position as both position and id with no row view, so the list's item click
	 * listener acts as for a real tap; the caller treats the returned intent as that row's target.
	 */
	private static Intent choose(SettingsList_Activity settings, int position) {
		ListView list = (ListView) settings.findViewById(R.id.settingsitem);
		list.performItemClick(null, position, position);
		return AppHost.nextStarted();
	}

	private static SettingsList_Activity openSettings() throws Exception {
		AppHost.openGrid().findViewById(R.id.settings).performClick();
		return AppHost.follow(SettingsList_Activity.class);
	}

	private static String pageOf(Intent intent) throws Exception {
		SettingWebViewActivity page = AppHost.start(intent);
		return shadowOf((WebView) page.findViewById(R.id.whitetextview)).getLastLoadedUrl();
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		SettingsList_Activity settings = openSettings();
		// Without subscriptions there are six rows, which the asserts below check: 0 about, 1 web
		// application, 2 privacy policy, 3 terms of use, 4 bug report, 5 need an app.
		assertEquals(6, ((ListView) settings.findViewById(R.id.settingsitem)).getAdapter().getCount());
		SettingDiscription about = AppHost.start(choose(settings, 0));
		assertTrue(((TextView) about.findViewById(R.id.aboutus)).getText().length() > 0);
		assertEquals(settings.getString(R.string.web_application), pageOf(choose(settings, 1)));
		assertEquals(settings.getString(R.string.Privacy_Policy_URL), pageOf(choose(settings, 2)));
		assertEquals(settings.getString(R.string.terms_and_use_URL), pageOf(choose(settings, 3)));
		assertEquals(settings.getString(R.string.need_an_app_URL), pageOf(choose(settings, 5)));
		// Row 4 is checked last because starting its screen starts a further intent, the mail,
		// which the next nextStarted call must read.
		Intent report = choose(settings, 4);
		assertEquals(settings.getString(R.string.Report_bug), report.getStringExtra("header"));
		AppHost.start(report);
		Intent mail = AppHost.nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(settings.getString(R.string.errorMail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(android.os.Build.VERSION.RELEASE));
	}

	@Test
	public void withSubscriptionsTheFirstRowSubscribesAndTheOthersMoveDown() throws Exception {
		// With the flag on, a subscription row is added at the top and the rest move down by one;
		// the "position" extra keeps the old numbering, so row 2 sends "1" and row 5 sends "4".
		URL_Key.isSubscriptionOn = true;
		try {
			// Built directly rather than through the grid, so the flag is already on when the list
			// is created.
			SettingsList_Activity settings = Robolectric.buildActivity(SettingsList_Activity.class).setup().get();
			assertEquals(SubscriptionMaster.class.getName(), choose(settings, 0).getComponent().getClassName());
			assertEquals(SettingDiscription.class.getName(), choose(settings, 1).getComponent().getClassName());
			Intent web = choose(settings, 2);
			assertEquals("1", web.getStringExtra("position"));
			assertEquals(settings.getString(R.string.Web_Site), web.getStringExtra("header"));
			assertEquals("4", choose(settings, 5).getStringExtra("position"));
		} finally {
			URL_Key.isSubscriptionOn = false;
		}
	}
}
