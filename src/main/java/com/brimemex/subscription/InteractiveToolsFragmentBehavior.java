/*
 * Reads the display settings of the interactive tools screen from the shared behaviour JSON and
 * serves them through a lazily created singleton. The private constructor parses the
 * interactiveToolsView section: the search bar colour and text box style, whether search is shown,
 * a subscription id and the two tab titles. clear drops the instance, so the next getInstance
 * parses the section again.
 */
package com.brimemex.subscription;

import com.brimemex.appbehavior.BehavioralFileObject;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.viewBehavior.EditTextBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveToolsFragmentBehavior extends HeaderBehavior {
	private static InteractiveToolsFragmentBehavior instance;
	public static final String INTERACTIVE_TOOLS_VIEW = "interactiveToolsView";
	public static final String SEARCH_BAR = "searchBar";
	public static final String SEARCH_TEXT_BOX = "searchTextBox";
	public static final String TOOLS_SUBSCRIPTION_ID = "toolsSubscriptionId";
	public static final String SYSTEMATIC_TOOL_TAB_TITLE = "systematicToolTabTitle";
	public static final String ALPHABETIC_TOOL_TAB_TITLE = "alphabeticToolTabTitle";

	private ViewBehavior searchBackBar;
	private EditTextBehavior searchEditTextBehavior;
	private boolean searchEnable;
	private String toolsSubscriptionId;
	private String systematicToolTabTitle;
	private String alphabeticToolTabTitle;

	/**
	 * Only passes the object to HeaderBehavior, so the search fields below stay null or false
	 * unless the setters assign them.
	 */
	public InteractiveToolsFragmentBehavior(JSONObject jsonFileObject, String Path) throws ResourceNotFoundOrCorruptException {
		super(jsonFileObject, Path);
	}

	private InteractiveToolsFragmentBehavior() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(), INTERACTIVE_TOOLS_VIEW);
		try {
			JSONObject interactiveToolsViewObject = BehavioralFileObject.getInstance().getJSONObject(
					INTERACTIVE_TOOLS_VIEW);
			JSONObject searchBarObject = interactiveToolsViewObject.getJSONObject(SEARCH_BAR);
			// getJSONObject, getJSONArray, getBoolean and getString throw JSONException when a key
			// is missing, and the catch turns it into a RuntimeException. The tab titles use
			// optString, so a missing title does not throw.
			searchBackBar = new ViewBehavior(getColors(searchBarObject.getJSONArray("bgColor")));
			searchEditTextBehavior = new EditTextBehavior(searchBarObject.getJSONObject(SEARCH_TEXT_BOX));
			searchEnable = searchBarObject.getBoolean("enable");

			toolsSubscriptionId = interactiveToolsViewObject.getString(TOOLS_SUBSCRIPTION_ID);

			systematicToolTabTitle = interactiveToolsViewObject.optString(SYSTEMATIC_TOOL_TAB_TITLE);
			alphabeticToolTabTitle = interactiveToolsViewObject.optString(ALPHABETIC_TOOL_TAB_TITLE);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * If construction throws ResourceNotFoundOrCorruptException, the trace is printed and null is
	 * returned. instance stays null, so the next call tries again.
	 */
	public static InteractiveToolsFragmentBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new InteractiveToolsFragmentBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * The next getInstance builds a new instance from the current behaviour file object.
	 */
	public static void clear() {
		instance = null;
	}

	public ViewBehavior getSearchBackBar() {
		return searchBackBar;
	}

	public void setSearchBackBar(ViewBehavior searchBackBar) {
		this.searchBackBar = searchBackBar;
	}

	public EditTextBehavior getSearchEditTextBehavior() {
		return searchEditTextBehavior;
	}

	public void setSearchEditTextBehavior(EditTextBehavior searchEditTextBehavior) {
		this.searchEditTextBehavior = searchEditTextBehavior;
	}

	public boolean isSearchEnable() {
		return searchEnable;
	}

	public void setSearchEnable(boolean searchEnable) {
		this.searchEnable = searchEnable;
	}

	public String getToolsSubscriptionId() {
		return toolsSubscriptionId;
	}

	public void setToolsSubscriptionId(String toolsSubscriptionId) {
		this.toolsSubscriptionId = toolsSubscriptionId;
	}

	public String getSystematicToolTabTitle() {
		return systematicToolTabTitle;
	}

	public void setSystematicToolTabTitle(String systematicToolTabTitle) {
		this.systematicToolTabTitle = systematicToolTabTitle;
	}

	public String getAlphabeticToolTabTitle() {
		return alphabeticToolTabTitle;
	}

	public void setAlphabeticToolTabTitle(String alphabeticToolTabTitle) {
		this.alphabeticToolTabTitle = alphabeticToolTabTitle;
	}

}
