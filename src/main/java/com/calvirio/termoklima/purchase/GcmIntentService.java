/*
 * Handles push messages delivered through Google Cloud Messaging in a background IntentService.
 * onHandleIntent reads the intent extras and works out the message type. Only ordinary data
 * messages have their "message" extra passed to sendNotification, which posts a notification that
 * opens the Selection screen. Send errors, deleted-message reports and an empty bundle are only
 * logged. The intent is expected to come from a WakefulBroadcastReceiver, so every path ends by
 * releasing its wake lock.
 */
package com.calvirio.termoklima.purchase;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.category.Selection;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

	public static final String TAG = "GCM Demo";
	private NotificationManager mNotificationManager;
	/**
	 * The id stays at 1, so each new notification replaces the one already shown instead of
	 * stacking beside it.
	 */
	private int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;

   
    public GcmIntentService() {
        super("GcmIntentService");
    }


    @Override
	protected void onHandleIntent(Intent intent) {
		// extras is dereferenced here and again before the isEmpty check, so the incoming intent
		// is expected to carry a bundle.
		Bundle extras = intent.getExtras();
		Log.e(TAG, "NOTIFICATION MESSAGE: " + extras.toString());
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		Log.e(TAG, " DATA : " + intent.getExtras().getString("message"));

		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				Log.e(TAG, "Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				Log.e(TAG, "Deleted messages on server: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				Log.e(TAG, "Received: " + extras.getString("message"));
				// Prefixing an empty string turns a missing message into the text "null" rather
				// than passing null to the builder.
				sendNotification("" + extras.getString("message"));
			}
		} else {
			Log.e(TAG, "Extras is Empty");
		}

		// This runs after every branch, so the wake lock held by the starting receiver is released
		// whether or not a notification was posted.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}

    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent noti = new Intent(this,Selection.class);
        // FLAG_ONE_SHOT lets the pending intent fire once. FLAG_UPDATE_CURRENT refreshes an
        // existing matching pending intent with request code 0 instead of creating a second one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,noti,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        // BigTextStyle shows the whole message when the notification is expanded. setAutoCancel
        // removes the notification once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.bodylogo72)
        .setContentTitle(this.getString(R.string.app_name))
        .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg))
        .setContentText(msg).setAutoCancel(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

}
