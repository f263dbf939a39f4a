/*
 * Drives the app under Robolectric through the publisher's apps list, the news tabs with their
 * detail pager and unread badge, a news deletion that must survive an offline reopen, and news
 * video playback. Each test starts the app, taps its way to a screen and polls with waitFor until
 * the expected rows are shown. Most tests run against the stub files served through the servers()
 * rule. openPraxisNews instead builds a temporary copy of those files with the client news JSON
 * changed, and starts LocalServers on it before starting the app.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.bottom_tab_bar.TabbarManager;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.VideoPlayer;
import com.brimemex.utils.network.VideoDownloaderService;

import java.io.File;
import java.nio.file.Files;
import java.util.function.UnaryOperator;

import localservers.LocalServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The publisher's apps list and the news with their bar tab, each from its own start behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class NewsAppsJobsTest {

	@Rule
	public final TestRule servers = servers();

	/**
	 * JUnit 4 makes a fresh instance for each test, so this is never shared between tests; it is
	 * set by start() in each test or in openPraxisNews.
	 */
	private MainActivity main;

	@Test
	public void appsListLaunchesAnInstalledAppAndOpensTheStorePageOfAMissingOneByPackage() throws Exception {
		main = start();
		online(main);
		// Registers one fake launcher activity with the shadow package manager so the dosisrechner
		// package counts as installed; laborwerte is never registered, so its row takes the store
		// path.
		ResolveInfo installed = new ResolveInfo();
		installed.activityInfo = new ActivityInfo();
		installed.activityInfo.name = "com.example.pocketapps.dosisrechner.Start";
		installed.activityInfo.applicationInfo = new ApplicationInfo();
		// The chained assignment gives activityInfo and its applicationInfo the same package name.
		installed.activityInfo.packageName = installed.activityInfo.applicationInfo.packageName = "com.example.pocketapps.dosisrechner";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), installed);

		// the info screen's apps cell (12), whose list the content server hands out
		main.onLoadFragment(6);
		idle();
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 19);
		// The adapter is only non-null once the apps list has been built, which makes it the
		// signal that the screen is ready.
		waitFor(() -> ((ExpandableListView) main.findViewById(R.id.expandblelistTools)).getExpandableListAdapter() != null);
		// The group title carries its child count, here 2, and tapping it expands the two app rows
		// tapped next.
		tapRow(main, "Weitere Apps (2)");
		tapRow(main, "Dosisrechner pocket");
		// getNextStartedActivity removes the intent it returns, so the following call sees only
		// the intent from the laborwerte tap.
		Intent launch = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals("com.example.pocketapps.dosisrechner.Start", launch.getComponent().getClassName());
		tapRow(main, "Laborwerte pocket");
		assertEquals("market://details?id=com.example.pocketapps.laborwerte",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void newsArrowsShowTheNextAndPreviousNewsWithItsDateAndTheBarCountsTheUnreadOnes() throws Exception {
		main = start();
		online(main);
		// the bar's news tab opens the publisher's news; the "Praxis" tab the client's
		View newsTab = ((ViewGroup) TabbarManager.newscountText.getParent()).getChildAt(0);
		newsTab.performClick();
		// && short-circuits, so the title is checked only after runStartedServices has returned
		// true for the services the tab started.
		waitFor(() -> runStartedServices(main) && !shown(main, "Neue Auflage erschienen").isEmpty());
		ViewGroup tabs = main.findViewById(R.id.layout_tab_container);
		assertEquals("Praxis", ((TextView) tabs.getChildAt(0)).getText().toString());
		tabs.getChildAt(0).performClick();
		waitFor(() -> runStartedServices(main) && !shown(main, "Lieferengpass Amoxicillin").isEmpty());
		// The badge is compared as text, as TabbarManager.newscountText shows it.
		assertEquals("3", TabbarManager.newscountText.getText().toString());

		tapRow(main, "Neue Dosierungshinweise");
		// The detail is whichever fragment fills frameTopContainer after the row tap; the cast
		// throws if anything else is there.
		NewsContentView detail = (NewsContentView) main.getFragmentManager().findFragmentById(R.id.frameTopContainer);
		tapArrow(detail, "Neue Dosierungshinweise", R.id.imgNewsToolNext);
		// From the first news, Next moves the pager to item 1; the date below is in day.month.year
		// form.
		assertEquals(1, detail.viewPagerNews.getCurrentItem());
		assertEquals("15.05.2024", ((TextView) main.findViewById(R.id.txtNewsDate)).getText().toString());
		// Prev is tapped on the page that shows Lieferengpass Amoxicillin, which Next made
		// current.
		tapArrow(detail, "Lieferengpass Amoxicillin", R.id.imgNewsPrev);
		assertEquals("02.05.2024", ((TextView) main.findViewById(R.id.txtNewsDate)).getText().toString());

		// both client news read: the publisher's is the one left unread
		newsTab.performClick();
		waitFor(() -> runStartedServices(main) && !shown(main, "Neue Auflage erschienen").isEmpty());
		// Reading both Praxis news drops the badge from 3 to 1.
		assertEquals("1", TabbarManager.newscountText.getText().toString());
	}

	@Test
	public void newsDeletedInItsDetailStaysGoneWhenTheListIsOpenedAgainOffline() throws Exception {
		main = start();
		online(main);
		View newsTab = ((ViewGroup) TabbarManager.newscountText.getParent()).getChildAt(0);
		newsTab.performClick();
		waitFor(() -> runStartedServices(main) && !shown(main, "Neue Auflage erschienen").isEmpty());
		((ViewGroup) main.findViewById(R.id.layout_tab_container)).getChildAt(0).performClick();
		waitFor(() -> runStartedServices(main) && !shown(main, "Lieferengpass Amoxicillin").isEmpty());
		// "Löschen" in the detail of a Praxis news leads back to the news
		tapRow(main, "Lieferengpass Amoxicillin");
		main.findViewById(R.id.imgNewsDelete).performClick();
		// Waiting for the publisher news shows that Löschen left the detail and returned to the
		// news list.
		waitFor(() -> runStartedServices(main) && !shown(main, "Neue Auflage erschienen").isEmpty());

		// offline, the Praxis list comes from the stored news
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, this wait does not run started services, because the list must
		// come from what is stored.
		newsTab.performClick();
		waitFor(() -> !shown(main, "Neue Auflage erschienen").isEmpty());
		((ViewGroup) main.findViewById(R.id.layout_tab_container)).getChildAt(0).performClick();
		waitFor(() -> !shown(main, "Neue Dosierungshinweise").isEmpty());
		// Exactly one row remains for the kept news, and none for the deleted one.
		assertEquals(1, shown(main, "Neue Dosierungshinweise").size());
		assertEquals(0, shown(main, "Lieferengpass Amoxicillin").size());
	}

	@Test
	public void newsWithoutTheVideoFieldsAreListedWithThoseAfterThem() throws Exception {
		// the first Praxis news served leaves out the video fields, which a text news needs not give
		openPraxisNews(client -> client.replaceFirst(", \"video_icon_link\": \"\", \"video_download_link\": \"\"", ""));
		// Both news are listed even though the first one lacks the video fields.
		assertEquals(1, shown(main, "Neue Dosierungshinweise").size());
		assertEquals(1, shown(main, "Lieferengpass Amoxicillin").size());
	}

	@Test
	public void aVideoTheContentServerLacksIsNotKeptAsDownloadedAndLoadsAgainOnTheNextPlay() throws Exception {
		// a Praxis news links a video that the content server answers with an error
		String video = "http://127.0.0.1:8765/news/videos/101.mp4";
		// replaceFirst takes a regex, so the dot after ergänzt matches any character; the link
		// goes in at the first match only.
		openPraxisNews(client -> client.replaceFirst("ergänzt.", "ergänzt. <a href='" + video + "'>Video</a>"));
		tapRow(main, "Neue Dosierungshinweise");
		NewsContentView detail = (NewsContentView) main.getFragmentManager().findFragmentById(R.id.frameTopContainer);
		WebView page = null;
		// The loop keeps the last pager child whose loaded HTML contains the video URL.
		for (int i = 0; i < detail.viewPagerNews.getChildCount(); i++) {
			WebView news = detail.viewPagerNews.getChildAt(i).findViewById(R.id.webviewNews);
			if (shadowOf(news).getLastLoadDataWithBaseURL().data.contains(video)) page = news;
		}

		// the first play streams the video and downloads it, which fails; the second streams it again
		for (int play = 0; play < 2; play++) {
			// Passing the URL to the web view client starts a VideoPlayer intent, which the next
			// line builds into a running activity.
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, video);
			VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, shadowOf(main).getNextStartedActivity()).setup().get();
			idle();
			assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.myVideo)).getVideoPath());
			// peekNextStartedService leaves the download service queued so runStartedServices can
			// run it and let the download fail.
			assertEquals(VideoDownloaderService.class.getName(), shadowOf(main).peekNextStartedService().getComponent().getClassName());
			runStartedServices(main);
		}
		// After two plays with a failing download, no 101.mp4 is left in the news video folder.
		assertFalse(new File(Constants.getNewsToolViewVideoPath(), "101.mp4").exists());
	}

	/** Serves the Praxis news with the given change to their list, and opens that list from a start. */
	private void openPraxisNews(UnaryOperator<String> change) throws Exception {
		// The temp root mirrors the project layout: stubs/server-files with a link to every entry
		// except news, plus its own news folder.
		File project = new File(System.getProperty("user.dir")), served = Files.createTempDirectory("servers").toFile();
		File files = new File(served, "stubs/server-files");
		new File(files, "news").mkdirs();
		for (File f : new File(project, "stubs/server-files").listFiles())
			if (!f.getName().equals("news")) Files.createSymbolicLink(new File(files, f.getName()).toPath(), f.toPath());
		// publisher.json is copied unchanged, and client.json is written after the change is
		// applied.
		Files.copy(new File(project, "stubs/server-files/news/publisher.json").toPath(), new File(files, "news/publisher.json").toPath());
		String client = new String(Files.readAllBytes(new File(project, "stubs/server-files/news/client.json").toPath()), "UTF-8");
		Files.write(new File(files, "news/client.json").toPath(), change.apply(client).getBytes("UTF-8"));
		new File(served, "src/main").mkdirs();
		// The temp root also gets src/main/resources-zip, linked to the project's folder.
		Files.createSymbolicLink(new File(served, "src/main/resources-zip").toPath(), new File(project, "src/main/resources-zip").toPath());
		// The servers run on the temp root before start(), so the app sees the changed client news
		// from its first request.
		LocalServers.start(served);
		main = start();
		online(main);
		((ViewGroup) TabbarManager.newscountText.getParent()).getChildAt(0).performClick();
		waitFor(() -> runStartedServices(main) && !shown(main, "Neue Auflage erschienen").isEmpty());
		((ViewGroup) main.findViewById(R.id.layout_tab_container)).getChildAt(0).performClick();
		waitFor(() -> runStartedServices(main) && !shown(main, "Lieferengpass Amoxicillin").isEmpty());
	}

	/** Taps an arrow on the pager's page that shows the given news. */
	private void tapArrow(NewsContentView detail, String title, int arrow) {
		for (int i = 0; i < detail.viewPagerNews.getChildCount(); i++) {
			View page = detail.viewPagerNews.getChildAt(i);
			// Pages are matched by the HTML each web view was handed through loadDataWithBaseURL,
			// not by their child index.
			if (shadowOf((WebView) page.findViewById(R.id.webviewNews)).getLastLoadDataWithBaseURL().data.contains(title)) {
				page.findViewById(arrow).performClick();
				idle();
				return;
			}
		}
		// Fails the test when no pager child has loaded the title.
		fail("no page shows " + title);
	}
}
