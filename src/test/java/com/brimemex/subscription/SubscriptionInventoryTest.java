/*
 * Checks how SubscriptionFragment treats the store inventory that the billing setup fetches. With
 * no purchase, the part stays unsubscribed. A purchase under one of the part's old product ids is
 * matched and then recorded under the part's current id. One shared listener writes each inventory
 * into a one-slot array, and awaitInventory polls that slot and empties it, so every query waits
 * for its own answer.
 */
package com.brimemex.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.brimemex.subscriptions.util.IabHelper;
import com.brimemex.subscriptions.util.Inventory;
import com.brimemex.subscriptions.util.Purchase;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store inventory, as the billing setup fetches it, decides whether a part is recorded as subscribed. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionInventoryTest {

	/**
	 * Holds the latest inventory that the listener delivered. It stays null until an answer
	 * arrives.
	 */
	private final Inventory[] answer = new Inventory[1];
	private final IabHelper.QueryInventoryFinishedListener listener = (result, inventory) -> answer[0] = inventory;

	/**
	 * Idles the main looper, then sleeps, up to 200 × 50 ms = 10 s, and returns null if no answer
	 * came. It empties the slot before returning, so the next query cannot see the previous
	 * inventory.
	 */
	private Inventory awaitInventory() throws InterruptedException {
		for (int i = 0; i < 200 && answer[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Inventory inventory = answer[0];
		answer[0] = null;
		return inventory;
	}

	@Test
	public void unpaidInventoryLeavesThePartLockedAndAPurchaseUnderItsOldIdSubscribesIt() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SubscriptionsDBHandler db = SubscriptionsDBHandler.getInstance(activity);
		// The part's current id is part_new. Its older id part_old is added below, so a purchase
		// made under that id can be matched.
		SubscriptionNode part = new SubscriptionNode("Teil", "", 9.99f, "part_new", 1);
		part.setOldproductpartIDs(new String[]{"part_old"});

		SubscriptionFragment.setUpSubscriptionFromGooglePlay(activity, listener);
		// With no purchase in the inventory, no product id matches, and the database gives -4 for
		// the part it has never recorded.
		assertNull(SubscriptionFragment.verifySubscriptionPurchase(awaitInventory(), part));
		assertEquals(-4, db.isSubscriptionValid("part_new", false));

		long now = System.currentTimeMillis();
		// Places a purchase of part_old, bought now and auto-renewing, for the next inventory
		// query to report. The finally block removes it, so later queries see no purchase.
		IabHelper.putPurchaseForTest(new Purchase("{\"productId\":\"part_old\",\"purchaseToken\":\"t1\",\"purchaseTime\":" + now + ",\"autoRenewing\":true}"));
		try {
			SubscriptionFragment.iabHelper.queryInventoryAsync(listener);
			Inventory inventory = awaitInventory();
			// The match returns the old id, and that id is used both to look up the purchase and
			// as the last argument when recording it.
			String bought = SubscriptionFragment.verifySubscriptionPurchase(inventory, part);
			assertEquals("part_old", bought);
			Purchase purchase = inventory.getPurchase(bought);
			// The purchase is stored under the part's current id on a yearly term, which is why
			// the checks below ask about part_new.
			SubscriptionFragment.restoreSubscriptionLocalDB(activity, purchase.getPurchaseTime(), part.getProductpartID(),
					SubscriptionFragment.YEARLY_SUBSCRIPTION, purchase.getToken(), purchase.getOriginalJson(), bought);
		} finally {
			IabHelper.putPurchaseForTest(null);
		}
		// Bought now on a yearly term, the value must be at least 364. A purchase that was not
		// recorded would still give -4.
		assertTrue(db.isSubscriptionValid("part_new", false) >= 364);
		// The purchase's autoRenewing true is expected to be stored and read back as the string
		// "true".
		assertEquals("true", db.getAutoRenewalStatusForSubscription("part_new"));
	}
}
