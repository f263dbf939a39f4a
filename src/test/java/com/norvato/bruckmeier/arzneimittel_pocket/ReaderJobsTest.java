package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.subject_area_home_screen.SubjectAreaViewItem;
import com.brimemex.subject_area_popup.SubjectAreaPopup;
import com.brimemex.utils.io.TemporaryDataManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reader and the interactive tools behind the licence gate, without the tools subscription (billing answers
 * unpaid), and the subject-area pop-up. The reader starts in full screen at the default density.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

	@Rule
	public final TestRule servers = servers();

	private MainActivity main;

	@Test
	public void freeToolOpenedFromTheToolsListLoadsItsPage() throws Exception {
		main = start();
		main.onLoadFragment(50);
		idle();
		// the subject area's group lists its tools; without the subscription the tool opens as a page of product 1
		tapRow(main, "Allgemeinmedizin");
		tapRow(main, "Dosisrechner Niere");
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/interactive_dosis.html"));
	}

	@Test
	public void clearedToolSearchShowsTheWholeAlphabeticListWithPlainNames() throws Exception {
		main = start();
		main.onLoadFragment(50);
		idle();
		main.findViewById(R.id.btn_alphabetic).performClick();
		idle();
		ListView list = main.findViewById(R.id.list_alphabetic_interactive_list);
		((TextView) main.findViewById(R.id.edittextSearch)).setText("bmi");
		waitFor(() -> list.getAdapter().getCount() == 1);
		main.findViewById(R.id.img_clear_text).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("BMI-Rechner", ((ToolInfo) list.getAdapter().getItem(1)).getNameTree());
	}

	@Test
	public void clearedToolSearchShowsTheSubjectAreaNameOfTheSystematicListPlain() throws Exception {
		main = start();
		main.onLoadFragment(50);
		idle();
		TextView search = main.findViewById(R.id.edittextSearch);
		search.setText("allgemein");
		search.onEditorAction(0);
		ExpandableListView list = main.findViewById(R.id.exp_list_systematic_tools);
		waitFor(() -> firstGroup(list).contains("<font"));
		main.findViewById(R.id.img_clear_text).performClick();
		waitFor(() -> firstGroup(list).equals("Allgemeinmedizin"));
		assertEquals("Allgemeinmedizin", firstGroup(list));
	}

	/** The subject area name of the list's first group, empty while the list shows none. */
	private static String firstGroup(ExpandableListView list) {
		if (list.getExpandableListAdapter().getGroupCount() == 0) return "";
		return ((SubjectAreaViewItem) list.getExpandableListAdapter().getGroup(0)).getSubjectName();
	}

	@Test
	public void flipLinkOfAPageReachedByALinkShowsItsPrintVersion() throws Exception {
		main = start();
		// the index page links to Amoxicillin, whose bar is then built in full screen only
		WebView page = openChapter("Wirkstoffe A–Z");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///glink_gl1_3");
		idle();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///flip_gl1_3");
		idle();
		ViewFlipper pages = main.findViewById(R.id.animatorWebview);
		assertTrue(url(pages.getChildAt(1 - pages.getDisplayedChild())).endsWith("/DE/Html/1/gl1_3-old.html"));
	}

	@Test
	public void toolReachedByALinkAndBookmarkedIsListedUnderTheBookmarkedToolsWithItsIcon() throws Exception {
		main = start();
		// the dosing page links to the kidney dose calculator, which opens as a tool page
		WebView page = openChapter("Dosierung bei Niereninsuffizienz");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///interactive_dosis");
		idle();
		main.findViewById(R.id.imgBookmark).performClick();
		main.tabbaritemclicked(31);
		idle();
		main.findViewById(R.id.btnToolsExpList).performClick();
		waitFor(() -> !shown(main, "Dosisrechner Niere").isEmpty());
		ImageView icon = ((View) shown(main, "Dosisrechner Niere").get(0).getParent()).findViewById(R.id.imgToolIcon);
		waitFor(() -> icon.getDrawable() != null);
		assertNotNull(icon.getDrawable());
	}

	@Test
	public void emailButtonOfAPageWithEmailContentReachedByALinkSendsTheMailWithItsPdf() throws Exception {
		main = start();
		online(main);
		WebView page = openChapter("Wirkstoffe A–Z");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///glink_gl1_3");
		idle();
		main.findViewById(R.id.btnEmail).performClick();
		// the PDF is copied for the attachment off the main thread
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Merkblatt Antibiotika", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		File attached = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertArrayEquals(Files.readAllBytes(new File(MainActivity.datadirPath, "DE/Html/1/pdfs/merkblatt.pdf").toPath()),
				Files.readAllBytes(attached.toPath()));
	}

	@Test
	public void backKeyAfterTurningPastTheSectionEndingPdfStaysOffTheUnopenedCalculatorChapter() throws Exception {
		main = start();
		WebView page = openChapter("Wirkstoffe A–Z");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///glink_gl1_3");
		idle();
		// the next page, the Infektionen section's last, is a PDF: it opens outside and the reader turns on to gl1_4
		main.findViewById(R.id.btnNext).performClick();
		idle();
		ViewFlipper pages = main.findViewById(R.id.animatorWebview);
		View turned = pages.getChildAt(1 - pages.getDisplayedChild());
		assertTrue(url(turned).endsWith("/DE/Html/1/gl1_4.html"));
		// the back key goes to the page the turn passed, not to the first page of the Rechner chapter
		main.onBackPressed();
		idle();
		assertFalse(url(turned).endsWith("/interactive_dosis.html"));
	}

	@Test
	public void literatureLinkOpensTheLiteraturePageAtItsEntry() throws Exception {
		main = start();
		WebView page = openChapter("Paracetamol");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///1");
		idle();
		ViewFlipper pages = main.findViewById(R.id.animatorWebview);
		WebView literature = (WebView) pages.getChildAt(1 - pages.getDisplayedChild());
		assertTrue(url(literature).endsWith("/DE/Html/1/gl1_5.html"));
		assertTrue(page(literature).contains("function jump_literature_reference(n)"));
		// the jump to entry [1] follows a second after the page reports it loaded
		shadowOf(literature).getWebViewClient().onPageFinished(literature, url(literature));
		waitFor(() -> url(literature).startsWith("javascript:jump"));
		assertEquals("javascript:jump_literature_reference(1)", url(literature));
	}

	@Test
	public void indexPageShowsTheLetterListWhichScrollsToTheTappedLetter() throws Exception {
		main = start();
		WebView page = openChapter("Wirkstoffe A–Z");
		// the list is set up once the engine reports the page loaded
		shadowOf(page).getWebViewClient().onPageFinished(page, url(page));
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutIndexListCon).getVisibility());
		tap((ListView) main.findViewById(R.id.listViewIndexList), 8);
		assertEquals("javascript:scrollTop('I')", url(page));
	}

	@Test
	public void subjectAreaChosenInThePopupIsSentAndShownInTheSettings() throws Exception {
		main = start();
		online(main);
		main.onLoadFragment(10);
		idle();
		main.findViewById(R.id.llSubjectAreaView).performClick();
		idle();
		Dialog popup = ShadowDialog.getLatestDialog();
		tap((ListView) popup.findViewById(R.id.subjectAreaList), 1);
		popup.findViewById(R.id.btnSubmit).performClick();
		// marked done once the server has taken the choice
		TemporaryDataManager chosen = new TemporaryDataManager(main, SubjectAreaPopup.SUBJECT_AREA_PREFERENCE);
		waitFor(() -> chosen.getBoolean(SubjectAreaPopup.SUBJECT_AREA_ALERT_POPUP_KEY));
		assertTrue(chosen.getBoolean(SubjectAreaPopup.SUBJECT_AREA_ALERT_POPUP_KEY));
		// the thank-you page closes the pop-up after its 3 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(popup.isShowing());
		main.onLoadFragment(0);
		idle();
		main.onLoadFragment(10);
		idle();
		assertEquals("Kardiologie", ((TextView) main.findViewById(R.id.textSubjectAreaName)).getText().toString());
	}

	@Test
	public void subjectAreaTappedAfterTickingDontAskAgainIsTheOneSent() throws Exception {
		main = start();
		online(main);
		main.onLoadFragment(10);
		idle();
		main.findViewById(R.id.llSubjectAreaView).performClick();
		idle();
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.chkboxRemember).performClick();
		tap((ListView) popup.findViewById(R.id.subjectAreaList), 0);
		popup.findViewById(R.id.btnSubmit).performClick();
		TemporaryDataManager chosen = new TemporaryDataManager(main, SubjectAreaPopup.SUBJECT_AREA_PREFERENCE);
		waitFor(() -> chosen.getBoolean(SubjectAreaPopup.SUBJECT_AREA_ALERT_POPUP_KEY));
		assertTrue(chosen.getBoolean(SubjectAreaPopup.SUBJECT_AREA_ALERT_POPUP_KEY));
		assertEquals(10, chosen.getInt(SubjectAreaPopup.SUBJECT_AREA_VALUE_KEY));
	}

	/** Opens a page of product 1 through its table of contents; returns the reader's web view showing it. */
	private WebView openChapter(String... rows) throws Exception {
		main.onLoadFragment(1, "SubjectArea", "1#1.0.0.0");
		idle();
		for (String row : rows) tapRow(main, row);
		readerUrl(main);
		return (WebView) ((ViewFlipper) main.findViewById(R.id.animatorWebview)).getCurrentView();
	}
}
