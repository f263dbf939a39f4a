/*
 * Has NewsManager fetch the news file, runs the FileDownloaderService it starts, and waits for the
 * parsed items to reach a callback. It then reads the items back from NewsDataBaseHandler with
 * their read flags and counts. Before the fetch, the test copies the assets, unpacks
 * resources.zip, clears the static behaviour caches and reports a connected Wi-Fi network, since
 * the download runs against that state.
 */
package com.brimemex.news_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.dialog.Callback;
import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.network.FileDownloaderService;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.UnzipWithPassword;
import com.norvato.bruckmeier.arzneimittel_pocket.JobDriver;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The news file downloaded from the server is parsed, stored, and read back with the unread count the tab bar shows. */
@RunWith(RobolectricTestRunner.class)
public class NewsManagerTest {

	@Rule
	public final TestRule servers = JobDriver.servers();

	@Test
	public void downloadedNewsAreStoredUnreadAndReadingOneLowersTheUnreadCount() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		// Unpacks resources.zip into the data dir after the asset copy has placed it under .temp.
		new UnzipWithPassword(activity).unzipDataWithPassword("resources.zip", MainActivity.datadirPath + "/.temp/resources.zip", MainActivity.datadirPath, null, null);
		// Clears static state that another test may have filled, so the news behaviour is read
		// again from this data dir.
		BehavioralFileObject.clear();
		NewsTocBehaviour.reset();
		// Reports a connected Wi-Fi network, so the fetch goes ahead.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// Counts down once, when the callback hands over the parsed list. A count still at 1 after
		// the wait means the callback never ran.
		final CountDownLatch stored = new CountDownLatch(1);
		final ArrayList<NewsProfile> parsed = new ArrayList<>();
		new NewsManager(activity).getNewsDataFromServer(activity, 0, new Callback<Void, ArrayList<NewsProfile>>() {
			@Override
			public Void callback(ArrayList<NewsProfile>... args) {
				parsed.addAll(args[0]);
				stored.countDown();
				return null;
			}
		});
		// The download intent is taken from the shadow and its service is run by hand, because
		// Robolectric does not start services itself.
		Intent download = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(FileDownloaderService.class, download).create().startCommand(0, 1);
		// Waits up to 200 × 50 ms = 10 s and idles the main looper on each pass, so work posted to
		// it can run.
		for (int i = 0; i < 200 && stored.getCount() > 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, stored.getCount());
		assertEquals("Die Hinweise zur Dosierung bei Niereninsuffizienz wurden ergänzt.", parsed.get(0).getContent());

		NewsDataBaseHandler db = new NewsDataBaseHandler(activity);
		ArrayList<NewsProfile> items = db.getAllNewsItems(0);
		// Both stored items start unread, so the unread total equals the item count, 2.
		assertEquals(2, items.size());
		assertEquals("Lieferengpass Amoxicillin", items.get(0).getTitle());
		assertFalse(items.get(0).isIsvisited());
		assertEquals(2, db.getAllNewsUnReadCount());

		// Marking item "101" as read moves one item from unread to read: the total unread goes 2 →
		// 1, category 0 shows 1 unread, and the read count becomes 1.
		db.updateNewsReadStatus("101", true);
		assertEquals(1, db.getAllNewsUnReadCount());
		assertEquals(1, db.getNewsUnReadCount(0));
		assertEquals(1, db.getAllNewsReadCount());
	}
}
