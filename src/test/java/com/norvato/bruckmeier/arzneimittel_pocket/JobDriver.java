/*
 * Holds the static steps the UI tests share. start resets the app's singletons and first-start
 * flags, builds MainActivity, triggers the app start and accepts the disclaimer. The servers rule
 * runs the local servers around each test. The rest of the class drives the UI: idle and waitFor
 * run the main looper, shown, tap, tapRow and press act on views and dialogs, url and page read
 * what a web view loaded, and runStartedServices runs the services the shadow recorded. Every step
 * ends by idling the looper, so the next step sees the UI settled.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.user_account.util.UserAccountInfoManager;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import localservers.LocalServers;

/**
 * Drives the app as a user does in the UI tests: a first start behind the licence gate (logged in, data unpacked,
 * disclaimer accepted), then taps on what the screens show.
 */
public final class JobDriver {

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private JobDriver() {
	}

	/**
	 * A start as after a fresh install: the app's AppInfoManager and SubscriptionsDBHandler outlive a test in the
	 * sandbox, so their first-start flags are reset first, and the configuration database (notes, bookmarks) is
	 * opened afresh in this test's data folder.
	 */
	public static MainActivity start() throws Exception {
		return start(null);
	}

	/** The same start, of MainActivity as the given intent (AppLauncherActivity's) starts it. */
	public static MainActivity start(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppInfoManager info = AppInfoManager.getInstance(app);
		// With both flags false, triggerAppStart unpacks the data again and shows the disclaimer,
		// which the wait below needs.
		info.setDataExtracted(false);
		info.setLicenseAgreement(false);
		SubscriptionsDBHandler.getInstance(app).setInventoryRefreshRequested(0);
		// Clearing the cached static instance makes the handler open its database anew in this
		// test's data folder.
		ReflectionHelpers.setStaticField(HomeScreenDatabaseHandler.class, "dbInstance", null);
		// Granted up front, so saves to external storage, such as the drawings, go through.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new UserAccountInfoManager(app).setLoggedIn(true);
		// setup runs create, start and resume; a null intent starts the activity with a default
		// intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		main.triggerAppStart();
		// the unzip of resources.zip runs off the main thread
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		CustomDialog disclaimer = (CustomDialog) ShadowDialog.getLatestDialog();
		// The box is ticked before the positive button is clicked.
		disclaimer.getCheckBoxView().setChecked(true);
		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return main;
	}

	/**
	 * A rule: the server replacements (content server, sign-in stand-in) run during each test; after it, the next
	 * test class in the sandbox starts as after a fresh install too.
	 */
	public static TestRule servers() {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				// The servers serve from the project folder, the working directory of the test
				// run.
				LocalServers.start(new File(System.getProperty("user.dir")));
			}

			@Override
			protected void after() {
				LocalServers.stop();
				AppInfoManager info = AppInfoManager.getInstance(RuntimeEnvironment.getApplication());
				info.setDataExtracted(false);
				info.setLicenseAgreement(false);
			}
		};
	}

	/** The start that restartApp asks for: the launcher, then MainActivity behind the licence gate as JobDriver.start passes it. */
	public static MainActivity restart(MainActivity old) throws Exception {
		// The intent restartApp started, as recorded by the old activity's shadow.
		Intent launch = shadowOf(old).getNextStartedActivity();
		// it replaces the old task: Android clears a task only for a new-task start
		int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		// Masking both flags makes the test pass only when both are set: with just NEW_TASK,
		// launch.getFlags() & clear differs from clear.
		assertEquals(clear, launch.getFlags() & clear);
		AppLauncherActivity launcher = Robolectric.buildActivity(AppLauncherActivity.class, launch).setup().get();
		// The launcher's started intent builds the new MainActivity, just as the system would hand
		// it over.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		again.triggerAppStart();
		waitFor(() -> again.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SubjectAreaHomeScreenFolder);
		// waitFor returns silently on a timeout, so the assert makes a missing home screen fail
		// here.
		assertTrue(again.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SubjectAreaHomeScreenFolder);
		return again;
	}

	/** Network on (Wi-Fi) and storage mounted with room, as the downloaders ask before they start. */
	public static void online(Context context) {
		// A connected Wi-Fi network as the active one.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 20000 blocks in total, free and available, which the downloaders read as room enough.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);
	}

	public static void idle() {
		// Runs every task due now on the main looper, including tasks those tasks post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper and the app's background work run until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 100 rounds of idle plus 100 ms sleep, about 10 s, during which background
		// threads can post results. It ends quietly when time runs out, so callers assert
		// afterwards.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(100);
		}
		// A last idle runs what was posted during the final sleep.
		idle();
	}

	/** The views of the window whose text contains the given text. */
	public static ArrayList<View> shown(MainActivity main, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
		main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	/** Taps the list row that shows the given text. */
	public static void tapRow(MainActivity main, String text) {
		// Takes the first match; with no match, get(0) throws.
		View row = shown(main, text).get(0);
		while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		// The id is passed as 0, so handlers that read the id see 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
	}

	/** Taps the entry at the position of a list or grid, whose row need not be laid out. */
	public static void tap(AdapterView<?> list, int position) {
		// getView with a null convert view builds a fresh row, so rows off screen can be tapped
		// too; the position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Presses a button (AlertDialog.BUTTON_*) of the dialog on top. */
	public static void press(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(button).performClick();
		idle();
	}

	/** The reader's shown page, once its chapter lookup off the main thread has loaded it. */
	public static String readerUrl(MainActivity main) throws InterruptedException {
		ViewFlipper pages = main.findViewById(R.id.animatorWebview);
		// The chapter lookup runs off the main thread, so the URL stays null until its result has
		// been posted and run.
		waitFor(() -> url(pages.getCurrentView()) != null);
		return url(pages.getCurrentView());
	}

	public static String url(View webView) {
		// Null while the web view has loaded nothing.
		return shadowOf((WebView) webView).getLastLoadedUrl();
	}

	/** The text of the local page that a web view loaded last. */
	public static String page(View webView) throws Exception {
		return new String(Files.readAllBytes(new File(URI.create(url(webView).replace("file:////", "file:///"))).toPath()),
				"UTF-8");
	}

	/**
	 * Runs the services the app started for itself, as Android does; true, to wait on. They run on the main thread
	 * here: the sandbox delivers a ResultReceiver's result on the sending thread, where Android posts it to the
	 * receiver's main-thread handler.
	 */
	public static boolean runStartedServices(MainActivity main) {
		// Drains the shadow's queue of started services, taking each recorded intent once.
		for (Intent call; (call = shadowOf(main).getNextStartedService()) != null; ) {
			if (call.getComponent() == null) continue; // the push stand-in's hand-over, run by its own receiver
			// The class is loaded by the component's name and built with the calling intent, which
			// is what getIntent then returns.
			Service service = Robolectric.buildService(ReflectionHelpers.loadClass(main.getClassLoader(),
					call.getComponent().getClassName()).asSubclass(Service.class), call).create().get();
			// onHandleIntent is called directly by reflection, so the service has to declare it
			// with an Intent parameter.
			ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, call));
			idle();
		}
		// Always true, so callers can put it first in a waitFor condition joined with &&, which
		// runs the services on every round before the real check.
		return true;
	}

	/**
	 * Depth-first and pre-order: the view itself first, then each child's subtree in order; null
	 * when nothing matches.
	 */
	public static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}
}
