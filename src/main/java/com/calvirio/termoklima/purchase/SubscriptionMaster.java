/*
 * Full-screen activity that sells and restores one subscription through the anjlab
 * BillingProcessor. onCreate reads the product id from resources and builds the processor with a
 * handler that records readiness and shows a toast on errors. It then wires two buttons: one
 * starts the subscribe flow, and the other checks isSubscribed and, if true, saves the flag in
 * SessionManager and opens the PDF home screen for the stored device type. onActivityResult
 * forwards purchase results to the processor, and onDestroy releases it.
 */
package com.calvirio.termoklima.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.calvirio.termoklima.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.termoklima.PDFView.PdfHomeScreen_Activity;
import com.calvirio.termoklima.R;
import com.calvirio.termoklima.session.SessionManager;

public class SubscriptionMaster extends Activity {

	BillingProcessor billingProcess;
	private static final String LOG_TAG = "iabv3";
	private static String LICENSE_KEY = null;
	Button restorepurchase, subscriptionbutton;
	Context mContext;
	/**
	 * Only onBillingInitialized sets this to true.
	 */
	private boolean readyToPurchase = false;
	private String PRODUCT_ID = "";

	int downloadingCount = 0;

	String PRICE_TAG = " TL";

	static int globalPositionForinAppChanges;

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.subscription);
		mContext = this;
		// The product id comes from a string resource, so changing the sold subscription needs no
		// code change.
		PRODUCT_ID = getString(R.string.subscriptionId);
		restorepurchase = (Button) findViewById(R.id.restorepurchase);
		subscriptionbutton = (Button) findViewById(R.id.subscriptionbutton);

		// Of the four handler callbacks, only initialization and error change anything here.
		billingProcess = new BillingProcessor(this, LICENSE_KEY,
				new IBillingHandler() {
					@Override
					public void onProductPurchased(String productId,
							TransactionDetails details) {

					}

					@Override
					public void onBillingError(int errorCode, Throwable error) {

						Toast.makeText(mContext, "Erro Occured",
								Toast.LENGTH_LONG).show();

					}

					@Override
					public void onBillingInitialized() {
						readyToPurchase = true;

					}

					@Override
					public void onPurchaseHistoryRestored() {

					}
				});

		restorepurchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("You Dont have", "=====>>>"
						+ billingProcess.isSubscribed(PRODUCT_ID));

				// When this is true, the flag is saved so other screens can read it through
				// SessionManager.getSubscriptionFlag. When it is false, the click has no effect
				// beyond the log line.
				if (billingProcess.isSubscribed(PRODUCT_ID)) {
					SessionManager.setSubscriptionFlag(true);

					Intent in = new Intent();
					in.putExtra("cat_id", "0");
					// getDeviceSelection returns the stored isTab flag, which picks the tablet
					// home screen or the phone one. The default is the phone screen.
					if (SessionManager.getDeviceSelection()) {
						in.setClass(mContext, PDFHomeScreen_Activity_Tablet.class);
					} else {
						in.setClass(mContext, PdfHomeScreen_Activity.class);
					}
					// NEW_TASK together with CLEAR_TASK throws away the existing back stack, and
					// finish() also ends this screen, so Back cannot return to the purchase page.
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(in);
					finish();
				}
			}
		});

		subscriptionbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.i("You Dont have", "=====>>>" + PRODUCT_ID);
				// Starts the store purchase flow. Its outcome comes back through onActivityResult.
				billingProcess.subscribe(PRODUCT_ID);
			}
		});

	}

	private void showToast(String string) {
		Toast.makeText(mContext, string, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() {
		// The null check covers destruction before onCreate has built the processor.
		if (billingProcess != null) {
			billingProcess.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleActivityResult returns true when it consumed a billing result. Only other results
		// reach the superclass.
		if (!billingProcess.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
