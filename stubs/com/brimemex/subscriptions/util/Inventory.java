// Inventory of the billing stand-in (see IabHelper): the purchases by product id; empty unless a test put one in.
package com.brimemex.subscriptions.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String productId) {
		return purchases.containsKey(productId);
	}

	public Purchase getPurchase(String productId) {
		return purchases.get(productId);
	}
}
