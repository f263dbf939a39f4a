/*
 * Unpacks the bundled resources and constructs a DynamicTocLoader, which fills the configuration
 * database from the catalogue JSON. The test then reads the stored products, tools and index back
 * through HomeScreenDatabaseHandler. The second test first rewrites GuidelinesTOC.json so that one
 * entry has no interactive_tools, to show that the loader does not depend on that key.
 */
package com.brimemex.toc_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.guideline_update.DownloadFileManager;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.infoview.TemporaryDataManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On a fresh data dir the TOC loader puts the shipped catalogue into the configuration database. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTocLoaderTest {

	@Test
	public void freshStartLoadsEachProductWithItsDownloadAndFreeFlag() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The catalogue files must be unpacked before the loader is created, because its
		// constructor reads them.
		new DownloadFileManager(main).unzipData("resources.zip", main.getCacheDir() + "/resources.zip",
				Constants.getBaseResoursePath(), null);
		// The loading happens in the constructor, so the object itself is not kept.
		new DynamicTocLoader(main, new TemporaryDataManager(main));

		StringBuilder products = new StringBuilder();
		// Builds one "id[ downloaded][ free];" token per product. The expected string means
		// product 1 is downloaded and free, 2 is free only, and 3 is neither.
		for (GuidelineItem gl : HomeScreenDatabaseHandler.getInstance(main).getAllTOCGuidelines())
			products.append(gl.getGuidelineID()).append(gl.isDownloaded() ? " downloaded" : "").append(gl.isFree() ? " free;" : ";");
		assertEquals("1 downloaded free;2 free;3;", products.toString());
		assertEquals(2, HomeScreenDatabaseHandler.getInstance(main).getAllTools().size());
		// The loader also fills the static index table, which includes page gl1_2.
		assertTrue(DynamicTocLoader.indexTocHash.containsKey("gl1_2"));
	}

	@Test
	public void catalogueEntryWithoutInteractiveToolsStillLoads() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		new DownloadFileManager(main).unzipData("resources.zip", main.getCacheDir() + "/resources.zip",
				Constants.getBaseResoursePath(), null);
		// Edits the third catalogue entry (index 2) on disk before the loader reads the file.
		File toc = new File(Constants.getJsonFilesPath(), "GuidelinesTOC.json");
		JSONArray guidelines = new JSONArray(new String(Files.readAllBytes(toc.toPath()), "UTF-8"));
		guidelines.getJSONObject(2).remove("interactive_tools");
		Files.write(toc.toPath(), guidelines.toString().getBytes("UTF-8"));
		new DynamicTocLoader(main, new TemporaryDataManager(main));

		// All three products still load, the third one without its tools key.
		assertEquals(3, HomeScreenDatabaseHandler.getInstance(main).getAllTOCGuidelines().size());
	}
}
