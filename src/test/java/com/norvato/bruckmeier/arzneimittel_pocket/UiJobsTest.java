/*
 * One long Robolectric test walks MainActivity from a first start through home, contents, the
 * reader and news, each step relying on the state the previous one left. Screens are switched with
 * onLoadFragment codes (1 for contents, 10 for settings) and with the tab bar. Each step waits or
 * idles before it reads the fragment in frameTopContainer or the reader's flipper.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;

import android.widget.ViewFlipper;

import com.brimemex.appbehavior.Constants;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.news_manager.NewsProfile;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The UI jobs behind the licence gate, as one walk from a first start. */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {

	private MainActivity main;

	@Test
	public void startShowsHomeThenProductTocThenChapterPagesInTheReader() throws Exception {
		main = start();

		// Home: one tile a subject area of SubjectAreaTOC.json, "Allgemeinmedizin" first
		SubjectAreaHomeScreenFolder home = (SubjectAreaHomeScreenFolder) main.getFragmentManager()
				.findFragmentById(R.id.frameTopContainer);
		assertEquals(4, home.gridGL.grid.getChildCount());
		assertEquals("Allgemeinmedizin", home.gridGLAdapter.getItem(0, 0).getName());

		// Contents (code 1): the subject areas that have contents, then product 1's chapters of TocTree_1.json
		main.onLoadFragment(1);
		// Notfallmedizin appearing once marks the contents list as built before the first row is
		// tapped.
		waitFor(() -> shown(main, "Notfallmedizin").size() == 1);
		tapRow(main, "Allgemeinmedizin");
		waitFor(() -> shown(main, "Arzneimittel kompakt").size() == 1);
		tapRow(main, "Arzneimittel kompakt");
		waitFor(() -> shown(main, "Dosierung bei Niereninsuffizienz").size() == 1);
		// Repeats the awaited condition as a plain assertion.
		assertEquals(1, shown(main, "Dosierung bei Niereninsuffizienz").size());

		// Reader: the chapter row under its opened part opens gl1_1.html, "next" the following chapter gl1_2.html
		tapRow(main, "Schmerz und Fieber");
		tapRow(main, "Paracetamol");
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/gl1_1.html"));
		ViewFlipper pages = main.findViewById(R.id.animatorWebview);
		main.findViewById(R.id.btnNext).performClick();
		idle();
		// the next page loads into the page that slides in once the engine reports it finished
		assertTrue(url(pages.getChildAt(1 - pages.getDisplayedChild())).endsWith("/DE/Html/1/gl1_2.html"));

		// News: the second news is shown, then the settings; Back reopens that news
		ArrayList<NewsProfile> news = new ArrayList<>();
		for (String id : new String[]{"n1", "n2"}) {
			// The id is also used as the third argument and inside the HTML body, so the two news
			// items differ only by id.
			news.add(new NewsProfile(id, "01.01.2024", id, "<p>" + id + "</p>", "text", "", "", false, NewsFragment.CLIENT_NEWS));
		}
		// The app is given the same list that onNewsItemClick gets, so the news it keeps and the
		// one it shows agree.
		Constants.setAllClientNewsNodes(news);
		// Index 1 opens n2, the item that going back must show again.
		main.onNewsItemClick(news, 1);
		idle();
		main.onLoadFragment(10);
		idle();
		// Tab code 101 is passed as it stands; the assertion below shows it returns to the news
		// view at item 1.
		main.tabbaritemclicked(101);
		idle();
		NewsContentView back = (NewsContentView) main.getFragmentManager().findFragmentById(R.id.frameTopContainer);
		assertEquals(1, back.viewPagerNews.getCurrentItem());
	}
}
