package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.guideline_update.OnRequestDownloader;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.user_account.util.UserAccountInfoManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;

import localservers.LocalServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

/** The download jobs from the app's screens, behind the licence gate, against the content server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	@Rule
	public final TestRule servers = servers();

	private MainActivity main;

	/** The assets of a build that ships no resources.zip. */
	@Implements(AssetManager.class)
	public static class AssetsWithoutResourcesZip extends ShadowArscAssetManager14 {
		@Implementation
		protected static String[] nativeList(long ptr, String path) throws IOException {
			ArrayList<String> names = new ArrayList<>(Arrays.asList(ShadowArscAssetManager10.nativeList(ptr, path)));
			names.remove("resources.zip");
			return names.toArray(new String[0]);
		}
	}

	@Test
	@Config(shadows = AssetsWithoutResourcesZip.class)
	public void firstStartWithoutDataDownloadsTheLanguagePackageThenShowsTheDisclaimerAndHome() throws Exception {
		// a first start as JobDriver.start makes it, up to the splash
		Application app = RuntimeEnvironment.getApplication();
		AppInfoManager.getInstance(app).setDataExtracted(false);
		AppInfoManager.getInstance(app).setLicenseAgreement(false);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new UserAccountInfoManager(app).setLoggedIn(true);
		online(app);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.triggerAppStart();
		// "Die Daten der App fehlen": Herunterladen
		waitFor(() -> main.getFragmentManager().findFragmentByTag("resourceNotFound1") != null);
		press(AlertDialog.BUTTON_POSITIVE);
		// the downloader activity fetches and unpacks content/DE/package.zip, then its result goes back
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		OnRequestDownloader downloader = Robolectric.buildActivity(OnRequestDownloader.class, request.intent).setup().get();
		waitFor(downloader::isFinishing);
		shadowOf(main).receiveResult(request.intent, shadowOf(downloader).getResultCode(), shadowOf(downloader).getResultIntent());
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		CustomDialog disclaimer = (CustomDialog) ShadowDialog.getLatestDialog();
		disclaimer.getCheckBoxView().setChecked(true);
		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SubjectAreaHomeScreenFolder);
	}

	@Test
	public void catalogueDownloadsOnlyTheTickedGuidelineWhoseTocTheRestartedAppShows() throws Exception {
		// info screen: "Weitere Inhalte" (code 5) lists products 2 and 3, not yet downloaded
		GridView catalogue = openCatalogue();
		assertEquals(2, catalogue.getAdapter().getCount());
		// "Alle auswählen" ticks both; untick 3, download
		View selectAll = main.findViewById(R.id.btnSelectAll), download = main.findViewById(R.id.btnDownload);
		for (View button : new View[]{selectAll, download})
			assertTrue(button.isShown() && button.getHeight() > 0 && button.getGlobalVisibleRect(new Rect()));
		selectAll.performClick();
		tap(catalogue, 1);
		download.performClick();
		idle();
		waitFor(() -> main.getFragmentManager().findFragmentByTag("downloadGuideline") == null);
		for (GuidelineItem gl : HomeScreenDatabaseHandler.getInstance(main).getAllTOCGuidelines())
			assertEquals(!gl.getGuidelineID().equals("3"), gl.isDownloaded);
		assertFalse(new File(MainActivity.datadirPath, "DE/Html/3").exists());

		// the download restarts the app; product 2 opens from home with its first chapter expanded
		MainActivity again = restart(main);
		again.onLoadFragment(1, "SubjectArea", "2#1.0.0.0");
		waitFor(() -> !shown(again, "Anaphylaxie").isEmpty());
		tapRow(again, "Anaphylaxie");
		assertTrue(readerUrl(again).endsWith("/DE/Html/2/gl2_1.html"));
	}

	private GridView openCatalogue() throws Exception {
		main = start();
		online(main);
		main.onLoadFragment(6);
		idle();
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 15);
		GridView catalogue = main.findViewById(R.id.availableGLGrid);
		waitFor(() -> catalogue.getAdapter() != null);
		return catalogue;
	}

	@Test
	public void aCatalogueGuidelineThatArrivesCutShortIsToldAsAFailedDownload() throws Exception {
		serveCutShort("content", "DE", "GL2.zip");
		GridView catalogue = openCatalogue();
		// product 2 alone
		tap(catalogue, 0);
		main.findViewById(R.id.btnDownload).performClick();
		idle();
		waitFor(() -> main.getFragmentManager().findFragmentByTag("downloadGuideline") == null);
		assertEquals("Der Download ist fehlgeschlagen.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		for (GuidelineItem gl : HomeScreenDatabaseHandler.getInstance(main).getAllTOCGuidelines())
			assertFalse(gl.isDownloaded && !gl.getGuidelineID().equals("1"));
	}

	@Test
	public void catalogueSurvivesASelectAllTappedBeforeItsListHasLoaded() throws Exception {
		main = start();
		online(main);
		main.onLoadFragment(6);
		idle();
		// the list loads off the main thread; here it waits until "Alle auswählen" is tapped
		ArrayList<Runnable> loads = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 15);
		main.findViewById(R.id.btnSelectAll).performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable load : loads) load.run();
		GridView catalogue = main.findViewById(R.id.availableGLGrid);
		waitFor(() -> catalogue.getAdapter() != null);
		assertEquals(2, catalogue.getAdapter().getCount());
	}

	@Test
	public void fachinfoListDownloadsTheTickedEntryWhichItsBannerOpensOverItsChapter() throws Exception {
		downloadParacetamolFachinfo();

		// its banner (56, page, "BANNER") opens the chapter in the reader and the Fachinfo over it
		main.onLoadFragment(56, "FI_paracetamol", "BANNER");
		idle();
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/paracetamol.html"));
		waitFor(() -> main.findViewById(R.id.webviewCustomInfo) != null);
		assertTrue(page(main.findViewById(R.id.webviewCustomInfo)).contains("Tageshöchstdosis"));
	}

	@Test
	public void fachinfoDeleteThatEndsAfterTheUserHasLeftTheListEndsWithoutACrash() throws Exception {
		downloadParacetamolFachinfo();
		File chapter = new File(Constants.getFIParentFilePath(main), "Paracetamol");
		assertTrue(chapter.isDirectory());

		// ticking the downloaded entry offers its delete, which runs on a thread of its own, where an uncaught
		// exception ends the app on Android; the database's lock holds it until the user has gone back to the info screen
		// (the download has reloaded the list screen)
		ListView list = main.findViewById(R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.view_circle).performClick();
		idle();
		ArrayList<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			synchronized (HomeScreenDatabaseHandler.getInstance(main)) {
				press(AlertDialog.BUTTON_POSITIVE);
				main.onLoadFragment(6);
				idle();
			}
			// the delete ends within the wait
			waitFor(() -> !crashes.isEmpty());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals("[]", crashes.toString());
		assertFalse(chapter.exists());
	}

	@Test
	public void aFachinfoThatArrivesCutShortIsToldAsAFailedDownload() throws Exception {
		serveCutShort("fi", "DE", "FI", "FI_1");
		downloadParacetamolFachinfo();
		assertEquals("Der Download ist fehlgeschlagen.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(new File(Constants.getFIParentFilePath(main), "Paracetamol").exists());
	}

	/** From a start, ticks Paracetamol on the info screen's Fachinformationen (code 56) and downloads it. */
	private void downloadParacetamolFachinfo() throws Exception {
		main = start();
		online(main);
		// row 0 selects all, row 1 is Paracetamol
		main.onLoadFragment(6);
		idle();
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 13);
		ListView list = main.findViewById(R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.view_circle).performClick();
		idle();
		main.findViewById(R.id.btnDownload).performClick();
		idle();
		waitFor(() -> main.getFragmentManager().findFragmentByTag("downloadFI") == null);
	}

	@Test
	public void theUpdateCheckAtStartLetsTheDeviceSleepOnceItHasAnswered() throws Exception {
		online(RuntimeEnvironment.getApplication());
		main = start();
		// the automatic update check holds its partial wake lock only while it fetches the feed
		waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null && !ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void startOffersTheContentUpdateOnceWhoseRestartShowsTheUpdatedPage() throws Exception {
		downloadTheContentUpdateOffered();

		MainActivity again = restart(main);
		again.onLoadFragment(1, "SubjectArea", "1#1.0.0.0");
		waitFor(() -> !shown(again, "Dosierung bei Niereninsuffizienz").isEmpty());
		tapRow(again, "Dosierung bei Niereninsuffizienz");
		readerUrl(again);
		assertTrue(page(((ViewFlipper) again.findViewById(R.id.animatorWebview)).getCurrentView()).contains("content update 1.1"));
	}

	@Test
	public void aContentUpdateThatArrivesCutShortIsToldAsAFailedDownloadWithoutARestart() throws Exception {
		serveCutShort("content", "DE", "1.1.zip");
		downloadTheContentUpdateOffered();
		assertEquals("Der Download ist fehlgeschlagen.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Has the content server send the first half of the file at the given path, as an interrupted download leaves
	 * it, and everything else as before.
	 */
	private static void serveCutShort(String... path) throws Exception {
		File project = new File(System.getProperty("user.dir")), served = Files.createTempDirectory("servers").toFile();
		File from = new File(project, "stubs/server-files"), to = new File(served, "stubs/server-files");
		for (String part : path) {
			to.mkdirs();
			for (File f : from.listFiles())
				if (!f.getName().equals(part)) Files.createSymbolicLink(new File(to, f.getName()).toPath(), f.toPath());
			from = new File(from, part);
			to = new File(to, part);
		}
		Files.copy(new URL("http://127.0.0.1:8765/" + String.join("/", path)).openStream(), to.toPath());
		try (FileChannel file = FileChannel.open(to.toPath(), StandardOpenOption.WRITE)) {
			file.truncate(file.size() / 2);
		}
		new File(served, "src/main").mkdirs();
		Files.createSymbolicLink(new File(served, "src/main/resources-zip").toPath(), new File(project, "src/main/resources-zip").toPath());
		LocalServers.start(served);
	}

	/** From a start, accepts the content update that the automatic update check offers once, and downloads it. */
	private void downloadTheContentUpdateOffered() throws Exception {
		online(RuntimeEnvironment.getApplication());
		// the updates table outlives a test in the sandbox: an earlier test's start may hold update 1.1 as downloaded
		if (MainActivity.datadirPath != null) HomeScreenDatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).wipeContentUpdates();
		main = start();
		waitFor(() -> main.getFragmentManager().findFragmentByTag("dialogContentUpdate") != null);
		// both the password-age check and the backup restore end in the automatic update check
		waitFor(() -> false);
		int offers = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && dialog.isShowing() && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains("Aktualisierung")) offers++;
		assertEquals(1, offers);
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> main.getFragmentManager().findFragmentByTag("downloadUpdates") == null);
	}
}
