/*
 * Reads the DrugView section of the shared behavioral file into display settings: the header part
 * through HeaderBehavior, an HTML page name, and background info from BackgroundViewHandler. The
 * expand and collapse image names come from AppCommonUI. Each construction parses the section
 * again, because this class has no singleton. A JSONException is logged and rethrown as
 * ResourceNotFoundOrCorruptException.
 */
package com.brimemex.appbehavior;

import android.content.Context;
import android.view.Gravity;

import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickDrugViewBehaviour extends HeaderBehavior {

	public static final String IMPRINT = "DrugView";
	public static final String HTML_PAGE_NAME = "htmlPageName";
	Context context;
	private String ExpandImg; 
	private String CollapseImg;

	/**
	 * Starts as true and is not read from the file; only setExpandButton changes it.
	 */
	private boolean expandButton = true; 
	private String htmlPageName;
	private CustomViewBehavior backgroundImageInfo;


	public QuickDrugViewBehaviour() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(), IMPRINT);
		try {
			/*main behavioural file object*/
			JSONObject jObject = BehavioralFileObject.getInstance()
					.getJSONObject(IMPRINT);
			// Stored without an extension; getHtmlPageName appends ".html" when it is read.
			this.setHtmlPageName(jObject.getString(HTML_PAGE_NAME));
			AppCommonUI instance = AppCommonUI.getInstance();
			this.setExpandImg(instance.getExpandButtonImage());
			this.setCollapseImg(instance.getCollapseButtonImage());

			/*init background view*/
			this.setBackgroundImageInfo(BackgroundViewHandler.init(jObject));
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}

	}



	/**
	 * This method returns the Navigation Bar background color.
	 * 
	 * @return NavigationBarColors
	 */
	public NavigationBarColors getLevelBarColor() {
		// Same layout as the product navigation bar, except that the style argument is fixed at 0
		// and not taken from the title.
		return new NavigationBarColors(0, 0, getNavigationBarTitle()
				.getTextColor(), Gravity.CENTER, getNavigationBarTitle()
				.getTextSize(), getMainNavBar().getBgColor(), null, 0);
	}


	public CustomViewBehavior getBackgroundImageInfo() {
		return backgroundImageInfo;
	}



	public void setBackgroundImageInfo(CustomViewBehavior backgroundImageInfo) {
		this.backgroundImageInfo = backgroundImageInfo;
	}



	public String getExpandImg() {
		return ExpandImg;
	}



	public void setExpandImg(String expandImg) {
		ExpandImg = expandImg;
	}



	public String getCollapseImg() {
		return CollapseImg;
	}



	public void setCollapseImg(String collapseImg) {
		CollapseImg = collapseImg;
	}



	public String getHtmlPageName() {
		// Appends the extension on every read: a stored "intro" gives "intro.html", and a null
		// name gives "null.html".
		return htmlPageName+".html";
	}



	public void setHtmlPageName(String htmlPageName) {
		this.htmlPageName = htmlPageName;
	}



	public boolean isExpandButton() {
		return expandButton;
	}



	public void setExpandButton(boolean expandButton) {
		this.expandButton = expandButton;
	}

}
