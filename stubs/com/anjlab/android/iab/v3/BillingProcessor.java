// Stand-in for the anjlab in-app billing library (no store can be had here). It answers unpaid:
// a product counts as bought only after a test's own call to setPurchased.
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

	public interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	/** The store's "billing unavailable" answer. */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	private static final Set<String> owned = new HashSet<String>();

	private final IBillingHandler handler;

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		this.handler = handler;
		// Called at once here; the real library calls it only after binding the billing service.
		handler.onBillingInitialized();
	}

	/** For tests only: marks a product or subscription as bought, or not. */
	public static void setPurchased(String productId, boolean bought) {
		if (bought) {
			owned.add(productId);
		} else {
			owned.remove(productId);
		}
	}

	public boolean isPurchased(String productId) {
		return owned.contains(productId);
	}

	public boolean isSubscribed(String productId) {
		return owned.contains(productId);
	}

	public boolean purchase(String productId) {
		if (owned.contains(productId)) {
			handler.onProductPurchased(productId, new TransactionDetails(productId));
		} else {
			handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
		}
		return true;
	}

	public boolean subscribe(String productId) {
		return purchase(productId);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
	}
}
