/*
 * Tests the app's start as Android performs it. The launch intent resolves to AppLauncherActivity,
 * and the intent it forwards is followed into MainActivity, whose first dialog or fragment is then
 * checked. The first test runs against what the servers rule provides. The other two restart
 * LocalServers on a temporary tree whose update-status file names a newer version, with a symlink
 * back to the project's packaged content. In those tests a first start through JobDriver prepares
 * the data, and a second launch built by hand runs the version check. Its notice is found by
 * fragment tag.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;

import java.io.File;
import java.nio.file.Files;

import localservers.LocalServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app starts as Android starts it: a paid build stops at the licence refusal; a newer version served is announced. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Rule
	public final TestRule servers = servers();

	@Test
	public void launcherReachesMainActivityWhichShowsTheLicenceRefusal() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before any activity is built, so the permission already holds from the first
		// lifecycle step.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs the launcher through create, start and resume. Its only effect checked here
		// is the activity it asked to start.
		AppLauncherActivity launcher = Robolectric.buildActivity(AppLauncherActivity.class, launch).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// MainActivity is built from the launcher's intent exactly as forwarded, so any extras it
		// set reach the activity.
		Robolectric.buildActivity(MainActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// If no alert dialog was shown, this is null and the next line throws rather than failing
		// an assertion.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Keine Lizenz", shadowOf(dialog).getTitle().toString());
		// A dialog that cannot be cancelled cannot be dismissed with Back or an outside touch, so
		// the refusal cannot be bypassed.
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void startAfterTheFirstShowsTheNoticeOfANewerVersionServed() throws Exception {
		// the content server names version 1.1; the installed app is 1.0
		File project = new File(System.getProperty("user.dir"));
		// A fresh temporary root keeps the project's own stub files untouched.
		File served = Files.createTempDirectory("servers").toFile();
		// The file sits at the relative path that LocalServers would find under the project root,
		// which is what AppStart hands it.
		File status = new File(served, "stubs/server-files/app/app_update_status.json");
		status.getParentFile().mkdirs();
		Files.write(status.toPath(), "{\"appCurrentVersion\": \"1.1\"}".getBytes("UTF-8"));
		new File(served, "src/main").mkdirs();
		// The packaged content is linked rather than copied. This needs a file system that
		// supports symbolic links; otherwise createSymbolicLink throws.
		Files.createSymbolicLink(new File(served, "src/main/resources-zip").toPath(), new File(project, "src/main/resources-zip").toPath());
		LocalServers.start(served);
		// Called after the servers are up, before the first start, so that start can reach them.
		online(RuntimeEnvironment.getApplication());
		// the first start unpacks the data, whose check the next start of the app makes
		start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppLauncherActivity launcher = Robolectric.buildActivity(AppLauncherActivity.class, launch).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		// The start sequence is run explicitly on this second activity; the version check belongs
		// to it.
		main.triggerAppStart();
		waitFor(() -> main.getFragmentManager().findFragmentByTag("guidelineNotDownloaded") != null);
		// The notice is a DialogFragment whose dialog is an AlertDialog. The cast fails if the
		// fragment under that tag builds some other dialog.
		AlertDialog notice = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("guidelineNotDownloaded")).getDialog();
		assertTrue(notice.isShowing());
		// The message is compared character for character, so any change to the app's string
		// breaks this test.
		assertEquals("Eine neue Version der App ist verfügbar.", shadowOf(notice).getMessage().toString());
		// the splash goes on to the home after its second (its thread would post into the next test otherwise)
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SubjectAreaHomeScreenFolder);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SubjectAreaHomeScreenFolder);
	}

	/**
	 * Covers a served version with three parts against the installed 1.0, so the comparison must
	 * handle more than one dot.
	 */
	@Test
	public void startAfterTheFirstShowsTheNoticeOfANewerThreePartVersionServed() throws Exception {
		// version 1.0.1 is no plain number; the installed app is 1.0
		File served = Files.createTempDirectory("servers").toFile();
		File status = new File(served, "stubs/server-files/app/app_update_status.json");
		status.getParentFile().mkdirs();
		Files.write(status.toPath(), "{\"appCurrentVersion\": \"1.0.1\"}".getBytes("UTF-8"));
		new File(served, "src/main").mkdirs();
		Files.createSymbolicLink(new File(served, "src/main/resources-zip").toPath(), new File(System.getProperty("user.dir"), "src/main/resources-zip").toPath());
		LocalServers.start(served);
		online(RuntimeEnvironment.getApplication());
		start();
		Application app = RuntimeEnvironment.getApplication();
		AppLauncherActivity launcher = Robolectric.buildActivity(AppLauncherActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		main.triggerAppStart();
		waitFor(() -> main.getFragmentManager().findFragmentByTag("guidelineNotDownloaded") != null);
		AlertDialog notice = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("guidelineNotDownloaded")).getDialog();
		assertEquals("Eine neue Version der App ist verfügbar.", shadowOf(notice).getMessage().toString());
		// The same wait as in the two-part test keeps the splash's background thread from running
		// into the following test.
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SubjectAreaHomeScreenFolder);
	}
}
