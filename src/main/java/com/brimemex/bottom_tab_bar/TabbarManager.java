/*
 * The constructor fetches the TabBarBehavior singleton. createPhonebar and createTabletbar both
 * rebuild the bar from scratch through createBar. The buttons list is kept in the same order as
 * behavior.getItems(), and highLight and disableHistoryBtn rely on that index match. Callers set
 * currentView and then call highLight to restyle. The static newscountText always points at the
 * counter of the most recently built bar.
 */
package com.brimemex.bottom_tab_bar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TabBarBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the bottom bar from the behaviour file's "bottomBar" profile: one button per tab, each
 * loading its view id through the activity's tabbaritemclicked. The button of the current view is
 * highlighted, the history buttons (101 back, 102 forward) can be disabled, and the news tab (view
 * 8) carries the unread-news counter.
 */
public class TabbarManager {

	public static final int NEWS_VIEW = 8;

	/**
	 * Static, so other code can reach the counter without a manager. It is null while the built
	 * bar has no news tab.
	 */
	public static TextView newscountText;

	/**
	 * Setting this alone restyles nothing; highLight compares it with each item id.
	 */
	public int currentView;

	private Activity activity;
	private TabBarBehavior behavior;
	private ArrayList<View> buttons = new ArrayList<View>();

	public TabbarManager(Activity activity, DisplayMetrics displayMetrics, int deviceType, int masterviewLayoutCount)
			throws ResourceNotFoundOrCorruptException {
		this.activity = activity;
		try {
			behavior = TabBarBehavior.getInstance(activity);
		} catch (RuntimeException e) {
			// A failure from the behaviour singleton reaches callers as the checked exception.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public void createPhonebar(View view) {
		createBar((LinearLayout) view);
	}

	/**
	 * The tablet bar holds the tablet profile's tabs, which TabBarBehavior reads in tablet mode.
	 */
	public void createTabletbar(int masterviewLayoutCount, View view, Configuration newConfig) {
		createBar((LinearLayout) view);
	}

	private void createBar(LinearLayout bar) {
		// Clearing the views, the button list and the counter reference first keeps a rebuild from
		// duplicating buttons or keeping an old counter.
		bar.removeAllViews();
		buttons.clear();
		newscountText = null;
		// With a bottom strip, only the first background colour and the first strip colour are
		// used; otherwise the whole background colour array is passed.
		if (behavior.isBottomStrip()) {
			ResourceManager.setDrawable(bar, ResourceManager.getBottomThikDrawable(behavior.getBackgroundColors()[0],
					behavior.getBottomStrinpColor()[0]));
		} else {
			ResourceManager.setDrawable(bar, behavior.getBackgroundColors());
		}
		BitmapsHolder bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
		for (final TabBarBehavior.TabBarItem item : behavior.getItems()) {
			ImageView button = new ImageView(activity);
			// The image file name is the item's Image value plus ".png", in the bottom bar images
			// folder.
			bitmapsHolder.setBitmapWithoutBound(button, Constants.getBottomBarImagesPath() + File.separator + item.Image + ".png");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((TabBar.Tabbarinterface) activity).tabbaritemclicked(item.Id);
				}
			});
			// the tab images (168 px high) fill a 56 dp button on every density
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Constants.getDpValue(56), 1f);
			// The news button is wrapped in a FrameLayout so that the counter can sit over its
			// top-right corner. The counter starts hidden.
			if (item.Id == NEWS_VIEW) {
				FrameLayout frame = new FrameLayout(activity);
				frame.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				newscountText = new TextView(activity);
				newscountText.setTextColor(Color.WHITE);
				newscountText.setBackgroundColor(Color.RED);
				// The padding is in pixels, not dp.
				newscountText.setPadding(6, 0, 6, 0);
				newscountText.setVisibility(View.GONE);
				frame.addView(newscountText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				bar.addView(frame, params);
			} else {
				bar.addView(button, params);
			}
			// The list holds the ImageView itself, not its frame, so index i still matches item i
			// and alpha applies to the image.
			buttons.add(button);
		}
		highLight();
	}

	/**
	 * Shows the button of the current view at full strength and the others dimmed.
	 */
	public void highLight() {
		for (int i = 0; i < buttons.size(); i++) {
			View button = buttons.get(i);
			// For example, with currentView 8 the news button is shown at alpha 1 and the others
			// at 0.6.
			button.setSelected(behavior.getItems().get(i).Id == currentView);
			showState(button);
		}
	}

	/**
	 * Disables the history buttons in the list and enables the other history buttons.
	 */
	public void disableHistoryBtn(ArrayList<Integer> viewType) {
		for (int i = 0; i < buttons.size(); i++) {
			int id = behavior.getItems().get(i).Id;
			// Only ids 101 and 102 are touched; the state of other buttons is left as it is.
			if (id == 101 || id == 102) {
				View button = buttons.get(i);
				// If the list holds 101, the back button is disabled (alpha 0.3) while 102 is
				// re-enabled.
				button.setEnabled(!viewType.contains(id));
				showState(button);
			}
		}
	}

	/**
	 * Checks the behaviour's items rather than the buttons, so it gives the same answer before any
	 * bar is built.
	 */
	public boolean hasViewId(int viewId) {
		for (TabBarBehavior.TabBarItem item : behavior.getItems()) {
			if (item.Id == viewId)
				return true;
		}
		return false;
	}

	private void showState(View button) {
		// Disabled takes precedence over selected: a disabled button is 0.3, a selected one 1 and
		// any other 0.6.
		button.setAlpha(!button.isEnabled() ? 0.3f : button.isSelected() ? 1f : 0.6f);
	}
}
