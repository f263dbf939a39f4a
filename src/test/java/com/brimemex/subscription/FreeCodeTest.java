package com.brimemex.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brimemex.appbehavior.Constants;
import com.brimemex.user_account.UserAccountManager;
import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.brimemex.utils.network.OnSoapResponse;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.JobDriver;

import localservers.SignInStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A valid code validates to its product and redeems once for an account; a second redeem and an unknown code are refused. */
@RunWith(RobolectricTestRunner.class)
public class FreeCodeTest {

	private final int[] result = new int[1];
	private final ProductProfile[] product = new ProductProfile[1];
	/** Reads the answer as SubscriptionFragment's validate and redeem tasks read it. */
	private final OnSoapResponse<Integer> answer = envelope -> {
		String property = ((SoapObject) envelope.bodyIn).getPropertyAsString(0);
		if (property.contains("CodeDetails")) product[0] = SubscriptionManager.getProductUnlockedDetails(property);
		else if (property.contains("ProductList")) product[0] = SubscriptionManager.getProductsToUnlockList(property);
		result[0] = Constants.getResult(property);
		return -1;
	};

	@Rule
	public final TestRule servers = JobDriver.servers();

	@Test
	public void seededCodeRedeemsOnceThenIsRefusedAsUsed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		UserAccountManager manager = new UserAccountManager(activity);
		String email = "carla@example.org";
		OnOkhttpResponse<Void> ignore = response -> null;
		manager.registerAccountwithEncryption(email, "Geheim1!", ignore);
		manager.activateAccountwithEncryption(email, SignInStandIn.mailedKey(email), ignore);

		// the stand-in issues one code for the first paid subject area of the catalogue, Kardiologie (20)
		manager.validateFreeCode("FC-20", answer);
		assertEquals(4, result[0]);
		assertEquals("de.example.ap.kardiologie", product[0].getBundleId());
		manager.redeemFreeCode(email, "FC-20", "0", answer);
		assertEquals(4, result[0]);
		long start = Long.parseLong(product[0].getActivationStartTime());
		assertEquals(30 * 86400, Long.parseLong(product[0].getActivationEndTime()) - start);
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - start) < 60);

		manager.redeemFreeCode(email, "FC-20", "0", answer);
		assertEquals(1, result[0]);
		manager.validateFreeCode("FC-99", answer);
		assertEquals(2, result[0]);
	}
}
