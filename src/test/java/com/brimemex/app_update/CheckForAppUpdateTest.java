package com.brimemex.app_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.AssetsManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

import java.io.File;
import java.nio.file.Files;

import localservers.LocalServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store-update alert shows when the served app version is newer than the installed one, not when it is the same. */
@RunWith(RobolectricTestRunner.class)
public class CheckForAppUpdateTest {

	@After
	public void stopServers() {
		LocalServers.stop();
	}

	@Test
	public void alertShowsForANewerServedVersionOnly() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		File project = new File(System.getProperty("user.dir"));
		// the shipped server file names the installed version
		LocalServers.start(project);
		assertFalse(checked(activity).isShowing());

		File servers = Files.createTempDirectory("servers").toFile();
		File served = new File(servers, "stubs/server-files/app/app_update_status.json");
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), "{\"appCurrentVersion\": \"1.1\"}".getBytes("UTF-8"));
		new File(servers, "src/main").mkdirs();
		Files.createSymbolicLink(new File(servers, "src/main/resources-zip").toPath(), new File(project, "src/main/resources-zip").toPath());
		LocalServers.start(servers);
		AlertDialog alert = checked(activity);
		assertEquals("Eine neue Version der App ist verfügbar.", shadowOf(alert).getMessage().toString());
		assertEquals(true, alert.isShowing());
	}

	/** The last alert once the check's progress dialog is gone. */
	private AlertDialog checked(Activity activity) throws Exception {
		new CheckForAppUpdate(activity).checkAppUpdateStatus();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
