/*
 * Styles are settled once, in the constructor: first the common ones from AppCommonUI, then any
 * kind named in tabsAttributes replaces them. setTabContainer must run before setSelection or
 * setClickListeners, because both read the container it stores. It fills in the titles and then
 * deselects every tab. Each call to setSelection restyles all tabs from the three style pairs,
 * chosen by each tab's position.
 */
package com.brimemex.appbehavior;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.viewBehavior.ButtonBehavior;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of tabs in a header. Tab i is child i of the container; a missing child is added as a
 * Button. Simple tabs all share one style; otherwise the first tab takes the left style, the last
 * the right style and any between them the simple style. Styles come from the view's
 * "tabsAttributes", else from those in appCommonUI.
 */
public class TabBehavior extends Behavior {

	private boolean simpleTab;
	private ButtonBehavior simpleSelected, simpleDeSelected;
	private ButtonBehavior leftSelected, leftDeSelected;
	private ButtonBehavior rightSelected, rightDeSelected;
	private ViewGroup tabContainer;
	/**
	 * The number of titles. Only the first tabCount children are titled and styled.
	 */
	private int tabCount;

	public TabBehavior(boolean simpleTab) {
		this.simpleTab = simpleTab;
		// Any of these styles may be null; setSelection leaves a tab with a null style unchanged.
		AppCommonUI appCommonUI = AppCommonUI.getInstance();
		simpleSelected = appCommonUI.getSimpleSelectedTab();
		simpleDeSelected = appCommonUI.getSimpleDeSelectedTab();
		leftSelected = appCommonUI.getLeftSelectedTab();
		leftDeSelected = appCommonUI.getLeftDeSelectedTab();
		rightSelected = appCommonUI.getRightSelectedTab();
		rightDeSelected = appCommonUI.getRightDeSelectedTab();
	}

	/**
	 * The styles named in tabsAttributes replace the common ones.
	 */
	public TabBehavior(boolean simpleTab, JSONObject tabsAttributes) throws JSONException {
		this(simpleTab);
		// optJSONObject returns null for an absent key, so that kind keeps its common style. When
		// the key is present, getJSONObject requires both the selected and the deselected entries,
		// or a JSONException aborts the constructor.
		JSONObject tab = tabsAttributes.optJSONObject(AppCommonUI.SIMPLE_TAB);
		if (tab != null) {
			simpleSelected = new ButtonBehavior(tab.getJSONObject(AppCommonUI.TAB_SELECTED));
			simpleDeSelected = new ButtonBehavior(tab.getJSONObject(AppCommonUI.TAB_DESELECTED));
		}
		tab = tabsAttributes.optJSONObject(AppCommonUI.TAB_LEFT);
		if (tab != null) {
			leftSelected = new ButtonBehavior(tab.getJSONObject(AppCommonUI.TAB_SELECTED));
			leftDeSelected = new ButtonBehavior(tab.getJSONObject(AppCommonUI.TAB_DESELECTED));
		}
		tab = tabsAttributes.optJSONObject(AppCommonUI.TAB_RIGHT);
		if (tab != null) {
			rightSelected = new ButtonBehavior(tab.getJSONObject(AppCommonUI.TAB_SELECTED));
			rightDeSelected = new ButtonBehavior(tab.getJSONObject(AppCommonUI.TAB_DESELECTED));
		}
	}

	/**
	 * Puts the titles on the tabs, all deselected, and hides any further children.
	 */
	public void setTabContainer(ViewGroup container, ArrayList<String> titles) {
		tabContainer = container;
		tabCount = titles.size();
		for (int i = 0; i < tabCount; i++) {
			// Added Buttons have width 0 and weight 1, so they share the row width equally. For
			// example, three titles in a container with one child add two Buttons.
			if (i >= container.getChildCount()) {
				Button button = new Button(container.getContext());
				button.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
				container.addView(button);
			}
			View tab = container.getChildAt(i);
			// Buttons are TextViews and get their titles. Other child types keep their content but
			// are still styled.
			if (tab instanceof TextView) {
				((TextView) tab).setText(titles.get(i));
			}
		}
		// Children beyond the title count are set to GONE, so they take no space in the row.
		for (int i = tabCount; i < container.getChildCount(); i++) {
			container.getChildAt(i).setVisibility(View.GONE);
		}
		// -1 matches no index, so every tab gets its deselected style.
		setSelection(-1);
	}

	public void setClickListeners(int tabIndex, View.OnClickListener listener) {
		tabContainer.getChildAt(tabIndex).setOnClickListener(listener);
	}

	/**
	 * Styles tab index as selected and every other tab as deselected.
	 */
	public void setSelection(int index) {
		for (int i = 0; i < tabCount; i++) {
			View tab = tabContainer.getChildAt(i);
			ButtonBehavior style;
			// Non-simple tabs, three of them: index 0 uses the left style, 1 the simple style and
			// 2 the right style. With two tabs there is only left and right. A single tab always
			// uses the simple style.
			if (simpleTab || tabCount == 1 || (i > 0 && i < tabCount - 1)) {
				style = i == index ? simpleSelected : simpleDeSelected;
			} else if (i == 0) {
				style = i == index ? leftSelected : leftDeSelected;
			} else {
				style = i == index ? rightSelected : rightDeSelected;
			}
			if (style != null) {
				style.apply(tab);
			}
		}
	}
}
