/*
 * Builds one module's navigation-bar setup from a JSON behaviour object. The constructor reads the
 * module's section and turns each named left and right entry into a ViewBehavior through
 * AppCommonUI. It keeps each entry's name in a parallel list, so views and names share indices.
 * The left button type and the ad banner settings are fixed once, at construction.
 * removeNavigationHomeBackObjects later relies on the view and name lists staying index-aligned.
 */
package com.brimemex.appbehavior;

import com.brimemex.viewBehavior.ViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationButtonBehavior extends Behavior{

	/**
	 * Values returned by getNavigationLeftButtonType; the constructor only ever picks home, back
	 * or none, never BUTTON_CLIENT_ICON.
	 */
	public static final int BUTTON_HOME = 0;
	public static final int BUTTON_BACK = 1;
	public static final int BUTTON_CLIENT_ICON = 2;
	public static final int BUTTON_NONE   = -1;
	public static final String CLIENT_ICON = "clientIcon";
	public static final String HOME = "home";
	public static final String BACK = "back";
	public static final String NONE = "none";
	public static final String AD_BANNER = "adBannder";
	public static final String POSITION  = "position";

	public static final String NAVIGATION_BAR_CONTAINS = "navigationBarContains";
	public static final String LEFT_VIEWS  = "leftViews";
	public static final String RIGHT_VIEWS = "rightViews" ;



	/**
	 * Chosen once in the constructor from leftViewsNames; later list changes, including
	 * removeNavigationHomeBackObjects, leave it unchanged.
	 */
	protected int NavigationLeftButtonType ;
	protected String NavigationBackButton ;
	
	private ArrayList<ViewBehavior> leftViews = new ArrayList<ViewBehavior>();
	private ArrayList<ViewBehavior> rightViews= new ArrayList<ViewBehavior>();
	/**
	 * Entry i of leftViewsNames is the JSON name that produced leftViews entry i; the right lists
	 * pair up the same way.
	 */
	private ArrayList<String> leftViewsNames= new ArrayList<String>();
	private ArrayList<String> rightViewsNames= new ArrayList<String>();
	public static final String NAVIGATION_LEFT_BUTTON_TYPE ="navigationLeftButtonType";
	
	//Client icon to be used in navigation bar
	protected String ClientIconImg; 
	
	/**
	 * Stay false and null when the section has no ad banner object.
	 */
	private boolean adBannerEnable;
	private String adBannerPosition;
	
	/**
	 * The module section is required. navigationBarContains is optional, but when present it must
	 * hold both leftViews and rightViews arrays. A missing required key surfaces as
	 * ResourceNotFoundOrCorruptException carrying the JSON error message.
	 */
	public NavigationButtonBehavior(JSONObject jsonObject,String ModuleName) throws ResourceNotFoundOrCorruptException{
		AppCommonUI commonUI = AppCommonUI.getInstance();
		CommonStringBehavior str = CommonStringBehavior.getInstance();
		this.ClientIconImg = str.getLogoImage();
		JSONObject jsonObj = null;
		try{
			jsonObj = jsonObject.getJSONObject(ModuleName);
			JSONObject navigatonBar = jsonObj.optJSONObject(NAVIGATION_BAR_CONTAINS);
			if(navigatonBar != null){
				JSONArray leftArray = navigatonBar.getJSONArray(LEFT_VIEWS);
				JSONArray rightArray = navigatonBar.getJSONArray(RIGHT_VIEWS);
				JSONObject adbennerObj = navigatonBar.optJSONObject(AD_BANNER);
				leftViews = new ArrayList<ViewBehavior>();
				rightViews = new ArrayList<ViewBehavior>();

				for(int index = 0; index < leftArray.length(); index++){
					String tempString = leftArray.getString(index);
					// The name is appended in the same iteration as its view, which keeps both
					// lists at matching indices.
					leftViews.add( commonUI.getNavigationComponent(tempString));
					leftViewsNames.add(leftArray.getString(index));
				}

				for(int index = 0; index < rightArray.length(); index++){
					rightViews.add( commonUI.getNavigationComponent(rightArray.getString(index)));
					rightViewsNames.add(rightArray.getString(index));
				}
				// Once the banner object exists, both enable and position are required.
				if(adbennerObj != null){
					adBannerEnable = adbennerObj.getBoolean("enable");
					adBannerPosition = adbennerObj.getString(POSITION);
				}
			}

			// Home wins over back regardless of order: names ["back", "home"] give BUTTON_HOME.
			// Without navigationBarContains the list is empty, giving BUTTON_NONE.
			if(leftViewsNames.contains(HOME))
				NavigationLeftButtonType = BUTTON_HOME;
			else if(leftViewsNames.contains(BACK))
				NavigationLeftButtonType = BUTTON_BACK;
			else
				NavigationLeftButtonType = BUTTON_NONE;
		}catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}
	public int getNavigationLeftButtonType() {
		return NavigationLeftButtonType;
	}
	public void setNavigationLeftButtonType(int navigationLeftButtonType) {
		NavigationLeftButtonType = navigationLeftButtonType;
	}
	public String getNavigationBackButton() {
		return NavigationBackButton;
	}
	public void setNavigationBackButton(String navigationBackButton) {
		NavigationBackButton = navigationBackButton;
	}
	public ArrayList<ViewBehavior> getLeftViews() {
		return leftViews;
	}
	public void setLeftViews(ArrayList<ViewBehavior> leftViews) {
		this.leftViews = leftViews;
	}
	public ArrayList<ViewBehavior> getRightViews() {
		return rightViews;
	}
	public void setRightViews(ArrayList<ViewBehavior> rightViews) {
		this.rightViews = rightViews;
	}
	public ArrayList<String> getRightViewsNames() {
		return rightViewsNames;
	}
	public void setRightViewsNames(ArrayList<String> rightViewsNames) {
		this.rightViewsNames = rightViewsNames;
	}
	public ArrayList<String> getLeftViewsNames() {
		return leftViewsNames;
	}
	public void setLeftViewsNames(ArrayList<String> leftViewsNames) {
		this.leftViewsNames = leftViewsNames;
	}

	public boolean isAdBannerEnable()
	{
		return adBannerEnable;
	}

	public String getAdBannerPosition()
	{
		return adBannerPosition;
	}
	
	/**
	 * Removes only the first home entry and the first back entry. Each view is dropped by index
	 * and its name by value, which hits the same index and keeps the lists aligned. The back index
	 * is looked up after home is gone: names [home, back, x] become [back, x], so back is found at
	 * 0, not 1.
	 */
	protected void removeNavigationHomeBackObjects(){
		int left_homeIndex = getLeftViewsNames().indexOf("home");
		if(left_homeIndex != -1){										
			getLeftViews().remove(left_homeIndex);
			getLeftViewsNames().remove("home");
		}

		int left_backIndex = getLeftViewsNames().indexOf("back");
		if(left_backIndex != -1){										
			getLeftViews().remove(left_backIndex);
			getLeftViewsNames().remove("back");
		}
	}
}
