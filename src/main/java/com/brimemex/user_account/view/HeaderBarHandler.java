/*
 * Builds the header bar of a user account screen from a UserAccountHeaderBar description. It sets
 * the title text and styles the bar, and unless only the title is wanted, it fills the left and
 * right slots with buttons and image buttons. The two slots then get the same width, the larger of
 * their measured widths. A click on any created button goes to the registered
 * HeaderBarEventListener if one is set; otherwise the hosting activity is asked to load the target
 * fragment by id and extras.
 */
package com.brimemex.user_account.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.user_account.UserAccountHeaderBar;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.brimemex.viewBehavior.ViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class HeaderBarHandler {
	private Activity activity;
	private UserAccountHeaderBar behavior;
	private OnLoadFragment loadFragment;
	private BitmapsHolder bitmapsHolder;
	private HeaderBarEventListener eventListener;
	private boolean onlyTitle;

	public HeaderBarHandler(Activity activity, UserAccountHeaderBar behavior) {
		this.activity = activity;
		this.behavior = behavior;
		// The activity must implement OnLoadFragment, otherwise this cast throws
		// ClassCastException at construction.
		loadFragment = (OnLoadFragment) activity;
		bitmapsHolder = Constants.getBitmapsHolder();
	}

	public void generateViews(ViewGroup view) {
		// A null title makes the two-argument version fall back to the behavior's own title.
		generateViews(view, null);
	}

	public void generateViews(final ViewGroup mainView, String title) {
		// Title
		TextView txtHeader = (TextView) mainView.findViewById(R.id.textHeader);
		// An empty title counts as missing too, so the behavior's default title is shown.
		if (title != null && !title.equals(""))
			behavior.getNavigationBarTitle().setText(title).apply(txtHeader);
		else
			behavior.getNavigationBarTitle().setText(behavior.getTitle()).apply(txtHeader);

		behavior.getMainNavBar().apply(mainView);

		// Title and bar style are applied before this check, so they are set even in title-only
		// mode, while the side slots stay untouched.
		if (onlyTitle) {
			return;
		}

		final ViewGroup layoutLeft = (ViewGroup) mainView.findViewById(R.id.layoutNavLeft);
		final ViewGroup layoutRight = (ViewGroup) mainView.findViewById(R.id.layoutNavRight);

		// Left
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = Constants.getDpValue(5);
		createViews(layoutLeft, behavior.getLeftViews(), params);

		// Right
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A fresh params object is used here so the left margin set above does not also apply to
		// the right-side views.
		params.rightMargin = Constants.getDpValue(5);
		createViews(layoutRight, behavior.getRightViews(), params);

		// Both slots get the wider measured width; for example, a left slot of 120 px and a right
		// slot of 80 px both become 120 px, which keeps the space on either side of the title
		// equal.
		int width;
		if (layoutLeft.getMeasuredWidth() > layoutRight.getMeasuredWidth()) {
			width = layoutLeft.getMeasuredWidth();
		} else {
			width = layoutRight.getMeasuredWidth();
		}

		layoutLeft.getLayoutParams().width = width;
		layoutRight.getLayoutParams().width = width;
	}

	/**
	 * Views are appended, not replaced, so calling generateViews again on the same layout adds a
	 * second set. Behaviors that are neither ButtonBehavior nor ImageButtonBehavior are skipped,
	 * and all views of one side share the same params instance.
	 */
	private void createViews(final ViewGroup layout, final ArrayList<ViewBehavior> viewBehaviors,
			final LinearLayout.LayoutParams params) {
		for (int i = 0; i < viewBehaviors.size(); i++) {
			final ViewBehavior behavior = viewBehaviors.get(i);
			if (behavior instanceof ButtonBehavior) {
				final ButtonBehavior buttonBeh = (ButtonBehavior) behavior;
				layout.addView(createButton(buttonBeh), params);
			} else if (behavior instanceof ImageButtonBehavior) {
				final ImageButtonBehavior buttonBeh = (ImageButtonBehavior) behavior;
				layout.addView(createImageButton(buttonBeh), params);
			}
		}

		// Measuring with 0 specs (UNSPECIFIED) gives the slot its natural content width, which
		// generateViews reads right after through getMeasuredWidth.
		layout.measure(0, 0);
	}

	private Button createButton(final ButtonBehavior buttonBeh) {
		final Button button = new Button(activity);
		buttonBeh.apply(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// eventListener is read when the click happens, not when the button is made, so a
				// listener set after generateViews still receives the click.
				if (eventListener != null) {
					// Will not load fragment any item. But only handle event.
					// Handle by the implementation fragment
					eventListener.onItemClickListener(buttonBeh.getTarget());
				} else {
					// Handle request and load the fragment
					loadFragment.onLoadFragment(buttonBeh.getTarget().getId(), buttonBeh.getTarget().getExtras());
				}
			}
		});
		// setPadding replaces all four paddings, so padding from the applied behavior or the
		// default button style is removed.
		button.setPadding(0, 0, 0, 0);
		return button;
	}

	private ImageView createImageButton(final ImageButtonBehavior buttonBeh) {
		final ImageView imageView = new ImageView(activity);
		buttonBeh.apply(bitmapsHolder, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dispatch as in createButton: the listener comes first, otherwise the
				// fragment is loaded through the activity.
				if (eventListener != null) {
					// Will not load fragment any item. But only handle event.
					// Handle by the implementation fragment
					eventListener.onItemClickListener(buttonBeh.getTarget());
				} else {
					// Handle request and load the fragment
					loadFragment.onLoadFragment(buttonBeh.getTarget().getId(), buttonBeh.getTarget().getExtras());
				}
			}
		});
		return imageView;
	}

	public HeaderBarEventListener getEventListener() {
		return eventListener;
	}

	public void setEventListener(HeaderBarEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public boolean isOnlyTitle() {
		return onlyTitle;
	}

	public void setOnlyTitle(boolean onlyTitle) {
		this.onlyTitle = onlyTitle;
	}
}
