package com.brimemex.infoview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.FachInfoListBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.get_more_association.OnRequestFANDownloaderForFI;
import com.brimemex.utils.io.AssetsManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;

import localservers.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The Fachinfo downloader dialog, opened as MainActivity.downloadSelectedFachInfo opens it for the list's entry, unpacks it into its chapter folder. */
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
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the screen and bitmap holder the app start sets up, in which the finished download reopens the Fachinfo list
		main.setContentView(R.layout.layout_main_mobile);
		BitmapsHolder.findOrCreateBitmapHolder(main);
		new AssetsManager(main).copyfilesFromAssets("resource", main.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the downloader starts only on mounted storage with more than 50 MB free
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);

		// ItemDownloadFragment passes the entry's zipFileName as the id
		FachInfoListBehavior.FachInfoProfile entry = FachInfoListBehavior.getInstance().getList().get(0);
		DownloadItemInfo item = new DownloadItemInfo();
		item.guidelineID = entry.servrezipfileName;
		item.guidelineName = entry.name;
		item.onlineDataDownloadPath = Constants.SERVER_FI_CONTENT_URL + "DE" + File.separator + "FI" + File.separator + entry.servrezipfileName;
		ArrayList<DownloadItemInfo> items = new ArrayList<>();
		items.add(item);
		Bundle bundle = new Bundle();
		bundle.putSerializable("guideline_download_item_list", items);
		bundle.putString("device_destination_file_path", Constants.getBaseResoursePath());
		bundle.putInt("download_view_type", 1);
		bundle.putInt("download_type", 1);
		OnRequestFANDownloaderForFI downloader = new OnRequestFANDownloaderForFI();
		downloader.setArguments(bundle);
		downloader.show(main.getFragmentManager().beginTransaction(), "downloadFI");
		shadowOf(Looper.getMainLooper()).idle();
		// the dialog closes itself after the last item
		for (int i = 0; i < 200 && downloader.isAdded(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(downloader.isAdded());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof ItemDownloadFragment);
		assertTrue(new File(Constants.getFIParentFilePath(main), entry.chapterName.replace(" ", "_") + "/FI_paracetamol.html").isFile());
	}
}
