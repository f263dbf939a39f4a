/*
 * Each test runs on a Robolectric application with German content. Setup points the data directory
 * at the application's files folder, copies the database structure from the assets, builds the
 * handler, and maps page p12 to a chapter titled Dosierung. The tests then add, list, delete and
 * export entries for guideline 7 and check what the listing and export methods return.
 */
package com.brimemex.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brimemex.appbehavior.Constants;
import com.brimemex.notes_bookmarks.BookmarkDataNode;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocItem;
import com.brimemex.utils.io.AssetsManager;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Hashtable;

/** The user's notes, bookmarks and Apotheke list in the configuration database, as the content and list screens use them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenDatabaseHandlerTest {
	private HomeScreenDatabaseHandler db;
	private final Hashtable<String, TocItem> toc = new Hashtable<>();

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity.datadirPath = app.getFilesDir().getPath();
		MainActivity.language = "DE";
		new AssetsManager(app).copyfileFromAssets("resource/DE/TOCJson/DBStructure.json",
				Constants.getJsonFilesPath() + "/DBStructure.json");
		db = new HomeScreenDatabaseHandler(app);
		TocItem chapter = new TocItem();
		chapter.lastbarHeader = "Dosierung";
		// The export's chapter_name of Dosierung is taken from this entry, keyed by page p12.
		toc.put("p12", chapter);
	}

	@Test
	public void noteAndBookmarkOfAChapterAreListedUntilDeleted() {
		// Guideline 7 is added to the database and to DynamicTocLoader.allGlToc before any note or
		// bookmark for it is written.
		db.addGuideline("7", "Leitlinie", 0, 0, false, true, false, false, false, true, false, false, "7", false, null,
				false, false, false, "1", null, null, 0, null, null, "DE", false, null, null, null);
		TocDataNode gl = new TocDataNode();
		gl.guidelineID = "7";
		gl.colorList = new ColorConfiguration(new int[2], new int[2], new String[2], new int[1]);
		DynamicTocLoader.allGlToc = new ArrayList<>();
		DynamicTocLoader.allGlToc.add(gl);
		ArrayList<ColorConfiguration> colors = new ArrayList<>();

		db.addNote("p12", "Dosierung", "max. 4 g/Tag", "7", "1", "DE");
		assertTrue(db.addBookmark("p12", "Dosierung", "7", "1", "DE"));
		// The first node of each listing carries the entries just added: the note text and its
		// chapter for notes, and the page name for bookmarks.
		BookmarkDataNode notes = db.giveAllNotes(null, toc, colors, "1", "DE").get(0);
		assertEquals("max. 4 g/Tag", notes.getNotes().get(0));
		assertEquals("Dosierung", notes.getBookmarkChaps().get(0));
		BookmarkDataNode bookmarks = db.giveAllBookmarks(null, toc, colors, "1", "DE").get(0);
		assertEquals("p12", bookmarks.getBookmarks().get(0));

		// deleteNote reports one removed row; afterwards addBookmark for p12 returns false and
		// both listings come back empty.
		assertEquals(1, db.deleteNote("p12", "7", "1", "DE"));
		assertFalse(db.addBookmark("p12", "Dosierung", "7", "1", "DE"));
		assertTrue(db.giveAllNotes(null, toc, colors, "1", "DE").isEmpty());
		assertTrue(db.giveAllBookmarks(null, toc, colors, "1", "DE").isEmpty());
	}

	@Test
	public void apothekeEntryIsListedAndExportedForTheEmail() throws Exception {
		assertTrue(db.addApothekeBookmark("p12", "7", "DE"));
		// A second entry for the same page and guideline is refused with false.
		assertFalse(db.addApothekeBookmark("p12", "7", "DE"));
		assertEquals("p12", db.getApothekeBookmarksList().get(0).getHtmlName());
		// The export holds one JSON object per entry, with the chapter title from the table, the
		// page, and the guideline id as product_no.
		JSONObject entry = db.exportApothekesToEmail(toc).getJSONObject(0);
		assertEquals("Dosierung", entry.getString("chapter_name"));
		assertEquals("p12", entry.getString("html_page"));
		assertEquals("7", entry.getString("product_no"));
	}
}
