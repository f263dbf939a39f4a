/*
 * Tests the home screen after a start through JobDriver: the drag-and-drop tile grid, subject-area
 * folders and landing pages, the custom Info folder, the subscription and block messages,
 * bookmarks, the ad banner and the list of all tools. Tiles are found by their "type#id" tag and
 * tapped with a down and up touch pair sent to the grid, so the grid's own touch handling decides
 * what the tap does. top() and home() read the fragment in the top container. Steps cast it to the
 * screen they expect, so an unexpected screen fails with a ClassCastException. Every interaction
 * is followed by idle(), so posted work finishes before the next check.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.norvato.bruckmeier.arzneimittel_pocket.JobDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.adbanner.ViewSlider;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dialog.CustomFolderViewDialogFragment;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.subject_area_home_screen.SubjectAreaDialogFolder;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeScreenFolder;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's jobs from a start behind the licence gate: tiles, the access gate, favourites, the ad banner, all tools. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Rule
	public final TestRule servers = servers();

	@Test
	public void homeTileOpensItsLandingViewWhoseProductOpensItsTableOfContentsAndBackReturnsThere() throws Exception {
		MainActivity main = start();
		// Allgemeinmedizin is a landing page: its products in a grid, whose taps go to the activity
		tapTile(home(main).gridGL.grid, "SubjectArea#10");
		tapTile(((HomeMainClass) top(main)).gridGL.grid, "GuidelineFolder#1");
		// Exactly one visible row with this chapter title shows that product 1's contents opened.
		assertEquals(1, shown(main, "Dosierung bei Niereninsuffizienz").size());
		// the tab bar's Back replays the landing view, each time the product was opened from it; Forward the contents
		tapBack(main);
		tapTile(((HomeMainClass) top(main)).gridGL.grid, "GuidelineFolder#1");
		tapBack(main);
		// The tile is found again after the second Back, so the landing view was replayed a second
		// time.
		assertNotNull(((HomeMainClass) top(main)).gridGL.grid.findViewWithTag("GuidelineFolder#1"));
		main.tabbaritemclicked(102);
		idle();
		assertEquals(1, shown(main, "Dosierung bei Niereninsuffizienz").size());
	}

	@Test
	public void productTappedInASubjectAreaFolderOpensItsTableOfContents() throws Exception {
		MainActivity main = start();
		// Notfallmedizin is a folder: its product 2 (not yet downloaded) in a dialog over the home, whose taps go to the dialog
		tapTile(home(main).gridGL.grid, "SubjectArea#30");
		// The folder is a dialog fragment under the tag "folder", not the fragment in the top
		// container.
		SubjectAreaDialogFolder folder = (SubjectAreaDialogFolder) main.getFragmentManager().findFragmentByTag("folder");
		// The tap is sent to the folder's own grid, since its tiles are not children of the home
		// grid.
		tapTile(folder.homeIconsGrid.grid, "GuidelineFolder#2");
		assertEquals(1, shown(main, "Hypoglykämie").size());
		// a tap on the folder's own background closes it
		folder.getDialog().findViewById(R.id.llHomeFolder).performClick();
		idle();
		// A null lookup means the fragment was removed, not just hidden.
		assertEquals(null, main.getFragmentManager().findFragmentByTag("folder"));
	}

	@Test
	public void customFolderTileOpensTheFolderWithItsItemsIconsAndTheHomeTabLeavesIt() throws Exception {
		MainActivity main = start();
		// Info (view 51) opens the behaviour file's custom folder "info": imprint and support, in reverse order
		tapTile(home(main).gridGL.grid, "SubjectArea#40");
		// Unlike the subject-area folder, this custom folder replaces the top container's
		// fragment.
		CustomFolderViewDialogFragment folder = (CustomFolderViewDialogFragment) top(main);
		assertEquals("Info", ((TextView) folder.getView().findViewById(R.id.txtGLFolderName)).getText().toString());
		// The item views are the children of the folder grid's first child.
		ViewGroup items = (ViewGroup) ((ViewGroup) folder.getView().findViewById(R.id.gridGLFolder)).getChildAt(0);
		// The tags are compared literally, spelling and trailing slash included.
		assertEquals("CustumFragment#13/", items.getChildAt(0).getTag());
		assertEquals("CustumFragment#19/", items.getChildAt(1).getTag());
		assertIconsShown(items);

		// the home tab goes back home; opened again, the folder shows the icons the first opening cached
		main.tabbaritemclicked(0);
		idle();
		tapTile(home(main).gridGL.grid, "SubjectArea#40");
		folder = (CustomFolderViewDialogFragment) top(main);
		// The second opening checks that the icons also become backgrounds when they come from the
		// cache.
		assertIconsShown((ViewGroup) ((ViewGroup) folder.getView().findViewById(R.id.gridGLFolder)).getChildAt(0));
	}

	/** Each item's icon, decoded off the main thread from its density folder, is its background. */
	private static void assertIconsShown(ViewGroup items) throws InterruptedException {
		// The icons are decoded off the main thread, so their backgrounds appear only after some
		// polling.
		waitFor(() -> items.getChildAt(0).getBackground() instanceof BitmapDrawable
				&& items.getChildAt(1).getBackground() instanceof BitmapDrawable);
		assertTrue(items.getChildAt(0).getBackground() instanceof BitmapDrawable);
		assertTrue(items.getChildAt(1).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void subscriptionOnlyAndBlockedItemsShowTheirMessages() throws Exception {
		MainActivity main = start();
		tapTile(home(main).gridGL.grid, "SubjectArea#20");
		assertTrue(message().contains("ist Teil eines Abonnements"));
		// Closing the message first means the next message() call reads the new dialog.
		press(AlertDialog.BUTTON_NEGATIVE);

		tapTile(home(main).gridGL.grid, "SubjectArea#10");
		tapTile(((HomeMainClass) top(main)).gridGL.grid, "GuidelineFolder#4");
		assertTrue(message().contains("ist zurzeit gesperrt"));
	}

	@Test
	public void favouriteOpensTheLastBookmarkedChapter() throws Exception {
		MainActivity main = start();
		// Opens product 1's contents through the same call that the other tests use.
		main.onLoadFragment(1, "SubjectArea", "1#1.0.0.0");
		waitFor(() -> !shown(main, "Paracetamol").isEmpty());
		tapRow(main, "Paracetamol");
		readerUrl(main);
		// Bookmarks the chapter currently open in the reader.
		main.findViewById(R.id.imgBookmark).performClick();
		main.onLoadFragment(0);
		idle();
		main.findViewById(R.id.btnMyFavouriteBookmarks).performClick();
		idle();
		ListView favourites = main.findViewById(R.id.myLatestBookmarksList);
		assertEquals(View.VISIBLE, favourites.getVisibility());
		// the entry opens its page in the reader
		tap(favourites, 0);
		// The Paracetamol row opens gl1_1 in product 1's data, so the favourite must point to that
		// page.
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/gl1_1.html"));
	}

	@Test
	public void adBannerIsFetchedCachedShownAndOpensItsTarget() throws Exception {
		MainActivity main = start();
		online(main);
		// Leaving home and coming back builds the home again, now online.
		main.onLoadFragment(6);
		idle();
		main.onLoadFragment(0);
		idle();
		// the banner list from the sign-in stand-in is cached, then the shown banner's image downloaded
		runStartedServices(main);
		assertTrue(new File(Constants.getAdBannerInHouseFilePath()).exists());
		runStartedServices(main);
		assertTrue(new File(Constants.getAdBannerImagesPath(main) + "/banner_1/banner_kompakt.png").exists());

		// back home, the cached banners show before any answer
		main.onLoadFragment(6);
		idle();
		main.onLoadFragment(0);
		idle();
		ViewSlider slider = main.findViewById(R.id.sliderAdBanner);
		assertEquals(2, slider.getCount());
		View banner = slider.getSelectedView();
		waitFor(() -> banner.findViewById(R.id.imgBanner).getBackground() != null);
		assertNotNull(banner.findViewById(R.id.imgBanner).getBackground());
		// the first banner opens product 1
		slider.performItemClick(banner, 0, 0);
		idle();
		assertEquals(1, shown(main, "Dosierung bei Niereninsuffizienz").size());
	}

	@Test
	public void toolTappedInTheAllToolsListOpensItsPage() throws Exception {
		MainActivity main = start();
		main.onLoadFragment(32);
		idle();
		ListView tools = main.findViewById(R.id.listToc);
		// The adapter is filled asynchronously, so the wait needs both an adapter and at least one
		// row.
		waitFor(() -> tools.getAdapter() != null && tools.getAdapter().getCount() > 0);
		// tools.json's two tools: "Dosisrechner Niere", "BMI-Rechner", both of product 1
		tapRow(main, "BMI-Rechner");
		assertTrue(readerUrl(main).endsWith("/DE/Html/1/interactive_bmi.html"));
	}

	private static SubjectAreaHomeScreenFolder home(MainActivity main) {
		return (SubjectAreaHomeScreenFolder) top(main);
	}

	private static Object top(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.frameTopContainer);
	}

	/** A tap on the tab bar's Back button (its first), which must be enabled. */
	private static void tapBack(MainActivity main) {
		// The tab bar is the first child of the bottom container, and Back is its first child.
		ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.frameBottomContainer)).getChildAt(0);
		// checkedPerformClick throws unless the view is shown and enabled, which enforces the rule
		// stated above.
		shadowOf(bar.getChildAt(0)).checkedPerformClick();
		idle();
	}

	/** A finger tap on the grid's icon with the given tag ("type#id"), as the grid receives it. */
	private static void tapTile(DragDropGrid grid, String tag) {
		View tile = grid.findViewWithTag(tag);
		long t = SystemClock.uptimeMillis();
		// getLeft and getTop are relative to the tile's parent, so the centre is correct in grid
		// coordinates only if the grid contains the tile directly. For example, left 200 and width
		// 100 give x = 250.
		float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
		// Both events share the down time t, so the grid treats them as one gesture. The up comes
		// 50 ms later, well below the long-press timeout.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static String message() {
		// The cast fails if the latest dialog is not an AlertDialog. String.valueOf turns a
		// missing message into "null".
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}
}
