/*
 * An ArrayAdapter that shows SearchItem rows with the search_list_item layout. getView reuses row
 * views through a ListRowHolder stored as the view tag. It sets the label from the item's HTML
 * name, chooses the icon by mode and styles the row by the item's accessibility flag: 0 gives
 * dimmed disabled colors, 1 normal colors. The adapter and the caller share one items list, and
 * removeAllData clears that list and refreshes the view.
 */
package com.brimemex.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.toc_module.DrawableManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class SearchDBList extends ArrayAdapter<SearchItem> {
	private final Context ctx;
	/**
	 * The same list object is handed to the superclass, so clearing it here also empties what the
	 * adapter reports.
	 */
	private final ArrayList<SearchItem> searchedItems;
	private SearchItem searchItem;
	/**
	 * In mode 0 the icon view is hidden; in mode 1 it shows the item's product icon path; other
	 * values leave the icon untouched.
	 */
	int mode;
	/**
	 * Each array is turned into a selector by ResourceManager.createSelectors; only element 0 of
	 * the text color arrays is read.
	 */
	private int[] listTextColors, listDisableColors, listColors, listTextDisableColors;
	SearchBehavior searchBeh;

	public SearchDBList(Context context, int resourceId,
			ArrayList<SearchItem> itemsArray, int mode, int[] listColors,
			int[] listDisableColors, int[] listTextColors,
			int[] listTextDisableColors)
			throws ResourceNotFoundOrCorruptException {
		super(context, resourceId, itemsArray);
		this.ctx = context;
		this.searchedItems = itemsArray;
		this.mode = mode;
		this.listColors = listColors;
		this.listDisableColors = listDisableColors;
		this.listTextColors = listTextColors;
		this.listTextDisableColors = listTextDisableColors;
		searchBeh = SearchBehavior.getInstance();
	}

	public void removeAllData() {
		if (searchedItems != null) {
			searchedItems.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public SearchItem getItem(int x) {
		return super.getItem(x);
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListRowHolder rowHolder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.search_list_item,
					parent, false);
			rowHolder = new ListRowHolder();
			rowHolder.txtMainlabel = (TextView) convertView
					.findViewById(R.id.txtMainlabel);
			rowHolder.imgNavigator = (ImageView) convertView
					.findViewById(R.id.imgNavigator);
			rowHolder.imgIcon = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			// Set once per inflated view; the accessibility switch below then replaces this color
			// for items flagged 0 or 1.
			rowHolder.txtMainlabel.setTextColor(ResourceManager
					.createSelectorsForTextView(searchBeh
							.getSearchListTextColor()));

			convertView.setTag(rowHolder);

		} else {
			rowHolder = (ListRowHolder) convertView.getTag();
		}

		// The item of the row being bound is stored in a field, but it is only read within this
		// call.
		searchItem = searchedItems.get(position);

		rowHolder.txtMainlabel.setText(Html
				.fromHtml(searchItem.search_entry_name));

		switch (mode) {
		case 0:
			rowHolder.imgIcon.setVisibility(View.GONE);
			// The view is hidden, yet it still receives the guideline bitmap for the item's
			// product id at xxxhdpi.
			Constants.getBitmapsHolder().setBitmap(rowHolder.imgIcon,
					DrawableManager.getGuidelineDrawableBitmapPath(0,
							searchItem.getProduct_id(), null, "xxxhdpi", ctx));
			break;
		case 1:
			if (!AppCommonUI.getInstance().isAssociationApp()) {
				rowHolder.imgIcon.setVisibility(View.VISIBLE);
				// searchIndexEntries and globalTextSearchIndexEntries fill the icon path with the
				// product id, so that id is what gets passed here.
				Constants.getBitmapsHolder().setBitmap(rowHolder.imgIcon,
						searchItem.getProduct_icon_path());

			} else {
				rowHolder.imgIcon.setVisibility(View.VISIBLE);
				Constants.getBitmapsHolder().setBitmap(rowHolder.imgIcon,
						searchItem.getProduct_icon_path());

			}
			break;
		default:
			break;
		}
		// Recycled views keep the previous row's colors and alpha, so both must be set on every
		// bind. A flag other than 0 or 1 leaves whatever styling the recycled view last had.
		switch (searchItem.is_Accessible()) {
		case 0:
			ResourceManager.setDrawable(convertView, ResourceManager
					.createSelectors(listDisableColors));
			rowHolder.txtMainlabel.setTextColor(listTextDisableColors[0]);
			rowHolder.txtMainlabel.setAlpha(0.4f);
			rowHolder.imgNavigator.setAlpha(0.4f);
			break;
		case 1:
			ResourceManager.setDrawable(convertView,
					ResourceManager.createSelectors(listColors));
			rowHolder.txtMainlabel.setTextColor(listTextColors[0]);
			rowHolder.txtMainlabel.setAlpha(1f);
			rowHolder.imgNavigator.setAlpha(1f);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ListRowHolder {
		TextView txtMainlabel;
		ImageView imgIcon;
		ImageView imgNavigator;
	}

}
