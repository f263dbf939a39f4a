/*
 * Runs account calls through UserAccountManager against the local servers. Each encrypted answer
 * is decrypted, and its QueryStatus is stored in a shared slot that the test reads right after
 * each call, which relies on every call having answered before it returns. The second test feeds a
 * hand-built profile JSON to decodeProfileInfo to check how zip codes are kept.
 */
package com.brimemex.user_account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brimemex.appbehavior.Constants;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.JobDriver;

import localservers.SignInStandIn;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An account registered and activated with the mailed key logs in with its password; a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest {

	/**
	 * The last status read from an answer, or -1 when the answer could not be decrypted or parsed.
	 */
	private final int[] status = new int[1];
	/** Keeps the QueryStatus the fragments read from the decrypted answer. */
	private final OnOkhttpResponse<Void> answer = new OnOkhttpResponse<Void>() {
		@Override
		public Void OnOkHttpResponseComplete(Response response) {
			try {
				status[0] = new JSONObject(new WebServiceEncrypter().decryptReponsetoString(response)).getInt("QueryStatus");
			} catch (Exception e) {
				// -1 is never a status the tests expect, so a broken answer fails the next
				// assertion.
				status[0] = -1;
			}
			return null;
		}
	};

	@Rule
	public final TestRule servers = JobDriver.servers();

	@Test
	public void registeredAndActivatedAccountLogsInAndWrongPasswordIsRefused() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		UserAccountManager manager = new UserAccountManager(activity);
		String email = "anna@example.org";

		// The status sequence: register 200, login before activation 405, activate 200, login 200,
		// and 404 for a wrong password.
		manager.registerAccountwithEncryption(email, "Geheim1!", answer);
		assertEquals(200, status[0]);
		// Before activation, the right password is still refused, with 405.
		manager.doSecuredLogin(email, "Geheim1!", "device-1", "robolectric", 0, "", answer);
		assertEquals(405, status[0]);
		// The activation key is the one that SignInStandIn.mailedKey gives for this address.
		manager.activateAccountwithEncryption(email, SignInStandIn.mailedKey(email), answer);
		assertEquals(200, status[0]);
		manager.doSecuredLogin(email, "Geheim1!", "device-1", "robolectric", 0, "", answer);
		assertEquals(200, status[0]);
		// After a good login, a wrong password gives 404, so a refusal does not depend on the
		// account state.
		manager.doSecuredLogin(email, "Falsch1!", "device-1", "robolectric", 0, "", answer);
		assertEquals(404, status[0]);
	}

	@Test
	public void profileZipCodeWithALeadingZeroIsKept() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		// Every other field given here is an empty string, so only the two zip codes carry values.
		JSONObject profile = new JSONObject().put("subject_area", 0).put("doc_check_login_status", 0);
		for (String field : new String[]{"title", "first_name", "last_name", "user_name", "hospital", "department", "hospital_address",
				"hospital_city", "home_address", "home_city", "telephone_1", "telephone_2"}) profile.put(field, "");
		// "01067" has a leading zero, which a numeric round trip would turn into 1067. "80331"
		// shows that the home zip code is kept as well.
		UserDetails details = new UserAccountManager(activity).decodeProfileInfo(profile.put("hospital_zip_code", "01067").put("home_zip_code", "80331"));
		assertEquals("01067", details.getArbeitPostleitzahl());
		assertEquals("80331", details.getZuhausePostleitzahl());
	}
}
