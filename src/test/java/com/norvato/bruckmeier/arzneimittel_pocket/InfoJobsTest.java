package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.dialog.CustomDialog;
import com.brimemex.draw_Image.DrawingViewPort;
import com.brimemex.draw_Image.SlumClockDrawingViewPort;
import com.brimemex.draw_Image.SlumVsuouppatialDrawingViewPort;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;
import com.brimemex.subscription.PartListAdapter;
import com.brimemex.subscription.SubscriptionDetailsFragment;
import com.brimemex.subscription.SubscriptionNode;
import com.brimemex.subscriptions.util.SubscriptionsDBHandler;
import com.brimemex.user_account.util.UserAccountInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;

/** The info screen, its pages, the clock drawing and subscriptions, each from its own start behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

	private MainActivity main;

	@Test
	public void infoScreenShowsTheBehaviourEntriesWhichOpenImprintAndGlossary() throws Exception {
		start();
		main.onLoadFragment(6);
		idle();
		// one cell an entry of the behaviour file's infoViewProfile, in its order: glossary (15) 3rd,
		// imprint (19) 4th
		GridView grid = main.findViewById(R.id.GridViewInfoView);
		assertEquals(22, grid.getAdapter().getCount());
		tap(grid, 3);
		assertTrue(page(R.id.webViewImprint).contains("Musterverlag GmbH"));

		main.onLoadFragment(6);
		idle();
		tap((GridView) main.findViewById(R.id.GridViewInfoView), 2);
		assertTrue(page(R.id.webViewImprint).contains("Nichtsteroidales Antirheumatikum"));
		// the A-Z index scrolls the glossary to the tapped letter
		ListView letters = main.findViewById(R.id.listSelect);
		letters.performItemClick(null, 1, 1);
		assertEquals("javascript:scrollTop('B')",
				shadowOf((WebView) main.findViewById(R.id.webViewImprint)).getLastLoadedUrl());
	}

	@Test
	public void clockDrawingLinkOpensTheDrawingWhoseSaveWritesTheImageAndSlumTestSwitchesView() throws Exception {
		start();
		// a content page of product 1, whose clock-drawing link carries patient and date
		main.onLoadFragment(1, "SubjectArea", "1#1.0.0.0");
		idle();
		ArrayList<View> rows = new ArrayList<>();
		main.getWindow().getDecorView().findViewsWithText(rows, "Paracetamol", View.FIND_VIEWS_WITH_TEXT);
		View row = rows.get(0);
		while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
		WebView content = (WebView) ((ViewFlipper) main.findViewById(R.id.animatorWebview)).getCurrentView();
		for (int i = 0; i < 50 && shadowOf(content).getLastLoadedUrl() == null; i++) {
			Thread.sleep(100); // the reader finds the chapter off the main thread, then loads it
			idle();
		}
		shadowOf(content).getWebViewClient()
				.shouldOverrideUrlLoading(content, "file:///clockDrawing_Muster$$$@@@01.02.2025");
		idle();
		DrawingViewPort port = find(main.getWindow().getDecorView(), DrawingViewPort.class);
		draw(port);
		main.findViewById(R.id.btnSave).performClick();
		idle();
		File image = new File(Environment.getExternalStorageDirectory(),
				main.getString(R.string.app_name) + "/Muster.png");
		assertTrue(image.length() > 0);

		main.onLoadFragment(1022, "Muster$$$@@@01.02.2025", "1");
		idle();
		main.findViewById(R.id.btnVisuospatial).performClick();
		idle();
		assertTrue(find(main.getWindow().getDecorView(), SlumVsuouppatialDrawingViewPort.class) != null);
		assertEquals(null, find(main.getWindow().getDecorView(), SlumClockDrawingViewPort.class));
	}

	@Test
	public void htmlPopupShowsTheBundledPageOverTheScreenUntilClosed() throws Exception {
		start();
		main.onLoadFragment(1020, "Extra/Disclaimer/popup.html");
		idle();
		assertTrue(page(R.id.webviewTocZoom).contains("Wichtiger Hinweis"));
		main.findViewById(R.id.btnClosePopup).performClick();
		idle();
		// the page lay over the home screen, which stays in place
		assertEquals(null, main.findViewById(R.id.webviewTocZoom));
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frameTopContainer)
				instanceof SubjectAreaHomeScreenFolder);
	}

	@Test
	public void subscriptionScreenListsTheDataSetsProductsWithTheUnpaidPartNotSubscribedAndOpensAPartsDetails() throws Exception {
		start();
		main.onLoadFragment(47);
		ListView parts = null;
		for (int i = 0; i < 100 && (parts == null || parts.getAdapter() == null); i++) {
			idle();
			Thread.sleep(100); // the billing setup stores its credentials off the main thread first
			parts = main.findViewById(R.id.list_four_part);
		}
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

	/**
	 * The app's AppInfoManager and SubscriptionsDBHandler outlive a test in the sandbox: each start here, and the
	 * next, is a first install.
	 */
	@Before
	@After
	public void asInstalledAfresh() {
		AppInfoManager info = AppInfoManager.getInstance(RuntimeEnvironment.getApplication());
		info.setDataExtracted(false);
		info.setLicenseAgreement(false);
		SubscriptionsDBHandler.getInstance(RuntimeEnvironment.getApplication()).setInventoryRefreshRequested(0);
	}

	private void start() throws Exception {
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
	}

	private void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idle();
	}

	private String page(int webView) throws Exception {
		String url = shadowOf((WebView) main.findViewById(webView)).getLastLoadedUrl();
		return new String(Files.readAllBytes(new File(URI.create(url.replace("file:////", "file:///"))).toPath()),
				"UTF-8");
	}

	private void draw(View port) {
		long t = SystemClock.uptimeMillis();
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 120, 220, 0));
		port.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 220, 0));
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
