/*
 * Checks that web links pass their confirm dialog before the browser opens, and exercises the
 * how-to-use and settings cells of the info screen. Each test starts behind the gate with
 * JobDriver.start, opens the info grid and taps cells by their grid position.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Switch;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.infoview.Video;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web links with their confirm, and info-screen cells beyond imprint and glossary, each from a start behind the gate. */
@RunWith(RobolectricTestRunner.class)
public class LinksInfoJobsTest {

	@Rule
	public final TestRule servers = servers();

	private MainActivity main;

	@Test
	public void imprintWebLinkAndClientWebsiteOpenTheBrowserAfterTheirConfirm() throws Exception {
		main = start();
		main.onLoadFragment(6);
		idle();
		// info cell 3: the imprint, whose web link goes through the external-link confirm (1006)
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 3);
		WebView imprint = main.findViewById(R.id.webViewImprint);
		assertTrue(page(imprint).contains("<a href=\"http://www.example.org/\">"));
		// A true return means the client takes over the link instead of letting the web view load
		// it, here by showing the confirm dialog.
		assertTrue(shadowOf(imprint).getWebViewClient().shouldOverrideUrlLoading(imprint, "http://www.example.org/"));
		idle();
		// OK on the confirm dialog is what starts the browser intent checked below.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.org/", browser.getDataString());

		// the client website (1003) asks the same, then opens the behaviour file's www. address
		main.onLoadFragment(1003);
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://www.example.org/", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void howToUseCellsFirstEntryPlaysTheHowToUseVideo() throws Exception {
		main = start();
		main.onLoadFragment(6);
		idle();
		// Grid position 10 holds the how-to-use cell; its grid's first entry is the video.
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 10);
		tap((GridView) main.findViewById(R.id.howToUseGrid), 0);
		Video video = main.findViewById(R.id.video_view);
		// Only the path's end is checked, since the start of the path depends on the sandbox's
		// data folder.
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/DE/Video/how_to_use.mp4"));
	}

	@Test
	public void settingsCellShowsAnalyticsOffAfterTheFirstStartAsTheBehaviourFileSays() throws Exception {
		// a first open, as after a fresh install
		AppInfoManager.getInstance(RuntimeEnvironment.getApplication()).setFirstOpenStatus(false);
		main = start();
		main.onLoadFragment(6);
		idle();
		// Grid position 18 holds the settings cell.
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 18);
		assertFalse(((Switch) main.findViewById(R.id.switchAnalytics)).isChecked());
	}
}
