package com.brimemex.news_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.dialog.Callback;
import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.network.FileDownloaderService;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;
import com.norvato.bruckmeier.arzneimittel_pocket.UnzipWithPassword;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A downloaded news file is parsed, stored, and read back with the unread count the tab bar shows. */
@RunWith(RobolectricTestRunner.class)
public class NewsManagerTest {

	private static final String NEWS = "{\"All_News\":["
			+ "{\"id\":\"1\",\"date\":\"01.02.2024\",\"header\":\"Erste\",\"content\":\"a &lt;b&gt;\",\"type\":\"0\",\"video_icon_link\":\"\",\"video_download_link\":\"\"},"
			+ "{\"id\":\"2\",\"date\":\"02.02.2024\",\"header\":\"Zweite\",\"content\":\"c\",\"type\":\"0\",\"video_icon_link\":\"\",\"video_download_link\":\"\"}]}";

	@Test
	public void downloadedNewsAreStoredUnreadAndReadingOneLowersTheUnreadCount() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.datadirPath = activity.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(activity).copyfilesFromAssets("resource", activity.getAssets().list("resource"), Constants.getBaseResoursePath(), false);
		new UnzipWithPassword(activity).unzipDataWithPassword("resources.zip", MainActivity.datadirPath + "/.temp/resources.zip", MainActivity.datadirPath, null, null);
		BehavioralFileObject.clear();
		NewsTocBehaviour.reset();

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
		// Answer the download as FileDownloaderService does: the file written, then result 100 with its path.
		Intent download = shadowOf(activity).getNextStartedService();
		String target = download.getStringExtra(FileDownloaderService.ARGUMENT_TARGET_FILE);
		new File(target).getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(target)) {
			out.write(NEWS);
		}
		Bundle result = new Bundle();
		result.putString(FileDownloaderService.RESPONSE_TARGET_FILE, target);
		((ResultReceiver) download.getParcelableExtra(FileDownloaderService.ARGUMENT_RESUTL_RECIEVER))
				.send(FileDownloaderService.RESPONSE_DOWNLOAD_RESULT, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(stored.await(10, TimeUnit.SECONDS));
		assertEquals("a <b>", parsed.get(0).getContent());

		NewsDataBaseHandler db = new NewsDataBaseHandler(activity);
		ArrayList<NewsProfile> items = db.getAllNewsItems(0);
		assertEquals(2, items.size());
		assertEquals("Zweite", items.get(0).getTitle());
		assertFalse(items.get(0).isIsvisited());
		assertEquals(2, db.getAllNewsUnReadCount());

		db.updateNewsReadStatus("1", true);
		assertEquals(1, db.getAllNewsUnReadCount());
		assertEquals(1, db.getNewsUnReadCount(0));
		assertEquals(1, db.getAllNewsReadCount());
	}
}
