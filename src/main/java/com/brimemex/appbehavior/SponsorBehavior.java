/*
 * Builds the sponsor screen header settings as a lazily created singleton from the behavioral JSON
 * object. The parent is given the "sponsor" section first. Then the button images, title size,
 * font family and title color are read from "appCommonUI", and the left button type and title are
 * read from "sponsor". When tablet mode is active, removeNavigationHomeBackObjects runs after all
 * fields are read. JSON errors become ResourceNotFoundOrCorruptException, which getInstance wraps
 * in a RuntimeException. reset() clears the cache.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorBehavior extends HeaderBehavior {

	/**
	 * Integer codes for the left navigation button, derived from the configured text "home",
	 * "back" or anything else.
	 */
	public static final int BUTTON_NONE = -1;
	public static final int BUTTON_HOME = 0;
	public static final int BUTTON_BACK = 1;

	public static final String HOME = "home";
	public static final String BACK = "back";
	public static final String NONE = "none";
	public static final String HEADER_COLOR = "navigationBarColor";
	public static final String TITLE_FONT_COLOR = "navigationBarTitleFontColor";
	public static final String TITLE_FONT_FAMILY = "navigationBarTitleFontFamily";
	public static final String TITLE_SIZE = "navigationBarTitleFontSize";
	public static final String INFOVIEW_CONTROLLER = "InfoViewController";
	public static final String APP_COMMON_UI = "appCommonUI";
	public static final String SPONSOR = "sponsor";
	public static final String NAVIGATION_LEFT_BUTTON_TYPE = "navigationLeftButtonType";
	public static final String TITLE = "title";
	public static final String EXPAND_COLLAPSE_IMG = "expandCollapseImg";
	Context context;

	private static SponsorBehavior instance = null;
	private int TitleSize;
	private String FontFamily;
	private String TitleColor;
	private String BackButtonImg;
	private String HomeButtonImg;
	/**
	 * Never read from the configuration here, so it stays null until setExpandCollapseImg is
	 * called.
	 */
	private String ExpandCollapseImg;
	private int NavigationLeftButtonType;
	private String Title;


	private SponsorBehavior() throws ResourceNotFoundOrCorruptException {
		// The parent constructor receives the same behavioral object and section key before this
		// constructor reads its own fields.
		super(BehavioralFileObject.getInstance(), SPONSOR);

		JSONObject obj = BehavioralFileObject.getInstance();
		try {
			JSONObject appCommonUI				= obj.getJSONObject(APP_COMMON_UI);
			// Each image name sits under navigationBackButton, then homeButton or backButton, then
			// "imgName". Any missing level throws.
			HomeButtonImg						= appCommonUI.getJSONObject("navigationBackButton").getJSONObject("homeButton").getString("imgName");
			BackButtonImg						= appCommonUI.getJSONObject("navigationBackButton").getJSONObject("backButton").getString("imgName");
			TitleSize							= appCommonUI.getInt(TITLE_SIZE);
			FontFamily							= appCommonUI.getString(TITLE_FONT_FAMILY);
			TitleColor							= appCommonUI.getString(TITLE_FONT_COLOR);

			JSONObject infoViewController		= obj.getJSONObject(SPONSOR);

			// The match is exact and case-sensitive, so "Home" or "" maps to BUTTON_NONE. A
			// missing key still throws JSONException.
			if(infoViewController.getString(NAVIGATION_LEFT_BUTTON_TYPE).equals(HOME)){
				NavigationLeftButtonType = BUTTON_HOME;
			}else if(infoViewController.getString(NAVIGATION_LEFT_BUTTON_TYPE).equals(BACK)){
				NavigationLeftButtonType = BUTTON_BACK;
			}else{
				NavigationLeftButtonType = BUTTON_NONE;
			}
			Title								= infoViewController.getString(TITLE);
			// The check uses the static Constants.context and runs only after every field has been
			// read successfully.
			if(AppViewType.getInstance(Constants.context).isTabletModeActivated())
			{
				removeNavigationHomeBackObjects();
			}
		}
		catch (JSONException e) {
			// Only JSON errors are converted. Exceptions of other kinds from the tablet check pass
			// through unchanged.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Builds the instance on the first call, or on the first call after reset(). The wrapped
	 * RuntimeException keeps the original exception as its cause.
	 */
	public static SponsorBehavior getInstance() {
		try {
			if(instance==null)instance=new SponsorBehavior();
		} catch (ResourceNotFoundOrCorruptException e) {
			throw new RuntimeException(e);
		}
		return instance;		
	}

	public static void reset()
	{
		instance = null;
	}

	/**
	 * Returns the title read from the "sponsor" section, or the value given to setTitle later.
	 */
	@Override
	public String getTitle() {
		return Title;
	}

	@Override
	public void setTitle(String title) {
		Title = title;
	}

	@Override
	public int getNavigationLeftButtonType() {
		return NavigationLeftButtonType;
	}

	@Override
	public void setNavigationLeftButtonType(int navigationLeftButtonType) {
		NavigationLeftButtonType = navigationLeftButtonType;
	}
	public int getTitleSize() {
		return TitleSize;
	}

	public void setTitleSize(int titleSize) {
		TitleSize = titleSize;
	}

	public String getHomeButtonImg() {
		return HomeButtonImg;
	}

	public void setHomeButtonImg(String homeButtonImg) {
		HomeButtonImg = homeButtonImg;
	}

	public String getBackButtonImg() {
		return BackButtonImg;
	}

	public void setBackButtonImg(String backButtonImg) {
		BackButtonImg = backButtonImg;
	}

	public String getExpandCollapseImg() {
		return ExpandCollapseImg;
	}

	public void setExpandCollapseImg(String expandCollapseImg) {
		ExpandCollapseImg = expandCollapseImg;
	}


}
