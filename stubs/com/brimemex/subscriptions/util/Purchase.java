// A purchase in the billing stand-in (see IabHelper), made only by tests: the store's JSON receipt and what is read from it.
package com.brimemex.subscriptions.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String productId;
	private final String token;
	private final long purchaseTime;

	/** The receipt names the product in "productId", the token in "purchaseToken" and the time in ms in "purchaseTime". */
	public Purchase(String originalJson) throws JSONException {
		JSONObject receipt = new JSONObject(originalJson);
		this.originalJson = originalJson;
		productId = receipt.getString("productId");
		token = receipt.optString("purchaseToken");
		purchaseTime = receipt.optLong("purchaseTime");
	}

	String getProductId() {
		return productId;
	}

	public String getToken() {
		return token;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public String getOriginalJson() {
		return originalJson;
	}
}
