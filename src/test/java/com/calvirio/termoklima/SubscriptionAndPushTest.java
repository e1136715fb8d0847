/*
 * Robolectric tests of the subscription screen and of push messages. The subscription test works
 * against the BillingProcessor stub, which counts nothing as bought until setPurchased is called.
 * The push test sends a GCM receive broadcast, runs the service it starts and checks the
 * notification that results.
 */
package com.calvirio.termoklima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.termoklima.PDFView.PdfHomeScreen_Activity;
import com.calvirio.termoklima.category.Selection;
import com.calvirio.termoklima.purchase.GcmIntentService;
import com.calvirio.termoklima.purchase.SubscriptionMaster;
import com.calvirio.termoklima.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 and 13: the subscription screen and push messages. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionAndPushTest {

	@Test
	public void restoreOpensTheIssuesOnlyWhenBillingSaysSubscribed() throws Exception {
		// Creates a SessionManager on the application before the screen; the flag checks below go
		// through its static getter.
		new SessionManager(RuntimeEnvironment.getApplication());
		SubscriptionMaster screen = Robolectric.buildActivity(SubscriptionMaster.class).setup().get();
		screen.findViewById(R.id.subscriptionbutton).performClick();
		// With nothing owned, the stub answers subscribe with onBillingError, and the screen shows
		// this toast.
		assertEquals("Erro Occured", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.restorepurchase).performClick();
		// A restore with nothing owned must start no screen and leave the subscription flag false.
		assertNull(AppHost.nextStarted());
		assertFalse(SessionManager.getSubscriptionFlag());
		String subscription = screen.getString(R.string.subscriptionId);
		// The stub's set of owned products is static, so it is reset in finally; otherwise later
		// tests would see a subscription.
		BillingProcessor.setPurchased(subscription, true);
		try {
			screen.findViewById(R.id.restorepurchase).performClick();
		} finally {
			BillingProcessor.setPurchased(subscription, false);
		}
		// A successful restore opens the issue list with cat_id "0", sets the flag and finishes
		// the screen.
		Intent list = AppHost.nextStarted();
		assertEquals(PdfHomeScreen_Activity.class.getName(), list.getComponent().getClassName());
		assertEquals("0", list.getStringExtra("cat_id"));
		assertTrue(SessionManager.getSubscriptionFlag());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aPushMessagePostsANotificationThatOpensTheApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The action and the package category are what a GCM delivery carries; the "message" extra
		// becomes the notification text.
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(context.getPackageName()).putExtra("message", "Nisan sayısı çıktı"));
		// The receiver must have run before the started service is read; idleUntil with a
		// condition that is already true is used for that.
		AppHost.idleUntil(() -> true);
		Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), delivered.getComponent().getClassName());
		// Robolectric only records started services and does not run them, so the service is built
		// from the delivered intent and its start command is run by hand.
		Robolectric.buildService(GcmIntentService.class, delivered).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may not be posted yet when startCommand returns, so the test waits
		// until exactly one exists.
		AppHost.idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Nisan sayısı çıktı", shadowOf(notification).getContentText());
		assertEquals(Selection.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
