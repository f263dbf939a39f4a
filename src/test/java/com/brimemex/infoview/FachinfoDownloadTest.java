package com.brimemex.infoview;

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

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.FachInfoListBehavior;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.network.FIDownloaderService;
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

/** The product information of the Fachinfo list's entry, queued as MainActivity.downloadSelectedFachInfo queues it, is unpacked into its chapter folder. */
@RunWith(RobolectricTestRunner.class)
public class FachinfoDownloadTest {

	@Before
	public void startServers() throws Exception {
		LocalServers.start(new File(System.getProperty("user.dir")));
	}

	@After
	public void stopServers() {
		LocalServers.stop();
	}

	@Test
	public void listedFachinfoIsDownloadedIntoItsChapterFolder() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// ItemDownloadFragment passes the entry's zipFileName as the id
		FachInfoListBehavior.FachInfoProfile entry = FachInfoListBehavior.getInstance().getList().get(0);
		DownloadItemInfo item = new DownloadItemInfo();
		item.guidelineID = entry.servrezipfileName;
		item.guidelineName = entry.name;
		item.onlineDataDownloadPath = ContentUpdateBehavior.getInstance().getFiContentBasePathOnBucket() + "DE/FI/" + entry.servrezipfileName;
		ArrayList<DownloadItemInfo> items = new ArrayList<>();
		items.add(item);
		final int[] result = {0};
		FIDownloaderService.startAction(activity, item.onlineDataDownloadPath, Constants.getBaseResoursePath(), 1, items, new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == FIDownloaderService.RESULT_CODE_SUCCESS || resultCode == FIDownloaderService.RESULT_CODE_FAILURE) result[0] = resultCode;
			}
		});
		Intent intent = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(FIDownloaderService.class, intent).create().startCommand(0, 1);
		for (int i = 0; i < 200 && result[0] == 0; i++) Thread.sleep(50);

		assertEquals(FIDownloaderService.RESULT_CODE_SUCCESS, result[0]);
		assertTrue(new File(Constants.getFIParentFilePath(activity), entry.chapterName.replace(" ", "_") + "/FI_paracetamol.html").isFile());
	}
}
