package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.guideline_update.DownloadFileManager;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.infoview.TemporaryDataManager;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.utils.io.AssetsManager;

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

/** "Get more guidelines": a catalogue guideline not yet downloaded is fetched from the content server and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class GuidelineDownloadTest {

	@Before
	public void startServers() throws Exception {
		LocalServers.start(new File(System.getProperty("user.dir")));
	}

	@After
	public void stopServers() {
		LocalServers.stop();
	}

	@Test
	public void chosenGuidelineIsDownloadedAndUnpackedIntoTheDataFolder() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		new AssetsManager(main).copyfilesFromAssets("resource", main.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		new DownloadFileManager(main).unzipData("resources.zip", main.getCacheDir() + "/resources.zip",
				Constants.getBaseResoursePath(), null);
		new DynamicTocLoader(main, new TemporaryDataManager(main));
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the downloader starts only on mounted storage with more than 50 MB free
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 20000, 20000, 20000);

		ArrayList<GuidelineItem> chosen = new ArrayList<>();
		for (GuidelineItem gl : HomeScreenDatabaseHandler.getInstance(main).getAllTOCGuidelines())
			if (gl.getGuidelineID().equals("2")) chosen.add(gl);
		main.downloadSelectedGuideline(chosen);
		shadowOf(Looper.getMainLooper()).idle();
		// the download dialog closes itself after the last guideline
		for (int i = 0; i < 200 && main.getFragmentManager().findFragmentByTag("downloadGuideline") != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(main.getFragmentManager().findFragmentByTag("downloadGuideline"));
		assertTrue(new File(MainActivity.datadirPath, "DE/Html/2/gl2_1.html").isFile());
	}
}
