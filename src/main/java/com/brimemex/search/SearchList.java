/*
 * An ArrayAdapter over parallel string lists: homeList holds HTML row labels, targetList holds
 * targets and icon holds per-position icon paths. getView recycles rows through ListRowHolder,
 * hides or shows the icon by mode and app type, and gives every row one background selector built
 * from listColors. removeAllData empties the label and target lists and refreshes the list.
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
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

/**
 * HomeList is passed to the superclass, so the row count follows its size; when icons are shown,
 * icon needs an entry for every position.
 */
public class SearchList extends ArrayAdapter {
	private Context ctx;
	private ArrayList<String> homeList, targetList;
	private ArrayList<String> icon;
	int mode;
	private int[] listColors;
	SearchBehavior searchBeh;

	public SearchList(Context ctx, int listviewItem, ArrayList<String> HomeList,
			ArrayList<String> TargetsList, ArrayList<String> Icon, int Mode,
			int[] listColors) throws ResourceNotFoundOrCorruptException {
		super(ctx, listviewItem, HomeList);
		this.ctx = ctx;
		this.homeList = HomeList;
		this.targetList = TargetsList;
		this.icon = Icon;
		this.mode = Mode;
		this.listColors = listColors;
		searchBeh = SearchBehavior.getInstance();

	}

	public void removeAllData() {
		if (targetList != null) {
			targetList.clear();
		}
		if (homeList != null) {
			// homeList is the list the superclass holds, so clearing it is what empties the
			// adapter; the icon list is left as is.
			homeList.clear();
		}

		this.notifyDataSetChanged();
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
			convertView = layoutInflater.inflate(R.layout.search_list_item, parent,
					false);
			rowHolder = new ListRowHolder();
			rowHolder.txtMainlabel = (TextView) convertView
					.findViewById(R.id.txtMainlabel);
			rowHolder.imgNavigator = (ImageView) convertView
					.findViewById(R.id.imgNavigator);
			rowHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

			// Applied once per inflated view; nothing in getView changes it afterwards, so
			// recycled rows keep it.
			rowHolder.txtMainlabel.setTextColor(ResourceManager
					.createSelectorsForTextView(searchBeh
							.getSearchListTextColor()));
			convertView.setTag(rowHolder);

		} else {
			rowHolder = (ListRowHolder) convertView.getTag();
		}

		rowHolder.txtMainlabel.setText(Html.fromHtml(homeList.get(position)));

		switch (mode) {
		case 0:
			rowHolder.imgIcon.setVisibility(View.GONE);
			break;
		case 1:
			// In mode 1 only association apps show an icon, taken from the icon list at the same
			// position as the label.
			if (!AppCommonUI.getInstance().isAssociationApp()) {
				rowHolder.imgIcon.setVisibility(View.GONE);

			} else {
				rowHolder.imgIcon.setVisibility(View.VISIBLE);
				Constants.getBitmapsHolder().setBitmap(rowHolder.imgIcon,
						icon.get(position));

			}
			break;
		default:
			break;
		}

		// Every row gets the same selector, with no per-item enabled state, unlike SearchDBList.
		ResourceManager.setDrawable(convertView,
				ResourceManager.createSelectors(listColors));

		return convertView;

	}

	static class ListRowHolder {
		TextView txtMainlabel;
		ImageView imgIcon;
		ImageView imgNavigator;
	}
}
