/*
 * Starts MainActivity so the search database is in place, then runs an index search for the prefix
 * "Ibupro" and a full-text search for "Magen". Each must give exactly one hit pointing at page
 * gl1_2.
 */
package com.brimemex.search;

import static org.junit.Assert.assertEquals;

import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The shipped search database, copied into the data dir at start, answers index and full-text search. */
@RunWith(RobolectricTestRunner.class)
public class SearchDBHandlerTest {

	@Test
	public void indexAndFullTextSearchFindTheIbuprofenPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SearchDBHandler handler = SearchDBHandler.getInstance(main);
		// A partial term is enough for the index search to find its one entry.
		ArrayList<SearchItem> index = handler.searchIndexEntries(main, "Ibupro", Search.SEARCH_DB_FILE_NAME, null, "", "", 0);
		assertEquals(1, index.size());
		assertEquals("gl1_2", index.get(0).getSearch_entry_target_address());
		// The full-text search finds a word from the page's text, not from its index entries, and
		// must land on the same page.
		ArrayList<SearchItem> text = handler.globalTextSearchIndexEntries(main, "Magen", Search.SEARCH_DB_FILE_NAME, null, "", "", 1);
		assertEquals(1, text.size());
		assertEquals("gl1_2", text.get(0).getSearch_entry_target_address());
	}
}
