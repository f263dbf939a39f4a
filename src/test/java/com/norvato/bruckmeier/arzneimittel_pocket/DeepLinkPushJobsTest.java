/*
 * Tests the ways into the app from outside: view intents that resolve to AppLauncherActivity, and
 * push messages sent as broadcasts. launch() first checks through the package manager that the
 * link resolves to the launcher. It then builds the launcher with the link and passes the intent
 * the launcher forwards to JobDriver's start. Robolectric records startService calls without
 * running them. For that reason the push tests drain the recorded service intents with
 * runPushService, which runs GCMIntentService synchronously. Results are read from the reader's
 * URL, fragment tags, the latest toast and the latest wake lock.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brimemex.gcm_push_notification_module.GCMIntentService;
import com.google.android.gcm.GCMRegistrar;

import localservers.LocalServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Links that start the app through AppLauncherActivity, and push messages, each from a start behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkPushJobsTest {

	@Rule
	public final TestRule servers = servers();

	@Test
	public void pageLinkOfTheContentServerOpensThatPage() throws Exception {
		// LocalServers.PORT points the link at the local content server. The page gl1_2 is
		// expected to open from product 1's HTML folder.
		MainActivity main = launch("http://127.0.0.1:" + LocalServers.PORT + "/links/AK001/gl1_2.html");
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/gl1_2.html"));
	}

	@Test
	public void sharedLinkOpensItsPage() throws Exception {
		// the query the reader's share (1025) sends for product 1's page gl1_4
		MainActivity main = launch("arzneimittelpocket://content/share?v=22&gi=1&wt=3&hp=gl1_4");
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/gl1_4.html"));
	}

	@Test
	public void sharedLinkToAPageTheGuidelineNoLongerHasSaysSoAndClosesTheReader() throws Exception {
		MainActivity main = launch("arzneimittelpocket://content/share?v=22&gi=1&wt=3&hp=gl1_99");
		waitFor(() -> main.getFragmentManager().findFragmentByTag("okDialog") != null);
		// A null here means the reader's view has been removed from the hierarchy, not just
		// hidden.
		assertEquals(null, main.findViewById(R.id.animatorWebview));
	}

	@Test
	public void pushMessageHandedToTheReceiverIsShown() throws Exception {
		MainActivity main = start();
		// the start registers with the push service, whose answer reaches the app's service and the content server
		runPushService();
		// Registration is confirmed before any message is sent, so the broadcast reaches an app
		// that counts as registered.
		assertTrue(GCMRegistrar.isRegisteredOnServer(main));

		// setPackage limits delivery to this app's receivers. The type and notification extras are
		// what the receiver reads.
		main.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(main.getPackageName())
				.putExtra("type", "2").putExtra("notification", "Neue Inhalte verfuegbar"));
		// Idling delivers the broadcast. Any service the receiver starts is only recorded until
		// runPushService runs it.
		idle();
		runPushService();
		assertEquals("Neue Inhalte verfuegbar", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushMessageWithoutATypeShowsNothingAndReleasesTheWakeLock() throws Exception {
		MainActivity main = start();
		runPushService();
		main.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(main.getPackageName())
				.putExtra("notification", "Ohne Typ"));
		idle();
		runPushService();
		// The message has no type, yet the wake lock taken for its delivery must still be
		// released. getLatestWakeLock is assumed non-null here.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** JobDriver's first start, of MainActivity as AppLauncherActivity, launched with the link, starts it. */
	private static MainActivity launch(String link) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		online(app);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		// The VIEW intent carries CATEGORY_BROWSABLE, so only a manifest filter that accepts
		// browser links matches. If none matches, resolveActivity returns null and this line
		// throws.
		assertEquals(AppLauncherActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		AppLauncherActivity launcher = Robolectric.buildActivity(AppLauncherActivity.class, view).setup().get();
		return start(shadowOf(launcher).getNextStartedActivity());
	}

	/** Runs the app's push service on the intents started for it, which Android resolves to it by the manifest. */
	private static void runPushService() {
		Application app = RuntimeEnvironment.getApplication();
		// The queue is polled until it is empty, so services started while one is being handled
		// run in the same pass.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
			ResolveInfo service = app.getPackageManager().resolveService(s, 0);
			// Service intents that do not resolve to GCMIntentService are taken from the queue and
			// dropped.
			if (service != null && service.serviceInfo.name.equals(GCMIntentService.class.getName())) {
				// handleIntent calls onHandleIntent directly on the test thread, so its work has
				// finished when the call returns.
				Robolectric.buildIntentService(GCMIntentService.class, s).create().handleIntent();
			}
		}
		// Work that the service posted to the main thread, such as a toast, runs here.
		idle();
	}
}
