package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse and store the information related to the Landing view from JSON file
 */
public class LandingPageBehavior extends HeaderBehavior  {

	public static final String LANDING_VIEW_CONTROLLER = "LandingViewController";
	public static final String SEARCH_BAR = "searchBar";
	
	private static LandingPageBehavior instance;
	private boolean searchBar;
	
	private CustomButtonIcon logoIcon;

	
	public LandingPageBehavior() throws ResourceNotFoundOrCorruptException {
		
		super(BehavioralFileObject.getInstance(),LANDING_VIEW_CONTROLLER);
		
		
		try {

			JSONObject jsonObject= BehavioralFileObject.getInstance().getJSONObject(LANDING_VIEW_CONTROLLER);

			// Both the "searchBar" object and its "enable" flag are required.
			searchBar=jsonObject.getJSONObject(SEARCH_BAR).getBoolean("enable");
			logoIcon = CustomButtonIcon.init(jsonObject);
		} catch (JSONException e) {
			// This error is not logged before it is rethrown, unlike the other constructors here.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
		
	}

	public static LandingPageBehavior getInstance(){
		if (instance==null) {
			try {
				instance= new LandingPageBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {

				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
	/**
	 * @return the searchBar, true if search bar is enabled, otherwise false
	 */
	public boolean isSearchBar() {
		return searchBar;
	}

	/**
	 * @param searchBar the searchBar to set
	 */
	public void setSearchBar(boolean searchBar) {
		this.searchBar = searchBar;
	}

	/**
	 *  to return the instance of custom button icon.
	 * @return
	 */
	public  CustomButtonIcon getLogoIcon() {
		return logoIcon;
	}

	/**
	 * to store the custom button icon.
	 */
	public  void setLogoIcon(CustomButtonIcon logoIcon) {
		this.logoIcon = logoIcon;
	}
}
