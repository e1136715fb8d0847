// Stand-in for the anjlab billing library's record of a purchase.
package com.anjlab.android.iab.v3;

public class TransactionDetails {

	public final String productId;

	public TransactionDetails(String productId) {
		this.productId = productId;
	}
}
