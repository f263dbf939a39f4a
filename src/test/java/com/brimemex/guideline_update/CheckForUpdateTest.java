/*
 * Drives the whole update flow on Robolectric's main looper: it starts MainActivity, unpacks the
 * bundled content and builds its TOC, fakes a connected Wi-Fi network and mounted storage, then
 * runs CheckForUpdate and accepts the offered update. It opens the downloader dialog with the same
 * arguments MainActivity uses, waits for it to finish, and then checks an unpacked page and the
 * restart intent. Background work runs on other threads, so each wait alternates between sleeping
 * and running the looper's queued tasks.
 */
package com.brimemex.guideline_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.get_more_association.OnRequestFANDownloaderForUpdates;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.utils.network.NetworkManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.JobDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The check reads the server's update list and offers the update; the accepted update's downloader dialog fetches and unpacks it, then restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class CheckForUpdateTest {

	@Rule
	public final TestRule servers = JobDriver.servers();

	@Test
	public void acceptedUpdateIsDownloadedAndUnpackedByItsDownloaderDialog() throws Exception {
		// Granted up front so the activity and the downloader may write to external storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The licence dialog shown at start-up is kept so the wait below can tell when a newer
		// dialog has replaced it.
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		new DownloadFileManager(main).unzipData("resources.zip", main.getCacheDir() + "/resources.zip", Constants.getBaseResoursePath(), null);
		new DynamicTocLoader(main, new TemporaryDataManager(main));
		// A connected Wi-Fi network makes NetworkManager.isConnectedToInternet return true,
		// because the active network is non-null and connected.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the downloader starts only on mounted storage with more than 50 MB free
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);

		// Receives whatever updates are accepted in the offer dialog.
		final ArrayList<UpdateItem> accepted = new ArrayList<>();
		new CheckForUpdate(main, main, new TemporaryDataManager(main), new NetworkManager(main),
				ContentUpdateBehavior.getInstance().getContentUpdateBasePathOnBucket(), true, accepted::addAll);
		// the check's progress dialog comes first, then the offer
		for (int i = 0; i < 200 && (ShadowAlertDialog.getLatestAlertDialog() == licence || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The positive button accepts the offer, which passes the update to accepted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UpdateItem update = accepted.get(0);
		assertEquals("1.1", update.updateID);

		// opened as MainActivity.downloadSelectedUpdates opens it for the accepted update
		DownloadItemInfo item = new DownloadItemInfo();
		item.guidelineID = update.updateID;
		item.guidelineName = update.updateText;
		item.onlineDataDownloadPath = update.getZipPath();
		ArrayList<DownloadItemInfo> items = new ArrayList<>();
		items.add(item);
		Bundle bundle = new Bundle();
		bundle.putSerializable("guideline_download_item_list", items);
		bundle.putString("device_destination_file_path", Constants.getBaseResoursePath());
		bundle.putInt("download_view_type", 1);
		bundle.putInt("download_type", 1);
		OnRequestFANDownloaderForUpdates downloader = new OnRequestFANDownloaderForUpdates();
		downloader.setArguments(bundle);
		downloader.show(main.getFragmentManager().beginTransaction(), "downloadUpdates");
		shadowOf(Looper.getMainLooper()).idle();
		// the dialog closes itself after the last item
		for (int i = 0; i < 200 && downloader.isAdded(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(downloader.isAdded());
		// This text marks update 1.1, so finding it in the page shows the update was unpacked over
		// the content.
		String page = new String(Files.readAllBytes(new File(MainActivity.datadirPath, "DE/Html/1/gl1_4.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(page.contains("content update 1.1"));
		// The restart carries splash_visible -1; because the default is 0, a missing extra fails
		// the check.
		assertEquals(-1, shadowOf(main).getNextStartedActivity().getIntExtra("splash_visible", 0));
	}
}
