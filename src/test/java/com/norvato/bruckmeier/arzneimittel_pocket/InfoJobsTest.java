package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brimemex.draw_Image.DrawingViewPort;
import com.brimemex.draw_Image.SlumClockDrawingViewPort;
import com.brimemex.draw_Image.SlumVisuospatialDrawingViewPort;
import com.brimemex.notes_bookmarks.DataBaseHandlerDeprecated;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subscription.PartListAdapter;
import com.brimemex.subscription.SubscriptionDetailsFragment;
import com.brimemex.subscription.SubscriptionNode;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The info screen, its pages, the calendar, the clock drawing and subscriptions, each from its own start behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

	@Rule
	public final TestRule servers = servers();

	private MainActivity main;

	@Test
	public void infoScreenShowsTheBehaviourEntriesWhichOpenImprintAndGlossary() throws Exception {
		main = start();
		main.onLoadFragment(6);
		idle();
		// one cell an entry of the behaviour file's infoViewProfile, in its order: glossary (15) 3rd,
		// imprint (19) 4th
		GridView grid = main.findViewById(R.id.GridViewInfoView);
		assertEquals(22, grid.getAdapter().getCount());
		tap(grid, 3);
		assertTrue(page(main.findViewById(R.id.webViewImprint)).contains("Musterverlag GmbH"));

		main.onLoadFragment(6);
		idle();
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 2);
		assertTrue(page(main.findViewById(R.id.webViewImprint)).contains("Nichtsteroidales Antirheumatikum"));
		// the A-Z index scrolls the glossary to the tapped letter
		ListView letters = main.findViewById(R.id.listSelect);
		letters.performItemClick(null, 1, 1);
		assertEquals("javascript:scrollTop('B')",
				shadowOf((WebView) main.findViewById(R.id.webViewImprint)).getLastLoadedUrl());
	}

	// The sandbox's data path, against which the page's links resolve, holds the test's name: so the name holds no link
	// prefix such as clockDrawing.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clockTestPageLinksOpenTheDrawingsWhoseSaveWritesTheImageAndSlumAlertOkSwitchesView() throws Exception {
		main = start();
		// product 1's clock test page, whose drawing links carry patient and date, and whose showImage shows the saved drawing
		main.onLoadFragment(1, "SubjectArea", "1#1.0.0.0");
		waitFor(() -> !shown(main, "Paracetamol").isEmpty());
		// its row is the last, below the rows the screen lays out
		ListView toc = main.findViewById(R.id.listToc);
		assertEquals("Uhrentest und SLUMS", String.valueOf(toc.getItemAtPosition(9)));
		tap(toc, 9);
		readerUrl(main);
		WebView content = (WebView) ((ViewFlipper) main.findViewById(R.id.animatorWebview)).getCurrentView();
		assertTrue(page(content).contains("function showImage("));
		follow(content, "clockDrawing_");
		DrawingViewPort port = find(main.getWindow().getDecorView(), DrawingViewPort.class);
		draw(port);
		main.findViewById(R.id.btnSave).performClick();
		idle();
		File image = new File(Environment.getExternalStorageDirectory(),
				main.getString(R.string.app_name) + "/Mustermann.png");
		assertTrue(image.length() > 0);
		// the saved drawing holds the patient name and date above the strokes, in the heading's dark colour on white
		assertTrue(darkPixelAbove(BitmapFactory.decodeFile(image.getPath()), 100));

		// the SLUMS clock link: its save alert's OK opens the visuospatial drawing, whose clock button switches back
		follow(content, "slumClockDrawing_");
		draw(find(main.getWindow().getDecorView(), SlumClockDrawingViewPort.class));
		main.findViewById(R.id.btnSave).performClick();
		idle();
		assertTrue(new File(image.getParentFile(), "Mustermann1.png").length() > 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(find(main.getWindow().getDecorView(), SlumVisuospatialDrawingViewPort.class) != null);
		main.findViewById(R.id.btnClockDrawing).performClick();
		idle();
		assertTrue(find(main.getWindow().getDecorView(), SlumClockDrawingViewPort.class) != null);
		assertEquals(null, find(main.getWindow().getDecorView(), SlumVisuospatialDrawingViewPort.class));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void strokeLiftedInTheDrawingsHeaderIsKeptOnceTheNextStrokeBegins() throws Exception {
		DrawingViewPort port = openClockDrawing();
		// a stroke from (50,150) through (120,220), lifted up in the name and date header, then a second stroke
		long t = SystemClock.uptimeMillis();
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 220, 0));
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 50, 0));
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 400, 0));
		Bitmap saved = saveDrawing();
		// the first stroke's last piece runs from (85,185) to (120,220)
		assertTrue(Color.luminance(saved.getPixel(100, 200)) < 0.3f);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void strokesDrawnBeforeTheDeviceTurnsAreKept() throws Exception {
		DrawingViewPort port = openClockDrawing();
		draw(port);
		int width = port.getWidth();
		RuntimeEnvironment.setQualifiers("+land");
		main.onConfigurationChanged(main.getResources().getConfiguration());
		((ShadowViewRootImpl) Shadow.extract(main.getWindow().getDecorView().getViewRootImpl())).callDispatchResized();
		idle();
		assertTrue(port.getWidth() != width);
		Bitmap saved = saveDrawing();
		assertTrue(Color.luminance(saved.getPixel(100, 200)) < 0.3f);
	}

	private DrawingViewPort openClockDrawing() throws Exception {
		main = start();
		main.onLoadFragment(1, "SubjectArea", "1#1.0.0.0");
		waitFor(() -> !shown(main, "Paracetamol").isEmpty());
		tap((ListView) main.findViewById(R.id.listToc), 9);
		readerUrl(main);
		follow((WebView) ((ViewFlipper) main.findViewById(R.id.animatorWebview)).getCurrentView(), "clockDrawing_");
		return find(main.getWindow().getDecorView(), DrawingViewPort.class);
	}

	private Bitmap saveDrawing() {
		main.findViewById(R.id.btnSave).performClick();
		idle();
		return BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(),
				main.getString(R.string.app_name) + "/Mustermann.png").getPath());
	}

	@Test
	public void htmlPopupShowsTheBundledPageOverTheScreenUntilClosed() throws Exception {
		main = start();
		main.onLoadFragment(1020, "Extra/Disclaimer/popup.html");
		idle();
		assertTrue(page(main.findViewById(R.id.webviewTocZoom)).contains("Wichtiger Hinweis"));
		assertNotNull(((ImageView) main.findViewById(R.id.btnClosePopup)).getDrawable());
		main.findViewById(R.id.btnClosePopup).performClick();
		idle();
		// the page lay over the home screen, which stays in place
		assertEquals(null, main.findViewById(R.id.webviewTocZoom));
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frameTopContainer)
				instanceof SubjectAreaHomeScreenFolder);
	}

	@Test
	public void subscriptionScreenListsTheDataSetsProductsWithTheUnpaidPartNotSubscribedAndOpensAPartsDetails() throws Exception {
		main = start();
		main.onLoadFragment(47);
		waitFor(() -> main.findViewById(R.id.list_four_part) != null
				&& ((ListView) main.findViewById(R.id.list_four_part)).getAdapter() != null);
		ListView parts = main.findViewById(R.id.list_four_part);
		// the lists come from the inventory listener, which marks the restore done
		assertEquals(2, SubscriptionsDBHandler.getInstance(main).getRestoreTransactionStatus());
		View row = parts.getChildAt(0);
		assertEquals("Kardiologie (1 Jahr)",
				((TextView) row.findViewById(R.id.text_part_name)).getText().toString());
		assertSame(((PartListAdapter) parts.getAdapter()).getCheckBoxDefault(),
				row.findViewById(R.id.view_check).getBackground());
		ListView areas = main.findViewById(R.id.list_subject_area_drawer);
		assertEquals("Allgemeinmedizin (1 Jahr)", ((SubscriptionNode) areas.getAdapter().getItem(0)).getProductName());

		// a part's row opens its details
		parts.performItemClick(row, 0, 0);
		idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SubscriptionDetailsFragment);
	}

	@Test
	public void calendarCellListsAServedEventUnderItsMonth() throws Exception {
		main = start();
		online(main);
		// the calendar cell (11) asks the server's counter, downloads the events and lists them, the newest first
		main.onLoadFragment(6);
		idle();
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 8);
		waitFor(() -> !shown(main, "Abendseminar Antibiotika").isEmpty());
		View row = shown(main, "Abendseminar Antibiotika").get(0);
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		assertEquals(View.VISIBLE, row.findViewById(R.id.llHeader).getVisibility());
		assertEquals("November", ((TextView) row.findViewById(R.id.startMonth)).getText().toString());
		assertEquals("2024", ((TextView) row.findViewById(R.id.startYear)).getText().toString());
	}

	@Test
	public void calendarEventGoesIntoTheDevicesCalendarAndIsMarkedOnlyOnceAdded() throws Exception {
		main = start();
		// offline, the calendar lists the copy stored on the device, here an event to come
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		File stored = new File(Environment.getExternalStorageDirectory(), "ArzneimittelPocket/calendar.json");
		stored.getParentFile().mkdirs();
		Files.write(stored.toPath(), ("{\"All_News\": [{\"id\": \"5\", \"start_date\": \"20990310\", \"end_date\": \"20990311\", \"start_time\": \"09:00\","
				+ " \"end_time\": \"17:00\", \"title\": \"Kongress Innere Medizin\", \"place\": \"Berlin\", \"content\": \"Zwei Tage.\", \"website\": \"\"}]}").getBytes("UTF-8"));
		main.onLoadFragment(6);
		idle();
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 8);
		waitFor(() -> !shown(main, "Kongress Innere Medizin").isEmpty());
		ListView list = main.findViewById(R.id.listCal);
		ShadowContentResolver resolver = shadowOf(main.getContentResolver());

		// a device without a calendar that takes events: nothing is added, told or marked as added
		resolver.setCursor(Calendars.CONTENT_URI, new RoboCursor());
		list.getChildAt(0).findViewById(R.id.imgCalenderButton).performClick();
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(resolver.getInsertStatements().isEmpty());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(new DataBaseHandlerDeprecated(main).isCalandarItemVisited("5"));

		// with a visible calendar, here id 3, the event goes into it and is marked
		RoboCursor calendars = new RoboCursor();
		calendars.setColumnNames(Arrays.asList(Calendars._ID));
		calendars.setResults(new Object[][] { { 3L } });
		resolver.setCursor(Calendars.CONTENT_URI, calendars);
		list.getChildAt(0).findViewById(R.id.imgCalenderButton).performClick();
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Long.valueOf(3), resolver.getInsertStatements().get(0).getContentValues().getAsLong(Events.CALENDAR_ID));
		assertTrue(new DataBaseHandlerDeprecated(main).isCalandarItemVisited("5"));
	}

	@Test
	public void supportPageMailLinkWritesToTheLinkedAddress() throws Exception {
		main = start();
		main.onLoadFragment(13);
		idle();
		WebView support = main.findViewById(R.id.supportview);
		Matcher link = Pattern.compile("href=\"(mailto:[^\"]*)\"").matcher(page(support));
		assertTrue(link.find());
		shadowOf(support).getWebViewClient().shouldOverrideUrlLoading(support, link.group(1));
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	/** Taps the page's link that begins with the prefix, as the web view hands it over: resolved against the page. */
	private void follow(WebView content, String prefix) throws Exception {
		Matcher link = Pattern.compile("href=\"(" + prefix + "[^\"]*)\"").matcher(page(content));
		assertTrue(link.find());
		String url = url(content);
		shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, url.substring(0, url.lastIndexOf('/') + 1) + link.group(1));
		idle();
	}

	private static boolean darkPixelAbove(Bitmap drawing, int height) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < drawing.getWidth(); x++) {
				if (Color.luminance(drawing.getPixel(x, y)) < 0.3f) return true;
			}
		}
		return false;
	}

	private void draw(View port) {
		long t = SystemClock.uptimeMillis();
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 220, 0));
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 220, 0));
	}
}
