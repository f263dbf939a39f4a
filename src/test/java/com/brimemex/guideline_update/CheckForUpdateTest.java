package com.brimemex.guideline_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.UpdatesDownloaderService;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import localservers.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The check reads the server's update list, stores the update of the downloaded product and, when accepted, its download unpacks it. */
@RunWith(RobolectricTestRunner.class)
public class CheckForUpdateTest {

	@Before
	public void startServers() throws Exception {
		LocalServers.start(new File(System.getProperty("user.dir")));
	}

	@After
	public void stopServers() {
		LocalServers.stop();
	}

	@Test
	public void listedUpdateIsStoredAndTheAcceptedDownloadUnpacksIt() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		new DownloadFileManager(main).unzipData("resources.zip", main.getCacheDir() + "/resources.zip", Constants.getBaseResoursePath(), null);
		new DynamicTocLoader(main, new TemporaryDataManager(main));
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		final ArrayList<UpdateItem> accepted = new ArrayList<>();
		new CheckForUpdate(main, main, new TemporaryDataManager(main), new NetworkManager(main),
				ContentUpdateBehavior.getInstance().getContentUpdateBasePathOnBucket(), true, accepted::addAll);
		// the check's progress dialog comes first, then the offer
		for (int i = 0; i < 200 && (ShadowAlertDialog.getLatestAlertDialog() == licence || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UpdateItem update = accepted.get(0);
		assertEquals("1.1", update.updateID);
		assertEquals("http://127.0.0.1:8765/content/DE/1.1.zip", update.getZipPath());

		// queued as MainActivity.downloadSelectedUpdates queues an accepted update
		DownloadItemInfo item = new DownloadItemInfo();
		item.guidelineID = update.updateID;
		item.guidelineName = update.updateText;
		item.onlineDataDownloadPath = update.getZipPath();
		ArrayList<DownloadItemInfo> items = new ArrayList<>();
		items.add(item);
		final int[] result = {0};
		UpdatesDownloaderService.startAction(main, item.onlineDataDownloadPath, Constants.getBaseResoursePath(), 1, items, new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == UpdatesDownloaderService.RESULT_CODE_SUCCESS || resultCode == UpdatesDownloaderService.RESULT_CODE_FAILURE) result[0] = resultCode;
			}
		});
		Intent intent = shadowOf(main).getNextStartedService();
		Robolectric.buildService(UpdatesDownloaderService.class, intent).create().startCommand(0, 1);
		for (int i = 0; i < 200 && result[0] == 0; i++) Thread.sleep(50);
		assertEquals(UpdatesDownloaderService.RESULT_CODE_SUCCESS, result[0]);
		String page = new String(Files.readAllBytes(new File(MainActivity.datadirPath, "DE/Html/1/gl1_4.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(page.contains("content update 1.1"));
	}
}
