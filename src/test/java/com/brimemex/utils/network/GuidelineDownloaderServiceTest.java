package com.brimemex.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.utils.io.AssetsManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

import java.io.File;
import java.util.ArrayList;

import localservers.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Guideline 2, queued as MainActivity.downloadSelectedGuideline queues it, is fetched and unpacked into the data folder. */
@RunWith(RobolectricTestRunner.class)
public class GuidelineDownloaderServiceTest {

	@Before
	public void startServers() throws Exception {
		LocalServers.start(new File(System.getProperty("user.dir")));
	}

	@After
	public void stopServers() {
		LocalServers.stop();
	}

	@Test
	public void downloadedGuidelineIsUnpackedIntoTheDataFolder() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		BehavioralFileObject.clear();
		ContentUpdateBehavior.reset();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		DownloadItemInfo item = new DownloadItemInfo();
		item.guidelineID = "2";
		item.guidelineName = "GL2";
		item.onlineDataDownloadPath = ContentUpdateBehavior.getInstance().getContentUpdateBasePathOnBucket() + "DE/GL2.zip";
		ArrayList<DownloadItemInfo> items = new ArrayList<>();
		items.add(item);
		final int[] result = {0};
		GuidelineDownloaderService.startAction(activity, item.onlineDataDownloadPath, Constants.getBaseResoursePath(), 1, items, new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == GuidelineDownloaderService.RESULT_CODE_SUCCESS || resultCode == GuidelineDownloaderService.RESULT_CODE_FAILURE) result[0] = resultCode;
			}
		});
		Intent intent = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(GuidelineDownloaderService.class, intent).create().get().onHandleIntent(intent);

		assertEquals(GuidelineDownloaderService.RESULT_CODE_SUCCESS, result[0]);
		assertTrue(new File(MainActivity.datadirPath, "DE/Html/2/gl2_1.html").isFile());
	}
}
