/*
 * Binds a list of SubscriptionNode items to rows that show a product name, a price per billing
 * period and a tappable check image. The caller configures the adapter through its setters before
 * the list is shown: text behaviors, the check drawables, an optional listener and an optional
 * subject-area title. getView then reads that configuration on every bind. Selection is
 * single-choice and lives in selectedItem, which getView compares with each position and the row's
 * click listener rewrites, reporting every change through checkChangeListener together with the
 * row's part id and node.
 */
package com.brimemex.subscription;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.dialog.Callback;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.viewBehavior.CheckBoxBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.Locale;

public class PartListAdapter extends ArrayAdapter<SubscriptionNode> {
	private final ArrayList<SubscriptionNode> list;
	private final LayoutInflater inflater;
	/**
	 * Unselected state
	 */
	private Drawable checkBoxDefault;
	/**
	 * Selected state
	 */
	private Drawable checkBoxSelected;
	/**
	 * Already subscribed state
	 */
	private Drawable selectedCheckDrawable;
	
	/**
	 * Already subscribed but product was unlocked by free code 
	 */
	private Drawable freecodeSubscribedDrawable;
	
	/**
	 * Locked state (subscription status 2)
	 */
	private Drawable disabledCheckDrawable;
	/**
	 * selected item position
	 */
	private int selectedItem;
	/**
	 * check callback
	 */
	private Callback checkChangeListener;
	/**
	 * list of subscribed items
	 */
	private ArrayList<Integer> subscribedItem;
	/**
	 * List Item title text view behavior
	 */
	private TextViewBehavior partTitle;
	
	/**
	 * List item price text view behavior
	 */
	private TextViewBehavior partPrice;
	
	private CheckBoxBehavior subscriptionStatus;
	
	private ViewBehavior partListItemView;
	
	private String selectedSubjectAreaTitle;

	public PartListAdapter(Context context, ArrayList<SubscriptionNode> list) {
		super(context, R.layout.layout_subscription_item, list);
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// -1 means no row is selected; it never equals a real position, so every selectable row
		// starts out drawn with checkBoxDefault.
		selectedItem = -1;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {
		Holder holder = null;
		// Rows are recycled: a new row is inflated and its child views cached in a Holder stored
		// as the view's tag, while a recycled row reuses that Holder, so everything below must set
		// each bound value again because the view may still show another item.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_subscription_item, group,
					false);
			holder = new Holder();
			holder.textPartName = (TextView) view
					.findViewById(R.id.text_part_name);
			// partTitle and partPrice are applied only when a row is inflated, so they must be set
			// before the first getView; a recycled row keeps the styling it got then, even if the
			// behaviors are replaced later.
			partTitle.apply(holder.textPartName);
		
			holder.textPrice = (TextView) view.findViewById(R.id.text_price);
			partPrice.apply(holder.textPrice);
			holder.checkBox = (ImageView) view.findViewById(R.id.view_check);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		/**
		 * Appending the subject area name to the first item, if one is set
		 */
		if (position == 0 && selectedSubjectAreaTitle != null)
			holder.textPartName.setText(getItem(position).getProductName()
					+ " (" + selectedSubjectAreaTitle + ")");
		else
			holder.textPartName.setText(getItem(position).getProductName());

		// subscription type is the period length in days
		switch (getItem(position).getSubscriptionType()) {
		
		// The price uses German number formatting, so a price of 4.5 with type 30 reads "4,50
		// €/Monat"; Html.fromHtml yields the euro sign, which the string concatenation turns into
		// plain text.
		case 7:
			holder.textPrice.setText(String.format(Locale.GERMANY, "%.2f %s", getItem(position).getPrice(), Html.fromHtml("&euro;")+"/Woche"));
			break;
			
		case 30:
			holder.textPrice.setText(String.format(Locale.GERMANY, "%.2f %s", getItem(position).getPrice(), Html.fromHtml("&euro;")+"/Monat"));
			break;
		case 365:
			holder.textPrice.setText(String.format(Locale.GERMANY, "%.2f %s", getItem(position).getPrice(), Html.fromHtml("&euro;")+"/Jahr"));
			break;
		// Any other type leaves textPrice unchanged, so a recycled row keeps the price text it had
		// for its previous item.
		default:
			break;
		}
		
		
		// Status 1 and 2 rows ignore selectedItem: 1 shows a subscribed mark, the free-code
		// variant when the item was unlocked that way, and 2 the locked mark; every other status
		// shows checkBoxSelected or checkBoxDefault depending on the selection.
		if (getItem(position).getSubscriptionStatus() == 1) {
			if(getItem(position).isUnlockedbyFreeCode())
			{
				ResourceManager.setDrawable(holder.checkBox, freecodeSubscribedDrawable);
			}
			else
			{
				ResourceManager.setDrawable(holder.checkBox, selectedCheckDrawable);	
			}
			
		} else if (getItem(position).getSubscriptionStatus() == 2) {
			ResourceManager.setDrawable(holder.checkBox,
					disabledCheckDrawable);
		} else
		{
			if (selectedItem == position)
				ResourceManager.setDrawable(holder.checkBox,
						checkBoxSelected);
			else
				ResourceManager.setDrawable(holder.checkBox,
						checkBoxDefault);	
		}
		
		// The anonymous listener needs a final reference; it captures this row's Holder and
		// position, and because a new listener is set on every bind, a recycled view never acts on
		// the position it showed before.
		final Holder holder2 = holder;

		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Taps on status 3 rows are ignored; status 2 taps are not caught here and fall
				// through to the selection toggle below.
				if (getItem(position).getSubscriptionStatus() == 3)
					return;

				// Tapping a subscribed row reports true with its part id and node but changes
				// neither selectedItem nor the image.
				if (getItem(position).getSubscriptionStatus() == 1) {
					if(checkChangeListener != null)
					{
						checkChangeListener.callback(arg0, true, position,
								getItem(position).getProductpartID(),
								getItem(position));
					}
				} else if (selectedItem == position) {
					// Tapping the row that is already selected clears the selection and reports
					// false, so the listener sees a toggle.
					selectedItem = -1;
					ResourceManager.setDrawable(holder2.checkBox,
							checkBoxDefault);
					if (checkChangeListener != null)
						checkChangeListener.callback(arg0, false, position,
								getItem(position).getProductpartID(),
								getItem(position));
				} else {
					// Selecting a new row updates only this row's image; the previously selected
					// row keeps checkBoxSelected on screen until it is bound again and compared
					// with the new selectedItem.
					selectedItem = position;

					ResourceManager.setDrawable(holder2.checkBox,
							checkBoxSelected);
					if (checkChangeListener != null)
						checkChangeListener.callback(arg0, true, position,
								getItem(position).getProductpartID(),
								getItem(position));
				}
			}
		});
		
		// The last row gets a plain white background and every other row the bordered layer list,
		// so no border is drawn under the final item.
		if(position == getCount()-1)
		{
			view.setBackgroundColor(Color.WHITE);
		}
		else
			view.setBackgroundResource(R.drawable.layer_list_bottom_border);
		
		return view;

	}

	public Drawable getCheckBoxDefault() {
		return checkBoxDefault;
	}

	public void setCheckBoxDefault(Drawable checkBoxDefault) {
		this.checkBoxDefault = checkBoxDefault;
	}

	public Drawable getCheckBoxSelected() {
		return checkBoxSelected;
	}

	public void setCheckBoxSelected(Drawable checkBoxSelected) {
		this.checkBoxSelected = checkBoxSelected;
	}

	public Drawable getSelectedCheckDrawable() {
		return selectedCheckDrawable;
	}

	public void setSelectedCheckDrawable(Drawable selectedCheckDrawable) {
		this.selectedCheckDrawable = selectedCheckDrawable;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Changes which row getView draws as selected but neither redraws rows nor calls the listener;
	 * -1 clears the selection, as in the constructor.
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	public Callback getCheckChangeListener() {
		return checkChangeListener;
	}

	public void setCheckChangeListener(Callback checkChangeListener) {
		this.checkChangeListener = checkChangeListener;
	}

	public ArrayList<Integer> getSubscribedItem() {
		return subscribedItem;
	}

	public void setSubscribedItem(ArrayList<Integer> subscribedItem) {
		this.subscribedItem = subscribedItem;
	}

	public TextViewBehavior getPartTitle() {
		return partTitle;
	}

	public void setPartTitle(TextViewBehavior partTitle) {
		this.partTitle = partTitle;
	}

	public TextViewBehavior getPartPrice() {
		return partPrice;
	}

	public void setPartPrice(TextViewBehavior partPrice) {
		this.partPrice = partPrice;
	}

	/**
	 * Per-row cache of the child views, looked up once when the row is inflated and kept as the
	 * view's tag.
	 */
	class Holder {
		TextView textPartName;
		TextView textPrice;
		ImageView checkBox;
	}

	public CheckBoxBehavior getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public void setSubscriptionStatus(CheckBoxBehavior subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	public ViewBehavior getPartListItemView() {
		return partListItemView;
	}

	public void setPartListItemView(ViewBehavior partListItemView) {
		this.partListItemView = partListItemView;
	}

	/**
	 * @return the selectedSubjectAreaTitle
	 */
	public String getSelectedSubjectAreaTitle() {
		return selectedSubjectAreaTitle;
	}

	/**
	 * @param selectedSubjectAreaTitle
	 *            the selectedSubjectAreaTitle to set
	 */
	public void setSelectedSubjectAreaTitle(String selectedSubjectAreaTitle) {
		this.selectedSubjectAreaTitle = selectedSubjectAreaTitle;
	}

	/**
	 * Loads the bordered list-item layer list, tints its border layer with borderColor and both
	 * its foreground and border-space layers with fillColors[0]; further array entries are ignored
	 * and an empty array throws ArrayIndexOutOfBoundsException.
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

	public Drawable getDisabledCheckDrawable() {
		return disabledCheckDrawable;
	}

	public void setDisabledCheckDrawable(Drawable disabledCheckDrawable) {
		this.disabledCheckDrawable = disabledCheckDrawable;
	}

	public Drawable getFreecodeSubscribedDrawable() {
		return freecodeSubscribedDrawable;
	}

	public void setFreecodeSubscribedDrawable(Drawable freecodeSubscribedDrawable) {
		this.freecodeSubscribedDrawable = freecodeSubscribedDrawable;
	}
	
}
