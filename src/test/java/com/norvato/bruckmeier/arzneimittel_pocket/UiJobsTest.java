package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.news_manager.NewsProfile;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.user_account.util.UserAccountInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The UI jobs behind the licence gate, as one walk: the app's singletons outlive a test in the
 * sandbox, so only the first start in it unpacks the data and shows the disclaimer.
 */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {

	private MainActivity main;

	@Test
	public void startShowsHomeThenProductTocThenChapterPagesInTheReader() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new UserAccountInfoManager(app).setLoggedIn(true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.triggerAppStart();
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof CustomDialog); i++) {
			idle();
			Thread.sleep(100); // the unzip of resources.zip runs off the main thread
		}
		CustomDialog disclaimer = (CustomDialog) ShadowDialog.getLatestDialog();
		disclaimer.getCheckBoxView().setChecked(true);
		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		// Home: one tile a subject area of SubjectAreaTOC.json, "Allgemeinmedizin" first
		SubjectAreaHomeScreenFolder home = (SubjectAreaHomeScreenFolder) main.getFragmentManager()
				.findFragmentById(R.id.frameTopContainer);
		assertEquals(2, home.gridGL.grid.getChildCount());
		assertEquals("Allgemeinmedizin", home.gridGLAdapter.getItem(0, 0).getName());

		// TOC: product 1 as its home tile opens it lists the chapters of TocTree_1.json
		main.onLoadFragment(1, "SubjectArea", "1#1.0.0.0");
		idle();
		assertEquals(1, shown("Dosierung bei Niereninsuffizienz").size());
		View row = shown("Paracetamol").get(0);

		// Reader: the chapter row opens gl1_1.html, "next" the following chapter gl1_2.html
		while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
		ViewFlipper pages = main.findViewById(R.id.animatorWebview);
		for (int i = 0; i < 50 && url(pages.getCurrentView()) == null; i++) {
			Thread.sleep(100); // the reader finds the chapter off the main thread, then loads it
			idle();
		}
		assertTrue(url(pages.getCurrentView()).endsWith("/DE/Html/1/gl1_1.html"));
		main.findViewById(R.id.btnNext).performClick();
		idle();
		// the next page loads into the page that slides in once the engine reports it finished
		assertTrue(url(pages.getChildAt(1 - pages.getDisplayedChild())).endsWith("/DE/Html/1/gl1_2.html"));

		// News: the second news is shown, then the settings; Back reopens that news
		ArrayList<NewsProfile> news = new ArrayList<>();
		for (String id : new String[]{"n1", "n2"}) {
			news.add(new NewsProfile(id, "01.01.2024", id, "<p>" + id + "</p>", "text", "", "", false, NewsFragment.CLIENT_NEWS));
		}
		Constants.setAllClientNewsNodes(news);
		main.onNewsItemClick(news, 1);
		idle();
		main.onLoadFragment(10);
		idle();
		main.tabbaritemclicked(101);
		idle();
		NewsContentView back = (NewsContentView) main.getFragmentManager().findFragmentById(R.id.frameTopContainer);
		assertEquals(1, back.viewPagerNews.getCurrentItem());
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ArrayList<View> shown(String text) {
		ArrayList<View> found = new ArrayList<>();
		main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	private static String url(View page) {
		return shadowOf((WebView) page).getLastLoadedUrl();
	}
}
