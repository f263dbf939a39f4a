// Stand-in for the app-store billing service (not to be had here): setup succeeds, the inventory holds no purchase and
// nothing is ever bought; only a test's own call to putPurchaseForTest puts a purchase into the inventory.
package com.brimemex.subscriptions.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	/** Shared by every helper, as the store's inventory is. */
	private static final Inventory inventory = new Inventory();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone;
	private boolean mAsyncInProgress;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** The stand-in logs nothing. */
	public void enableDebugLogging(boolean enable) {
	}

	/** There is no service to bind, so setup is done at once. */
	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public boolean ismSetupDone() {
		return mSetupDone;
	}

	public boolean ismAsyncInProgress() {
		return mAsyncInProgress;
	}

	/** Answers later on the main thread with the inventory. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mAsyncInProgress = true;
		handler.post(() -> {
			mAsyncInProgress = false;
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
		});
	}

	/** The stand-in starts no purchase, so no activity result is its own: false lets the caller handle it. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** For tests only: puts the purchase into the inventory under its product id; null empties the inventory. */
	public static void putPurchaseForTest(Purchase purchase) {
		if (purchase == null) {
			inventory.purchases.clear();
		} else {
			inventory.purchases.put(purchase.getProductId(), purchase);
		}
	}
}
