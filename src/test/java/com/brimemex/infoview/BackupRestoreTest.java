/*
 * Runs an account backup of a home-screen note and a restore of it against local servers, and
 * checks that a backup with those servers stopped reports failure. Each test builds a bare
 * Activity, points MainActivity's static data dir and language at it, and copies the bundled
 * resource assets before any account or database call. SettingManager.startSyncingData is expected
 * to start a WebserviceConsumerService intent. Robolectric does not run that service on its own,
 * so the test builds it from the intent and then polls a one-slot array that the ResultReceiver
 * fills with the result code.
 */
package com.brimemex.infoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.encryption_manager.WebServiceEncrypter;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.user_account.UserAccountManager;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.brimemex.utils.network.WebserviceConsumerService;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.JobDriver;

import java.util.Hashtable;

import localservers.LocalServers;
import localservers.SignInStandIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A note the settings sync backs up to the account comes back through the restore after the local copy is gone. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	/**
	 * The JobDriver rule supplies the servers that the register, activate, sync and restore calls
	 * reach.
	 */
	@Rule
	public final TestRule servers = JobDriver.servers();

	@Test
	public void backedUpNoteIsRestoredAfterLocalDeletion() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// These statics are set before the asset copy, whose target comes from
		// Constants.getBaseResoursePath().
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		String email = "dora@example.org";
		UserAccountManager manager = new UserAccountManager(activity);
		// The register and activate answers are discarded. Each call must finish before the next
		// line, because the activation and the later backup need the account on the server.
		OnOkhttpResponse<Void> ignore = response -> null;
		manager.registerAccountwithEncryption(email, "Geheim1!", ignore);
		// Activation takes the key that SignInStandIn.mailedKey gives for this address, which is
		// the key sent by mail.
		manager.activateAccountwithEncryption(email, SignInStandIn.mailedKey(email), ignore);
		UserAccountInfoManager.getInstance(activity).setLoggedIn(true);
		UserAccountInfoManager.getInstance(activity).setEmailAddress(email);
		// A fresh table, so entries left in this static field by an earlier test are not seen.
		DynamicTocLoader.indexTocHash = new Hashtable();
		final HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(activity);
		db.addNote("gl1_2", "Paracetamol", "max. 4 g/Tag", "1", "1", "DE");

		// -1 means no result yet. The polling loop below keeps waiting while the slot is negative,
		// so a non-negative code ends the wait.
		final int[] backup = {-1};
		// With a null Handler, the ResultReceiver calls onReceiveResult on the thread that sends
		// the result, so the main looper need not be idled for backup[0] to change.
		SettingManager.startSyncingData(new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				backup[0] = resultCode;
			}
		}, activity);
		// Takes the service intent that the sync started and runs it by hand, with start flags 0
		// and startId 1.
		Intent call = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(WebserviceConsumerService.class, call).create().startCommand(0, 1);
		// Waits at most 100 × 50 ms = 5 s. If no result arrives, the assertion fails showing -1.
		for (int i = 0; i < 100 && backup[0] < 0; i++) Thread.sleep(50);
		assertEquals(WebserviceConsumerService.RESPONSE_OK, backup[0]);

		// After the delete the text must be empty, so the value checked at the end can only have
		// come back through the restore.
		db.deleteNote("gl1_2", "1", "1", "DE");
		assertEquals("", db.getNoteText("gl1_2", "1", "1", "DE"));
		// read as MainActivity's restore reads it
		manager.restoreDatawithEncryption(email, response -> {
			try {
				// The answer is encrypted. It is imported only when the decrypted JSON has
				// QueryStatus 200; any other status leaves the note empty, and the last assertion
				// fails.
				JSONObject object = new JSONObject(new WebServiceEncrypter().decryptReponsetoString(response));
				if (object.getInt("QueryStatus") == 200) db.importDatabase(object);
			} catch (Exception e) {
				// Turns a decryption or JSON error into a test failure instead of letting it
				// vanish inside the callback.
				throw new AssertionError(e);
			}
			return null;
		});
		assertEquals("max. 4 g/Tag", db.getNoteText("gl1_2", "1", "1", "DE"));
	}

	@Test
	public void backupWithTheServerUnreachableReportsTheFailure() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		UserAccountInfoManager.getInstance(activity).setLoggedIn(true);
		UserAccountInfoManager.getInstance(activity).setEmailAddress("dora@example.org");
		DynamicTocLoader.indexTocHash = new Hashtable();
		// Stopping the servers before the sync starts is what makes the request fail.
		LocalServers.stop();

		final int[] backup = {-1};
		SettingManager.startSyncingData(new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				backup[0] = resultCode;
			}
		}, activity);
		Intent call = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(WebserviceConsumerService.class, call).create().startCommand(0, 1);
		for (int i = 0; i < 100 && backup[0] < 0; i++) Thread.sleep(50);
		// With nothing to answer, the service is expected to report RESPONSE_FAILED rather than
		// leave the slot at -1.
		assertEquals(WebserviceConsumerService.RESPONSE_FAILED, backup[0]);
	}
}
