package com.brimemex.appbehavior;

import android.text.Html;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ImageButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header settings for one screen, read from the sub-object of the behavior JSON named by the type
 * passed to the constructor.
 */
public class HeaderBehavior  extends NavigationButtonBehavior {

	public static final String TITLE = "title";
	public static final String BACK_ICON = "back";
	public static final String CLIENT_ICON = "ClientIcon";
	public static final String IS_SIMPLE_TAB = "isSimpleTab";

	/**
	 * background color behavior
	 */
	protected ViewBehavior bgBehavior;
	
	
	/**
	 * title of the activity
	 */
	protected String Title;
	
	/**
	 * title of navigation bar
	 */
	protected TextViewBehavior navigationBarTitle;
	
	/**
	 * sub title of navigation bar
	 */
	protected TextViewBehavior navigationBarSubTitle;
	
	/**
	 * client icon info
	 */
	protected ImageButtonBehavior ClientIconInfo;
	
	/**
	 * navigation bar
	 */
	protected ViewBehavior mainNavBar;

	/**
	 * true if simple tab
	 */
	protected boolean simpleTab;
	
	/**
	 * the tab behavior
	 */
	protected TabBehavior tabBehavior;
	
	/**
	 * target that defines current view behavior configurations in the json file
	 */
	protected String target;
	
	/**
	 * init header behavior 
	 * @param jsonObj
	 * @param type
	 * @throws ResourceNotFoundOrCorruptException 
	 */
	public HeaderBehavior(JSONObject jsonObj,String type) throws ResourceNotFoundOrCorruptException {	
		// The parent constructor runs first, so getRightViewsNames() below can already be used
		// when deciding on the client icon.
		super(jsonObj, type);
		try {
			target = type;
			AppCommonUI appCommonInstance= AppCommonUI.getInstance();
			// getJSONObject throws when the type key is absent; that JSONException becomes a
			// ResourceNotFoundOrCorruptException.
			JSONObject headerJson = jsonObj.getJSONObject(type);
			 // get background color info
			JSONArray array = headerJson.optJSONArray("bgColor");
			int bgColor[] = getColors(array);
			// bgBehavior stays null when getColors gives null, so callers of getBgBehavior must
			// allow for a missing background.
			if (bgColor !=null)
				bgBehavior = new ViewBehavior(bgColor);
			
			// optString gives an empty string when "title" is missing, so the title bar is then
			// set to empty text rather than failing.
			Title = headerJson.optString(TITLE);
			
			navigationBarTitle = appCommonInstance.getNavigationTitleBar();
			// The title may hold HTML markup; it is rendered and only the plain text is put on the
			// bar.
			navigationBarTitle.setText(Html.fromHtml(Title).toString());
			navigationBarSubTitle = appCommonInstance.getNavigationSubTitleBar();
			// A missing "isSimpleTab" key reads as false.
			simpleTab= headerJson.optBoolean(IS_SIMPLE_TAB);
			mainNavBar = appCommonInstance.getNavigationComponent("mainBar");
			// ClientIconInfo is filled only when "client" is among the right-side views; otherwise
			// it stays null.
			if(getRightViewsNames().contains("client")){
				ClientIconInfo = (ImageButtonBehavior) appCommonInstance.getNavigationComponent("client");
			}
			
			JSONObject tabsJson = headerJson.optJSONObject("tabsAttributes");
			// Without a "tabsAttributes" object, the tab behavior is still created, using only the
			// simple-tab flag.
			if(tabsJson != null){
				tabBehavior = new TabBehavior(simpleTab,tabsJson);
			}else{
				tabBehavior = new TabBehavior(simpleTab);
			}
		} catch (JSONException jsone) {
			// The exception is logged before being rethrown, so the message appears in the log
			// even if the caller swallows it.
			LogCatManager.printLog(jsone);
			throw new ResourceNotFoundOrCorruptException(jsone.getMessage());
		}	
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * @return the navigationBarTitle
	 */
	public TextViewBehavior getNavigationBarTitle() {
		return navigationBarTitle;
	}

	/**
	 * @param navigationBarTitle the navigationBarTitle to set
	 */
	public void setNavigationBarTitle(TextViewBehavior navigationBarTitle) {
		this.navigationBarTitle = navigationBarTitle;
	}

	/**
	 * @return the mainNavBar
	 */
	public ViewBehavior getMainNavBar() {
		return mainNavBar;
	}

	/**
	 * @param mainNavBar the mainNavBar to set
	 */
	public void setMainNavBar(ViewBehavior mainNavBar) {
		this.mainNavBar = mainNavBar;
	}

	/**
	 * @return the clientIconInfo
	 */
	public ImageButtonBehavior getClientIconInfo() {
		return ClientIconInfo;
	}

	/**
	 * @param clientIconInfo the clientIconInfo to set
	 */
	public void setClientIconInfo(ImageButtonBehavior clientIconInfo) {
		ClientIconInfo = clientIconInfo;
	}

	/**
	 * @return the simpleTab
	 */
	public boolean isSimpleTab() {
		return simpleTab;
	}

	/**
	 * @param simpleTab the simpleTab to set
	 */
	public void setSimpleTab(boolean simpleTab) {
		this.simpleTab = simpleTab;
	}

	/**
	 * @return the tabBehavior
	 */
	public TabBehavior getTabBehavior() {
		return tabBehavior;
	}

	/**
	 * @param tabBehavior the tabBehavior to set
	 */
	public void setTabBehavior(TabBehavior tabBehavior) {
		this.tabBehavior = tabBehavior;
	}

	/**
	 * @return the bgBehavior
	 */
	public ViewBehavior getBgBehavior() {
		return bgBehavior;
	}

	/**
	 * @return the navigationBarSubTitle
	 */
	public TextViewBehavior getNavigationBarSubTitle() {
		return navigationBarSubTitle;
	}

	/**
	 * @param navigationBarSubTitle the navigationBarSubTitle to set
	 */
	public void setNavigationBarSubTitle(TextViewBehavior navigationBarSubTitle) {
		this.navigationBarSubTitle = navigationBarSubTitle;
	}

	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}
}
