/*
 * Binds SubscriptionNode items to subject-area rows showing a name, a description line and a
 * tappable circle whose drawable reflects purchase status or a per-item checked flag. The
 * constructor prebuilds row backgrounds and text colors from two DrawerListItemBehavior entries,
 * while the circle drawables and the listener come from setters that must run before rows are
 * shown. Checking is multi-choice: a tap flips the node's own isChecked flag, reports the position
 * and new state through checkChangeListener, and calls notifyDataSetChanged so every visible row
 * is redrawn from the nodes.
 */
package com.brimemex.subscription;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brimemex.dialog.Callback;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.viewBehavior.DrawerListItemBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class SubjectAreaListAdapter extends ArrayAdapter<SubscriptionNode> {

	private ArrayList<SubscriptionNode> list;

	private LayoutInflater inflater;

	/**
	 * First field is bottom border background, second is left strip
	 */
	private Drawable[] backgroundSelector;
	private int[] textColor;

	private int selectedItem;

	private Drawable selectedCircleDrawable;
	private Drawable defaultSelectedDrawable;

	/**
	 * Called when the user toggles an item's check state
	 */
	private Callback<Void, Object> checkChangeListener;

	private int checkedItem;

	private Drawable purchasedCircleDrawable, disabledPurchasedCircleDrawable;

	private int purchasedItemPosition;

	/**
	 * @param behavior
	 *            0 = default item behavior, 1 = selected item behavior
	 */
	public SubjectAreaListAdapter(Context context,
			ArrayList<SubscriptionNode> list, DrawerListItemBehavior[] behavior) {
		super(context, R.layout.subject_area_list_item, list);
		this.list = list;
		backgroundSelector = new Drawable[2];
		textColor = new int[2];
		// selectedItem, checkedItem and purchasedItemPosition all start at -1, a value no position
		// takes.
		selectedItem = -1;
		checkedItem = -1;
		purchasedItemPosition = -1;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// behavior must hold at least two entries: index 0 feeds the bottom-border background and
		// the default text color, index 1 the left-strip background and its text color; the border
		// color is fixed here rather than taken from behavior.
		backgroundSelector[0] = getBottomBorderDrawable(
				behavior[0].getBgColor(),
				Color.parseColor("#828282"));
		backgroundSelector[1] = getLeftStripDrawable(
				behavior[1].getBgColor(),behavior[1].getLeftStripColor());

		textColor[0] = behavior[0].getTextColor();
		textColor[1] = behavior[1].getTextColor();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup group) {
		Holder holder = null;
		// A recycled row reuses the Holder stored in its tag, so every bound value below is set
		// again on each call.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.subject_area_list_item,
					group, false);
			holder = new Holder();
			holder.subjectName = (TextView) contentView
					.findViewById(R.id.text_subject_area_name);
			holder.fileSize = (TextView) contentView.findViewById(R.id.text_size);
			holder.viewCircle = (View) contentView.findViewById(R.id.view_circle);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();

		}
		// Purchase status wins over the checked flag: status 1 and 2 rows show the purchased or
		// disabled-purchased circle, and purchasedItemPosition is overwritten by whichever such
		// row was bound last, so with several purchased rows it holds the one drawn most recently.
		if (getItem(position).getSubscriptionStatus() == 1) {
			ResourceManager.setDrawable(holder.viewCircle,
					purchasedCircleDrawable);
			purchasedItemPosition = position;
		} else if (getItem(position).getSubscriptionStatus() == 2) {
			ResourceManager.setDrawable(holder.viewCircle,
					disabledPurchasedCircleDrawable);
			purchasedItemPosition = position;
		} else if (getItem(position).isChecked())
			ResourceManager.setDrawable(holder.viewCircle, selectedCircleDrawable);
		else
			ResourceManager.setDrawable(holder.viewCircle, defaultSelectedDrawable);

		// Every row, checked or not, gets the background and text color at index 0.
		ResourceManager.setDrawable(contentView, backgroundSelector[0]);
		holder.subjectName.setTextColor(textColor[0]);
		holder.fileSize.setTextColor(textColor[0]);
		
		// The holder copies the node's flag so the click listener can flip it; the node stays the
		// source of truth, because each bind overwrites this copy.
		holder.isChecked = getItem(position).isChecked();
		final Holder holder2 = holder;
		holder.viewCircle
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The tap toggles whatever the subscription status is, and the node's flag
						// is updated, not only the view, so the state survives recycling;
						// notifyDataSetChanged then rebinds rows, e.g. an unchecked row with
						// status 0 turns to selectedCircleDrawable, while a purchased row keeps
						// its purchased circle.
						holder2.isChecked = !holder2.isChecked;
						getItem(position).setIsChecked(holder2.isChecked);
						if (checkChangeListener != null) {
							checkChangeListener.callback(position,
									holder2.isChecked);
						}
						notifyDataSetChanged();
					}
				});

		// Only the first row is bold; the else branch resets recycled views that were last bound
		// to position 0.
		if (position == 0)
			holder.subjectName.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD));
		else
			holder.subjectName.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.NORMAL));

		holder.subjectName.setText(getItem(position).getProductName());
		
		holder.fileSize.setText(getItem(position).getDesc());
		
		return contentView;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * Per-row cache of the child views plus a working copy of the bound node's checked flag, read
	 * and flipped by that row's click listener.
	 */
	class Holder {
		TextView subjectName, fileSize;
		View viewCircle;
		boolean isChecked;
	}

	public Drawable getSelectedCircleDrawable() {
		return selectedCircleDrawable;
	}

	public void setSelectedCircleDrawable(Drawable selectedCircleDrawable) {
		this.selectedCircleDrawable = selectedCircleDrawable;
	}

	public Drawable getDefaultSelectedDrawable() {
		return defaultSelectedDrawable;
	}

	public void setDefaultSelectedDrawable(Drawable defaultSelectedDrawable) {
		this.defaultSelectedDrawable = defaultSelectedDrawable;
	}

	public Callback<Void, Object> getCheckChangeListener() {
		return checkChangeListener;
	}

	public void setCheckChangeListener(
			Callback<Void, Object> checkChangeListener) {
		this.checkChangeListener = checkChangeListener;
	}

	public int getCheckedItem() {
		return checkedItem;
	}

	public void setCheckedItem(int checkedItem) {
		this.checkedItem = checkedItem;
	}

	/**
	 * Loads the bordered list-item layer list, tints its border layer with borderColor and both
	 * its foreground and border-space layers with fillColors[0]; only the first fill color is
	 * read.
	 */
	LayerDrawable getBottomBorderDrawable(int[] fillColors, int borderColor) {
		LayerDrawable mArchiveSelectorDrawable = (LayerDrawable) this
				.getContext()
				.getResources()
				.getDrawable(R.drawable.layer_list_subject_area_list_item);
		GradientDrawable foregroundDrawable = (GradientDrawable) mArchiveSelectorDrawable
				.findDrawableByLayerId(R.id.item_forground);
		GradientDrawable bottomBorderDrawable = (GradientDrawable) mArchiveSelectorDrawable
				.findDrawableByLayerId(R.id.item_border);
		GradientDrawable itemBorderSpaceDrawable = (GradientDrawable) mArchiveSelectorDrawable
				.findDrawableByLayerId(R.id.item_border_space);

		bottomBorderDrawable.setColor(borderColor);
		foregroundDrawable.setColor(fillColors[0]);
		// Make sure the space between the outer edge and the visible items
		// border are painted too
		itemBorderSpaceDrawable.setColor(fillColors[0]);

		return mArchiveSelectorDrawable;
	}

	/**
	 * Loads the selected-row layer list and tints its left strip with stripColors[0] and its
	 * foreground with fillColors[0]; only the first entry of each array is read, so each array
	 * needs at least one.
	 */
	LayerDrawable getLeftStripDrawable(int[] fillColors, int[] stripColors) {
		LayerDrawable archiveSelectedListItem = (LayerDrawable) this
				.getContext()
				.getResources()
				.getDrawable(
						R.drawable.layer_list_subject_area_list_item_selected);
		GradientDrawable foregroundDrawable = (GradientDrawable) archiveSelectedListItem
				.findDrawableByLayerId(R.id.item_forground);
		GradientDrawable leftStripDrawable = (GradientDrawable) archiveSelectedListItem
				.findDrawableByLayerId(R.id.item_left_strip);

		leftStripDrawable.setColor(stripColors[0]);
		foregroundDrawable.setColor(fillColors[0]);

		return archiveSelectedListItem;
	}

	/**
	 * Loads the circle layer list and colors its background layer with backgroundColor and its
	 * circle layer with circleColors[0]; later entries of circleColors are ignored.
	 */
	LayerDrawable getCircleDrawable(int backgroundColor, int[] circleColors) {
		LayerDrawable mArchiveSelectorDrawable = (LayerDrawable) this
				.getContext().getResources()
				.getDrawable(R.drawable.layer_list_default_subsc_item);
		GradientDrawable itemBackgroundDrawable = (GradientDrawable) mArchiveSelectorDrawable
				.findDrawableByLayerId(R.id.item_background);
		GradientDrawable itemCircleDrawable = (GradientDrawable) mArchiveSelectorDrawable
				.findDrawableByLayerId(R.id.item_circle);

		itemBackgroundDrawable.setColor(backgroundColor);
		itemCircleDrawable.setColor(circleColors[0]);

		return mArchiveSelectorDrawable;
	}

	public Drawable getPurchasedCircleDrawable() {
		return purchasedCircleDrawable;
	}

	public void setPurchasedCircleDrawable(Drawable purchasedCircleDrawable) {
		this.purchasedCircleDrawable = purchasedCircleDrawable;
	}

	public Drawable getDisabledPurchasedCircleDrawable() {
		return disabledPurchasedCircleDrawable;
	}

	public void setDisabledPurchasedCircleDrawable(
			Drawable disabledPurchasedCircleDrawable) {
		this.disabledPurchasedCircleDrawable = disabledPurchasedCircleDrawable;
	}
}
