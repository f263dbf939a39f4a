package com.brimemex.appbehavior;

import com.brimemex.infoview.InfoViewProfile;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for the info view: header settings, background image, sub-header, logo, analytics
 * event and profile list.
 */
public class InfoViewBehavior extends HeaderBehavior {

	public static final String INFOVIEW_CONTROLLER ="InfoViewController";
	public static final String INFOVIEW_PROFILE ="infoViewProfile";
	public static final String EVENT_NAME = "viewName";
	public static final String IMAGE ="image";
	public static final String ID ="id";
	public static final String SHOW_GET_MOTE_BUTTON = "showGetMoreButton";
	public static final String EXTRA = "extra";
	public static final String ENABLE = "enable";
	public static final String SUB_HEADER = "subHeader";
	private static InfoViewBehavior instance;
	private ArrayList<InfoViewProfile> list;
	private boolean getMoreButton;
	private boolean isEnableSubHeader;
	private String InfoviewBgImg;
	public static final String INFOVIEW_BG_IMG = "infoViewBGImg";
	private TextViewBehavior subHeader;
	public static final String OBJ_GA_EVENT = "googleAnalyticsEvent";

	/**
	 *  to store the Behavior instance of LogoBar
	 */
	private CustomButtonIcon logoIcon;

	private boolean isEnableInfoviewEventTracking;

	private String infoViewEventName;

	public static final String SHOW_TOPBAR_FOR_SEARCH_BUTTON	= "showTopBarForSearchButton";

	public static final String GOOGLE_LOG_TITLE = "googleLogTitle";
	private JSONObject objGAEvent;

	public static InfoViewBehavior getInstance() {

		if (instance == null) {
			try {
				instance = new InfoViewBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}
	private InfoViewBehavior() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(),INFOVIEW_CONTROLLER);

		try {
			JSONObject infoViewObj = BehavioralFileObject.getInstance().getJSONObject(INFOVIEW_CONTROLLER);
			// "showGetMoreButton" and "infoViewBGImg" are required; their absence fails the whole
			// build.
			getMoreButton = infoViewObj.getBoolean(SHOW_GET_MOTE_BUTTON);
			InfoviewBgImg =infoViewObj.getString(INFOVIEW_BG_IMG);
			JSONObject subHeaderObj = infoViewObj.optJSONObject(SUB_HEADER);
			// The sub-header object is optional. subHeader is built only when its "enable" flag is
			// true; otherwise it stays null.
			if (null != subHeaderObj) {
				isEnableSubHeader = subHeaderObj.optBoolean(ENABLE);
				if (isEnableSubHeader) {
					subHeader=new TextViewBehavior(subHeaderObj);
				}
			}
			
			logoIcon = CustomButtonIcon.init(infoViewObj);

			objGAEvent = infoViewObj.optJSONObject(OBJ_GA_EVENT);

			// Event tracking is off unless the event object exists and its "enable" flag is true.
			// Only then is "viewName" required; a missing name fails construction.
			if(objGAEvent != null) {
				isEnableInfoviewEventTracking = objGAEvent.optBoolean(ENABLE);
				if(isEnableInfoviewEventTracking) {
					infoViewEventName = objGAEvent.getString(EVENT_NAME);
				}
			}

			JSONArray infoViewJsonArray =infoViewObj.getJSONArray(INFOVIEW_PROFILE);
			list = new ArrayList<InfoViewProfile>();
			// In each profile, "id" and "image" are required. "extra" and "googleLogTitle" fall
			// back to empty strings when absent.
			for (int index = 0; index < infoViewJsonArray.length(); index++) {
				JSONObject object = infoViewJsonArray.getJSONObject(index);
				int id = object.getInt(ID);
				String image = object.getString(IMAGE);
				String extra= object.optString(EXTRA);
				String googleLogTitle= object.optString(GOOGLE_LOG_TITLE);
				list.add(new InfoViewProfile(id, image,extra, googleLogTitle));
			}

		} catch (JSONException jsone) {

			LogCatManager.printLog(jsone);
			throw new ResourceNotFoundOrCorruptException(jsone.getMessage());
		}

	}

	/**
	 * @return true if get more button is enabled
	 * otherwise false
	 */
	public boolean isGetMoreButton() {
		return getMoreButton;
	}

	public void setGetMoreButton(boolean getMoreButton) {
		this.getMoreButton = getMoreButton;
	}

	/**
	 * @return InfoviewBgImg
	 *
	 */
	public String getInfoviewBgImg() {
		return InfoviewBgImg;
	}

	public void setInfoviewBgImg(String infoviewBgImg) {
		InfoviewBgImg = infoviewBgImg;
	}
	
	/**
	 * @return list of model object containing list of images for info-view
	 */
	public ArrayList<InfoViewProfile> getInfoViewItemList() {
		return list;
	}


	/**
	 * used to provide the CustomButtonIcon instance related to info view logo
	 * @return
	 */
	public CustomButtonIcon getLogoIcon() {

		return logoIcon;
	}



	/**
	 * to provide sub header custom text view 
	 * @return the text view instance 
	 */
	public TextViewBehavior getSubHeader() {
		return subHeader;
	}
	/**
	 * @param subHeader the subHeader to set
	 */
	public void setSubHeader(TextViewBehavior subHeader) {
		this.subHeader = subHeader;
	}

	/**
	 * this will return whether the event tracking is enables or disables.
	 * @return -true if event tracking is enable,false otherwise
	 */
	public boolean isEnableInfoviewEventTracking() {
		return isEnableInfoviewEventTracking;
	}

	public void setEnableInfoviewEventTracking(
			boolean isEnableInfoviewEventTracking) {
		this.isEnableInfoviewEventTracking = isEnableInfoviewEventTracking;
	}

	/**
	 * this will return the event name.
	 * @return -event name
	 */
	public String getInfoViewEventName() {
		return infoViewEventName;
	}

	public void setInfoViewEventName(String infoViewEventName) {
		this.infoViewEventName = infoViewEventName;
	}

	/**
	 * This will return whether sub header is enable or disable.
	 * @return-true if sub header is enable,false otherwise
	 */
	public boolean isEnableSubHeader() {
		return isEnableSubHeader;
	}

	public void setEnableSubHeader(boolean isEnableSubHeader) {
		this.isEnableSubHeader = isEnableSubHeader;
	}


}
