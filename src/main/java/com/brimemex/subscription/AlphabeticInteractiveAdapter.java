/*
 * Shows the shared list of interactive tools as rows and filters it by a search term. The adapter
 * keeps two references: originalCopy, the full list it was built with, and listHolder, which
 * getCount, getItem and getView read and which each filter result replaces. A match is highlighted
 * by writing a font tag into the item's own name. So the plain name of every item is kept in a
 * static identity map and written back on construction and before each search.
 */
package com.brimemex.subscription;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.toc_module.ToolInfoProfile;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphabeticInteractiveAdapter extends ArrayAdapter<ToolInfo> implements Filterable {
	private LayoutInflater inflater;
	private AppCommonUI commonUI;
	BitmapsHolder bitmapsHolder;

	private ArrayList<ToolInfo> listHolder;
	private ArrayList<GuidelineItem> productList;
	private ToolInfoProfile toolInfoProfile;

	private ArrayList<ToolInfo> originalCopy;

	/**
	 * Static, because the items come from the shared ToolsHandler list and outlive this adapter.
	 */
	private static final Map<ToolInfo, String> plainNames = new IdentityHashMap<ToolInfo, String>();

	/**
	 * Returns the item's plain name and writes it back onto the item. The first call for an item
	 * records whatever name it holds at that moment, so it must run before any markup is written,
	 * which is why the constructor calls it for every item. Keys are compared by identity, so two
	 * items with equal content keep separate entries.
	 */
	private String plainName(ToolInfo info) {
		String plain = plainNames.get(info);
		if (plain == null) {
			plain = info.getNameTree();
			plainNames.put(info, plain);
		}
		info.setNameTree(plain);
		return plain;
	}

	public AlphabeticInteractiveAdapter(Activity context, int resource, ArrayList<ToolInfo> data) {
		super(context, resource, data);
		this.listHolder = data;
		// Both fields point at the caller's list itself, so a filter result replaces listHolder
		// and leaves the full list in place.
		originalCopy = data;
		for (ToolInfo item : data) {
			plainName(item);
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		commonUI = AppCommonUI.getInstance();
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(context);
		toolInfoProfile = ToolInfoProfile.getInstance();
		productList = SubjectAreaTOCViewBehaviour.getInstance().getProductsItemList();
	}

	/**
	 * Overridden together with getCount so that rows come from the current filter result, not from
	 * the list given to the superclass.
	 */
	@Override
	public ToolInfo getItem(int position) {
		return listHolder.get(position);
	}

	@Override
	public int getCount() {
		return listHolder.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tools_first_list_item, parent, false);
			holder = new Holder();
			holder.imgToolTypeIcon = (ImageView) convertView.findViewById(R.id.imgGLTocIcon);
			holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
			holder.textToolName = (TextView) convertView.findViewById(R.id.txtChapter);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ToolInfo info = getItem(position);
		TextViewBehavior textViewBehavior = new TextViewBehavior(info.getNameTree(),
				toolInfoProfile.getTextColor()[0], toolInfoProfile.getTextSize()[0], null);
		textViewBehavior.apply(holder.textToolName);
		bitmapsHolder.setBitmap(holder.imgNavigator, Constants.getCommonImagesPath() + "/" + getNavigatorImagePath(-1));
		// The icon file name is the first character of the tool's type icon value plus .png, so a
		// value starting with "c" loads c.png from the cell image folder.
		bitmapsHolder.setBitmapWithoutBound(holder.imgToolTypeIcon, Constants.getTocCellBackgroundImagesPath()
				+ File.separator + info.getInteractiveTypeIcon().substring(0, 1) + ".png");
		convertView.setBackgroundColor(toolInfoProfile.getBgColor()[1]);
		return convertView;
	}

	/**
	 * Maps -1 to next-arrow image 1 and any other value to image 0; getView always passes -1.
	 */
	private String getNavigatorImagePath(int highlighted) {
		if (highlighted == -1) {
			return commonUI.getNextArrowImage(1);
		}
		return commonUI.getNextArrowImage(0);
	}

	class Holder {
		ImageView imgToolTypeIcon;
		TextView textToolName;
		ImageView imgNavigator;
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Runs on the UI thread after performFiltering. The stored list is either a copy
				// of the full list or a new list of matches, never originalCopy itself.
				listHolder = (ArrayList<ToolInfo>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = null;

				// An empty term restores every plain name and shows a shallow copy of the full
				// list, so the markup from the last search is gone.
				if (constraint.toString().equals("")) {
					for (ToolInfo item : originalCopy) {
						plainName(item);
					}
					results = new FilterResults();
					results.values = originalCopy.clone();
					results.count = originalCopy.size();
				} else {

					ArrayList<ToolInfo> filteredData = new ArrayList<ToolInfo>();

					for (ToolInfo psth : originalCopy) {

						// Restoring the plain name first drops markup left by the previous search,
						// so each term is matched against clean text.
						String name = plainName(psth).toLowerCase();

						String filter = constraint.toString().toLowerCase();

						if (name.contains(filter)) {
							// index is the first case-insensitive match, and the same span is cut
							// from the original-case name, quoted and wrapped in a font tag.
							// Example: name "Dosage Calc" and term "calc" give a match at index 7,
							// the span "Calc", and the result "Dosage <font
							// color='blue'>Calc</font>".
							int index = name.indexOf(filter);
							String orignalString = psth.getNameTree();
							// highlight the first match in the tool name
							orignalString = orignalString
									.replaceFirst(
											Pattern.quote(orignalString.substring(index, index + filter.length())),
											Matcher.quoteReplacement("<font color='blue'>"
													+ orignalString.substring(index, index + filter.length())
													+ "</font>"));
							// The marked-up name is written back into the shared item; the plain
							// name is kept aside and restored before each search.
							psth.setNameTree(orignalString);
							filteredData.add(psth);
						}
					}
					results = new FilterResults();
					results.values = filteredData;
					results.count = filteredData.size();
				}

				return results;
			}
		};
	}
}
