/*
 * Each test builds a fresh HistoryManager on the Robolectric application and checks navigation
 * through previous and next, the round trip through the database, and the exceptions at both ends.
 */
package com.brimemex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Back/forward history as MainActivity drives it: a screen is saved when left, and the shown one when back is pressed. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {
	private HistoryManager history;
	private final HistoryBase home = new HomeScreenHistoryPiece();
	private final HistoryBase notes = new NotesBookmarksHistoryPiece(HistoryBase.NOTES);
	private final HistoryBase settings = new InfoviewHistoryPiece<>(HistoryBase.INFO_VIEW_SETTING);

	@Before
	public void setUp() throws Exception {
		history = new HistoryManager(RuntimeEnvironment.getApplication());
	}

	/**
	 * Two screens are saved as they are left. Save-on-back is turned on before settings is saved,
	 * so settings is recorded as the screen shown when back is pressed, giving the order home,
	 * notes, settings.
	 */
	private void visitHomeNotesSettingsThenPressBack() throws Exception {
		history.saveHistory(home);
		history.saveHistory(notes);
		history.setSaveOnHistoryBack(true);
		history.saveHistory(settings);
	}

	@Test
	public void backReturnsThePreviousScreensAndForwardTheNextOnes() throws Exception {
		visitHomeNotesSettingsThenPressBack();
		// previous walks back from settings, and next walks forward again over the same pieces,
		// returning the same objects.
		assertSame(notes, history.previous());
		assertSame(home, history.previous());
		assertSame(notes, history.next());
		assertSame(settings, history.next());
	}

	@Test
	public void historySavedToTheDatabaseComesBackWithTheGroupsOpenOnAnInfoScreen() throws Exception {
		InfoviewHistoryPiece<Integer> tools = new InfoviewHistoryPiece<>(HistoryBase.INFO_VIEW_BBI_TOOLS);
		tools.setExpandedItem(new ArrayList<>(Arrays.asList(2)));
		history.saveHistory(home);
		history.saveHistory(tools);
		history.saveHistory(settings);
		history.saveHistoryInDatabase();
		// A second manager reading the same database rebuilds the history, so the expanded groups
		// must survive saving and loading.
		HistoryManager again = new HistoryManager(RuntimeEnvironment.getApplication());
		again.loadHistory();
		HistoryBase shown = again.previous();
		// The loop finds the tools piece wherever it sits, so the check does not depend on its
		// position.
		while (shown.getType() != HistoryBase.INFO_VIEW_BBI_TOOLS)
			shown = again.previous();
		assertEquals(Arrays.asList(2), ((InfoviewHistoryPiece<?>) shown).getExpandedItem());
	}

	@Test
	public void emptyHistoryAndBothEndsAreReported() throws Exception {
		assertThrows(EmptyHistoryException.class, history::previous);
		assertThrows(EmptyHistoryException.class, history::next);
		visitHomeNotesSettingsThenPressBack();
		// Two steps back reach home, the first piece; two steps forward reach settings, the last.
		history.previous();
		history.previous();
		assertThrows(FirstElementReachedException.class, history::previous);
		history.next();
		history.next();
		assertThrows(LastElementReachedException.class, history::next);
	}
}
