/*
 * Adapts fixed string arrays to an ExpandableListView. groupParents gives the group labels,
 * groupChilds the child labels for each group, and childIcons a code for each child that picks its
 * country tag. Each row view is inflated once and then reused through a ListRowHolder tag, and the
 * styling behaviors are applied again every time a row is bound. Group 0 is special: its label has
 * its own colour, and when showBBNews is set its children are news items whose text carries a
 * language prefix. showBBNews and flagImages are read on every bind, so a change shows on the next
 * redraw.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.BBtoolsBehaviour;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

/**
 * This is the custom Adapter for showing the contents in the expandabale list
 * under Toolbar of the Activity
 * 
 * 
 */
public class Tools extends BaseExpandableListAdapter {
	/**
	 * Working copy of the current news child's text. getChildView sets it and setFlagImages trims
	 * it, so it carries state between those two calls.
	 */
	private String country;
	private boolean showBBNews;
	private boolean flagImages;
	/**
	 * groupParents, groupChilds and childIcons are indexed by the same group and child positions;
	 * with flag images on, childIcons must cover every child outside the news group.
	 */
	private final String[] groupParents;
	private final String[][] groupChilds;
	private final String[][] childIcons;
	private Activity activity;
	private BitmapsHolder bitmapsHolder;
	private BBtoolsBehaviour bbToolsBehavior;
	private ViewBehavior groupViewBehavior;
	private ViewBehavior childViewBehavior;
	private TextViewBehavior groupTextBehavior;
	private TextViewBehavior childTextBehavior;

	public Tools(final Activity activity, final String[] groupParents, final String[][] groupChilds, final String[][] childicons, final ButtonBehavior groupViewBehavior,
			final ButtonBehavior childViewBehavior) {
		this.activity = activity;
		this.groupParents = groupParents;
		this.groupChilds = groupChilds;
		childIcons = childicons;
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
		bbToolsBehavior = BBtoolsBehaviour.getInstance();
		this.groupViewBehavior = groupViewBehavior;
		this.childViewBehavior = childViewBehavior;
		// The text behaviors are built once from the row behaviors' text attributes and reused for
		// every row.
		groupTextBehavior = new TextViewBehavior(groupViewBehavior.getText(), groupViewBehavior.getTextColor(), groupViewBehavior.getTextSize(), null, groupViewBehavior.getStyle());
		childTextBehavior = new TextViewBehavior(childViewBehavior.getText(), childViewBehavior.getTextColor(), childViewBehavior.getTextSize(), null, childViewBehavior.getStyle());
	}

	public Object getChild(final int groupPosition, final int childPosition) {
		return groupChilds[groupPosition][childPosition];
	}

	public long getChildId(final int groupPosition, final int childPosition) {
		return 0;
	}

	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListRowHolder holder = null;
		// Only a freshly inflated view gets its holder filled; a recycled view already carries its
		// holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tools_child_list_item, parent, false);
			holder = new ListRowHolder();
			holder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
			holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
			holder.imgCountryicon = (ImageView) convertView.findViewById(R.id.imgCountryIcon);
			holder.txtCountry = (TextView) convertView.findViewById(R.id.txtCountryIcon);
			convertView.setTag(holder);
		} else {
			holder = (ListRowHolder) convertView.getTag();
		}
		// if it is BB News module or not
		if (groupPosition == 0 && showBBNews) {
			// News branch: no arrow, and the country tag comes from the prefix of the child text
			// instead of childIcons.
			holder.imgNavigator.setVisibility(View.GONE);
			holder.imgCountryicon.setVisibility(View.GONE);
			// country must be set before setFlagImages reads and strips its prefix; the label set
			// afterwards shows the stripped text.
			country = getChild(groupPosition, childPosition).toString();
			setFlagImages(holder, groupPosition, childPosition);
			holder.txtMainlabel.setText(country);
		} else {
			// Both icons are made visible again because a recycled row may have had them hidden by
			// the news branch.
			holder.imgCountryicon.setVisibility(View.VISIBLE);
			holder.imgNavigator.setVisibility(View.VISIBLE);
			bitmapsHolder.setBitmap(holder.imgNavigator, Constants.getBBWorldViewImagesPath() + "/" + AppCommonUI.getInstance().getNextArrowImage(), activity.getResources().getInteger(R.integer.icon_height));
			setFlagImages(holder, groupPosition, childPosition);
			holder.txtMainlabel.setText(getChild(groupPosition, childPosition).toString());
		}

		childTextBehavior.apply(holder.txtMainlabel);
		childViewBehavior.apply(convertView);
		// The left padding comes from the first stroke width entry, converted to dp; the other
		// three sides are set to zero.
		final int dpSideSpacing = Constants.getDpValue(childViewBehavior.getStrokeWidth()[0]);
		convertView.setPadding(dpSideSpacing, 0, 0, 0);

		return convertView;
	}

	/**
	 * Description: Set drawables for the language based on the content
	 * 
	 * @param holder
	 * @param groupPosition
	 * @param childPosition
	 * 
	 */
	private void setFlagImages(final ListRowHolder holder, final int groupPosition, final int childPosition) {
		// Without flag images the icon is hidden and its layout width is shrunk to 1 pixel.
		if (!flagImages) {
			holder.imgCountryicon.setVisibility(View.GONE);
			holder.imgCountryicon.getLayoutParams().width = 1;
		} else if (groupPosition == 0 && showBBNews) {
			if (Constants.LANGUAGE_NAME.equals("DE")) {
				if (country.startsWith("E#")) {
					holder.txtCountry.setText("[USA]");
				} else if (country.startsWith("G#")) {
					holder.txtCountry.setText("[DE]");
				} else {
					holder.imgCountryicon.setVisibility(View.GONE);
				}
				// Runs only when the language is DE and keeps the text between the two-character
				// prefix and the last "#": "E#Headline#x" becomes "Headline". In other languages
				// the full text stays.
				country = country.substring(2, country.lastIndexOf("#"));
			}
		} else if (childIcons[groupPosition][childPosition].equals("E")) {
			// Outside the news group the code "E" gives the "[USA]" tag, and any other code gives
			// "[DE]".
			holder.txtCountry.setText("[USA]");
		} else {
			holder.txtCountry.setText("[DE]");
		}

	}

	public int getChildrenCount(final int groupPosition) {
		// A null child array counts as no children, so getGroupView shows the plus image for that
		// group.
		if (groupChilds[groupPosition] != null) {
			return groupChilds[groupPosition].length;
		}
		return 0;
	}

	public Object getGroup(final int groupPosition) {
		return groupParents[groupPosition];
	}

	public int getGroupCount() {
		return groupParents.length;
	}

	public long getGroupId(final int groupPosition) {
		// Group ids are the positions, and hasStableIds reports them as stable.
		return groupPosition;
	}

	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListRowHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tools_parent_list_item, parent, false);
			holder = new ListRowHolder();
			holder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
			holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
			convertView.setTag(holder);
		} else {
			holder = (ListRowHolder) convertView.getTag();
		}

		holder.txtMainlabel.setText(getGroup(groupPosition).toString());

		// The plus image is used for groups without children or collapsed ones; the minus image
		// only for an expanded group with children.
		if (getChildrenCount(groupPosition) == 0) {
			bitmapsHolder.setBitmap(holder.imgNavigator, Constants.getBBWorldViewImagesPath() + "/" + bbToolsBehavior.getPlusImage());
		} else {
			if (!isExpanded) {
				bitmapsHolder.setBitmap(holder.imgNavigator, Constants.getBBWorldViewImagesPath() + "/" + bbToolsBehavior.getPlusImage());
			} else {
				bitmapsHolder.setBitmap(holder.imgNavigator, Constants.getBBWorldViewImagesPath() + "/" + bbToolsBehavior.getMinusImage());
			}
		}

		groupTextBehavior.apply(holder.txtMainlabel);
		groupViewBehavior.apply(convertView);
		// Runs after the behaviors are applied, so these colours win over any colour they set;
		// group 0 gets its own colour.
		if (groupPosition == 0) {
			holder.txtMainlabel.setTextColor(Color.parseColor("#ff554b"));
		} else {
			holder.txtMainlabel.setTextColor(Color.parseColor("#363D47"));
		}

		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	/**
	 * Description: Created viewholder class for the Tools
	 */
	static class ListRowHolder {
		/**
		 * Group rows fill only txtMainlabel and imgNavigator; txtCountry and imgCountryicon stay
		 * null there and are used only by child rows.
		 */
		TextView txtMainlabel;
		TextView txtCountry;
		ImageView imgCountryicon;
		ImageView imgNavigator;
	}

	/**
	 * @return the showBBNews
	 */
	public boolean isShowBBNews() {
		return showBBNews;
	}

	/**
	 * @param showBBNews
	 *            the showBBNews to set
	 */
	public void setShowBBNews(final boolean showBBNews) {
		this.showBBNews = showBBNews;
	}

	/**
	 * @return the flagImages
	 */
	public boolean isFlagImages() {
		return flagImages;
	}

	/**
	 * @param flagImages
	 *            the flagImages to set
	 */
	public void setFlagImages(final boolean flagImages) {
		this.flagImages = flagImages;
	}
}
