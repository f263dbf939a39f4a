package com.brimemex.appbehavior;

import com.brimemex.subject_area_popup.SubjectAreaItem;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the "SubjectAreaPopupView" section of the behavioral file. It is parsed once
 * in the constructor, and every later read uses the cached values until reset() clears the
 * instance.
 */
public class SubjectAreaPopupViewBehavior extends Behavior {
	public final static String OBJ_SUBJECT_AREA_POPUP_VIEW = "SubjectAreaPopupView";
	public final static String ENABLE = "enable";
	public final static String OBJ_AOTU_LAUNCH_TIME_INTERVAL = "autoLaunchTimeInterval";
	public final static String BG_COLOR = "bgColor";
	private int[] bgColor;// - beckground color of subject area list view
							// popup
	boolean isRoundedCorner; // - flag to set round corner or not
	private String layoutPosition;
	private String layoutDirection;

	public final static String OBJ_HEADER = "header";
	public final static String TEXT = "text";
	public final static String FONT_SIZE = "fontSize";
	public final static String FONT_FAMILY = "fontFamily";
	public final static String TEXT_COLOR = "textColor";
	public final static String OBJ_SUBJECT_AREA_LIST_VIEW = "subjectAreaListView";
	public final static String OBJ_ITEM_STYLE = "itemStyle";
	public final static String SELECTE_IMAGE = "slectedImage";
	public final static String UN_SELECTED_IMAGE = "unSelectedImage";
	public final static String OBJ_REMEMBER_ME = "rememberMe";
	public final static String OBJ_SUBMIT_BUTTON = "submitButton";
	public final static String OBJ_REMIND_ME_LATER_BUTTON = "remindLaterButton";
	public final static String OBJ_THANKU_POPUP = "thankYouPopup";
	public final static String BORDER_WIDTH = "borderWidth";
	public final static String BORDER_COLOR = "borderColor";
	public final static String BORDER_DASH_GAP = "borderDashGap";
	public final static String ROUNDED_CORNER = "isRoundedCorner";
	public final static String OBJ_NO_SELECTION_MESSAGE = "noSelectionMessage";
	public final static String OBJ_WEBSERVICE = "webService";
	public final static String ARRAY_LIST_ITEMS = "listItems";
	public final static String ID = "id";
	public final static String NAME = "name";
	public final static String VALUE = "value";
	private SubjectAreaItem subjectAreaItem;
	private ArrayList<SubjectAreaItem> subjectAreaItemlist;
	

	public final static String WEBSERVICE_URL = "webServiceURL";
	public final static String WEBSERVICE_SOAP_ACTON = "webServiceSoapAction";
	public final static String NAMESPACE = "namespace";
	public final static String AUTHENTICATE_METHOD_NAME = "authenticateMethodName";

	private boolean isEnableSubjectAreaPopup; // - flag to set enable or
												// disable subject area list
												// view popup
	private boolean isEnableSubjectAreaLaunchTimeInterval; // - flag to set
															// enable or
															// disable alarm
															// for
															// showing subject
															// area list view
															// popup
	private TimeIntervalBehaviour objSubjectAreaTimeInterval; // - object of
																// time interval
																// class hold
																// information
																// about time
																// interval of
																// subject area
																// list view
																// popup
	private long subjectAreaViewLaunchIntervalTime; // - Time duration after
													// which subject area
													// pop-up must be shown to
													// user
	private int[] subjectAreaPopupBgColor; // - sets background color of
											// subjectAreaPopup

	private boolean isEnableHeader;
	private String headerBarText;
	private int[] headerBarColor;
	private int headerBarTextColor_hex;
	private int headerBarTextSize;
	private String headerBarTextFontFamily;
	TextViewBehavior headerBarTextBehaviour;

	

	private String slectedImageName, unSelectedImageName;
	private int[] listViewBgColor;// - background color of subjectAreaListView
									// popup
	private boolean isroundedCornerListItem;
	private int[] listItemBgColor;

	public final static String DEFAULT_COLOR = "bgDefaultColor";
	public final static String PRESSED_COLOR = "bgPressedColor";
	private TextViewBehavior listItemTextBehaviour;
	

	private int[] rememberMeBgColor;
	private boolean rememberMeEnable;
	private TextViewBehavior rememberMeTextBehaviour;

	private ButtonBehavior btnSubmiteBehaviour;
	private boolean isEnableRemindMeLater; // - flag to set enable or disable
											// remind me later
	private ButtonBehavior btnRemindMeLaterBehaviour;

	private JSONObject objThankYouPopup;

	public final static String FILE_PATH = "filePath";
	private boolean isEnableThankYouPopup;
	private boolean isEnableThankYouPopupLaunchTimeInterval;
	private TimeIntervalBehaviour objThankYouTimeInterval;
	private long thankYouPopupLaunchIntervalTime;
	private String thankYouHtmlFilePath;

	private String WebserviceUrl;
	private String soapActionName;
	private String namespace;
	private String authenticateMethodName;
	
	private SubjectAreaItem profile;
	TextViewBehavior noSelectionTextBehaviour;
	private boolean isEnableNoSectionTextView;

	private JSONObject objNoSelectionMessage;

	private static SubjectAreaPopupViewBehavior instance;

	private SubjectAreaPopupViewBehavior()
			throws ResourceNotFoundOrCorruptException {
		JSONObject objBehavioralFile;
		try {
			// BEHAVIORAL FILE OBJECT
			objBehavioralFile = BehavioralFileObject.getInstance().getJSONObject(
					OBJ_SUBJECT_AREA_POPUP_VIEW);

			// CHECKING IF SUBJECT AREA POPUP IS ENABLED
			this.isEnableSubjectAreaPopup = objBehavioralFile.getBoolean(ENABLE);
			// When the popup is disabled, nothing below this point is read. Every other field
			// keeps its Java default (null, false or 0), so callers should check
			// isEnableSubjectAreaPopup() before using any other getter.
			if (isEnableSubjectAreaPopup) {
				// CHECKING IF SUBJECT AREA POPUP LAUNCH TIME INTERVAL IS ENABLED
				JSONObject object = objBehavioralFile
						.getJSONObject(OBJ_AOTU_LAUNCH_TIME_INTERVAL);
				this.isEnableSubjectAreaLaunchTimeInterval = object.getBoolean(ENABLE);

				// The interval object is built only when the interval flag is set. With the flag
				// off, objSubjectAreaTimeInterval stays null and the launch interval time stays 0.
				if (this.isEnableSubjectAreaLaunchTimeInterval) {

					objSubjectAreaTimeInterval =new TimeIntervalBehaviour(
								object);
					this.subjectAreaViewLaunchIntervalTime = objSubjectAreaTimeInterval
								.getIntervalTime();
				}

				// GETTING SUBJECT POPUP BACKGROUND COLOR
				JSONArray arrayBgColor = objBehavioralFile
						.getJSONArray(BG_COLOR);
				// This key is read from the top-level popup object, not from the header or the
				// list. It fills subjectAreaPopupBgColor, while the separate bgColor field is set
				// only through setBgColor().
				this.subjectAreaPopupBgColor = getColors(arrayBgColor);

				// headerBar
				JSONObject objHeader = objBehavioralFile.getJSONObject(OBJ_HEADER);
				this.isEnableHeader = objHeader.getBoolean(ENABLE);
				// The header text, colors, font and text behavior are all left null or 0 when the
				// header is disabled.
				if (isEnableHeader) {
					headerBarText = objHeader.getString(TEXT);

					this.headerBarColor = getColors(objHeader
							.getJSONArray(BG_COLOR));
					// Only the first entry of the text color array is kept. An empty "textColor"
					// array would fail here, depending on what getColors returns for it.
					this.headerBarTextColor_hex = getColors(objHeader.getJSONArray(TEXT_COLOR))[0];
					headerBarTextSize = objHeader.getInt(FONT_SIZE);
					headerBarTextFontFamily = objHeader.getString(FONT_FAMILY);
					headerBarTextBehaviour = new TextViewBehavior(objHeader);
				}

			

				// SUBJECT AREA LIST OBJECT
				JSONObject objSubjectAreaListView = objBehavioralFile
						.getJSONObject(OBJ_SUBJECT_AREA_LIST_VIEW);

				// GETTING LIST VIEW BACKGROUND COLOR

				this.listViewBgColor = getColors(objSubjectAreaListView
						.getJSONArray(BG_COLOR));

			
				// The item style keys are mandatory whenever the popup is enabled. A missing image
				// name, rounded-corner flag or "textView" object aborts construction through the
				// JSONException handler.
				JSONObject objItemStyle = objSubjectAreaListView
						.getJSONObject(OBJ_ITEM_STYLE);
				this.slectedImageName = objItemStyle.getString(SELECTE_IMAGE);
				this.unSelectedImageName = objItemStyle.getString(UN_SELECTED_IMAGE);
				this.isroundedCornerListItem = objItemStyle
						.getBoolean(ROUNDED_CORNER);
				this.listItemBgColor = getColors(objItemStyle.getJSONArray(BG_COLOR));

				listItemTextBehaviour = new TextViewBehavior(
						objItemStyle.getJSONObject("textView"));

				JSONArray arrySubjectAreaList = objSubjectAreaListView
						.getJSONArray(ARRAY_LIST_ITEMS);

				// The list is rebuilt from scratch on every construction. Entries keep the file
				// order and all start unselected (false), and duplicate ids are not filtered out.
				subjectAreaItemlist = new ArrayList<SubjectAreaItem>();

				// An empty "listItems" array gives an empty list, not null.
				for (int i = 0; i < arrySubjectAreaList.length(); i++) {
					JSONObject objSubject = arrySubjectAreaList.getJSONObject(i);
					// subjectAreaItem ends up holding the last entry parsed. It stays null when
					// the array is empty.
					subjectAreaItem = new SubjectAreaItem(false,
							objSubject.getInt(ID), objSubject.getString(NAME),
							objSubject.getInt(VALUE));
					subjectAreaItemlist.add(subjectAreaItem);
				}

				// Remember Me
				JSONObject obj = objBehavioralFile
						.getJSONObject(OBJ_REMEMBER_ME);
				this.rememberMeEnable = obj.getBoolean(ENABLE);
				if (rememberMeEnable) {
					this.rememberMeTextBehaviour = new TextViewBehavior(obj);
				}
				// buttonSubmite

				JSONObject objsubmitBtn = objBehavioralFile
						.getJSONObject(OBJ_SUBMIT_BUTTON);
				
				// The submit button has no enable flag, so its object is always required and
				// always built.
				btnSubmiteBehaviour = new ButtonBehavior(objsubmitBtn);

				// BUTTON REMIND ME LATER

				JSONObject objRemindMeLaterBtn = objBehavioralFile
						.getJSONObject(OBJ_REMIND_ME_LATER_BUTTON);
				this.isEnableRemindMeLater = objRemindMeLaterBtn
						.getBoolean(ENABLE);
				if (isEnableRemindMeLater) {
					btnRemindMeLaterBehaviour = new ButtonBehavior(
							objRemindMeLaterBtn);
				}

				// THANK YOU POPUP BEHAVIOR
				this.objThankYouPopup = objBehavioralFile
						.getJSONObject(OBJ_THANKU_POPUP);
				this.isEnableThankYouPopup = objThankYouPopup.getBoolean(ENABLE);
				// The thank-you file path and interval are read only when the thank-you popup is
				// enabled. Otherwise thankYouHtmlFilePath stays null and the interval stays 0.
				if (this.isEnableThankYouPopup) {
					JSONObject objTimeInterval = objThankYouPopup
							.getJSONObject(OBJ_AOTU_LAUNCH_TIME_INTERVAL);
					this.isEnableThankYouPopupLaunchTimeInterval = objTimeInterval
							.getBoolean(ENABLE);
					if (this.isEnableThankYouPopupLaunchTimeInterval) {
						objThankYouTimeInterval = new TimeIntervalBehaviour(
								objTimeInterval);
						this.thankYouPopupLaunchIntervalTime = objThankYouTimeInterval
								.getIntervalTime();
					}
					// The file path is required even when the thank-you interval is disabled.
					this.thankYouHtmlFilePath = objThankYouPopup
							.getString(FILE_PATH);

				}
				// Get web service values
				JSONObject objWebService = objBehavioralFile
						.getJSONObject(OBJ_WEBSERVICE);
				// All four web service strings are mandatory. A missing key fails the whole popup
				// configuration.
				this.WebserviceUrl = objWebService.getString(WEBSERVICE_URL);
				this.soapActionName = objWebService
						.getString(WEBSERVICE_SOAP_ACTON);
				this.namespace = objWebService.getString(NAMESPACE);
				this.authenticateMethodName = objWebService
						.getString(AUTHENTICATE_METHOD_NAME);

				// NO SELECTION TEXT VIEW
				this.objNoSelectionMessage = objBehavioralFile
						.getJSONObject(OBJ_NO_SELECTION_MESSAGE);
				this.isEnableNoSectionTextView = objNoSelectionMessage
						.getBoolean(ENABLE);
				if (isEnableNoSectionTextView) {
					noSelectionTextBehaviour = new TextViewBehavior(
							objNoSelectionMessage);
				}

			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Lazy initialization with no synchronization, so this should be called from a single thread.
	 * A parse failure is rethrown unchecked, with the original exception kept as the cause.
	 */
	public static SubjectAreaPopupViewBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new SubjectAreaPopupViewBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/***
	 * Resets the singlton instance
	 */

	public static void reset() {
		// The next getInstance() call re-reads the behavioral file, for example after that file
		// has changed.
		instance = null;
	}

	/**
	 * 
	 * @return layout position
	 */
	public String getLayoutPosition() {
		return layoutPosition;
	}

	/**
	 * sets layout position
	 * 
	 * @param layoutPosition
	 */
	public void setLayoutPosition(String layoutPosition) {
		this.layoutPosition = layoutPosition;
	}

	/**
	 * 
	 * @return layout direction
	 */
	public String getLayoutDirection() {
		return layoutDirection;
	}

	/**
	 * sets layout direction
	 * 
	 * @param layoutDirection
	 */
	public void setLayoutDirection(String layoutDirection) {
		this.layoutDirection = layoutDirection;
	}

	/**
	 * 
	 * @return background color
	 */
	public int[] getBgColor() {
		return bgColor;
	}

	/**
	 * sets background color
	 * 
	 * @param bgColor
	 */
	public void setBgColor(int[] bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * @return isRoundedCorner
	 */
	public boolean isRoundedCorner() {
		return isRoundedCorner;
	}

	/**
	 * @param isRoundedCorner
	 */
	public void setRoundedCorner(boolean isRoundedCorner) {
		this.isRoundedCorner = isRoundedCorner;
	}

	/**
	 * 
	 * @return get subject item from arraylist
	 */
	public ArrayList<SubjectAreaItem> getSubjectAreaItemlist() {
		return subjectAreaItemlist;
	}

	/**
	 * sets subject area list item
	 * 
	 * @param subjectAreaItemlist
	 */
	public void setSubjectAreaItemlist(
			ArrayList<SubjectAreaItem> subjectAreaItemlist) {
		this.subjectAreaItemlist = subjectAreaItemlist;
	}

	/**
	 * 
	 * @return true if subject area is enabled
	 */
	public boolean isEnableSubjectAreaPopup() {
		return isEnableSubjectAreaPopup;
	}

	/**
	 * sets enable or disable subject area
	 * 
	 * @param isEnableSubjectAreaPopup
	 */
	public void setEnableSubjectAreaPopup(boolean isEnableSubjectAreaPopup) {
		this.isEnableSubjectAreaPopup = isEnableSubjectAreaPopup;
	}

	/**
	 * 
	 * @return subjectAreaPopup background color
	 */
	public int[] getSubjectAreaPopupBgColor() {
		return subjectAreaPopupBgColor;
	}

	/**
	 * sets subjectAreaPopup background color
	 * 
	 * @param subjectAreaPopupBgColor
	 */
	public void setSubjectAreaPopupBgColor(int[] subjectAreaPopupBgColor) {
		this.subjectAreaPopupBgColor = subjectAreaPopupBgColor;
	}

	/**
	 * 
	 * @return true if header bar is enable
	 */
	public boolean isEnableHeader() {
		return isEnableHeader;
	}

	/**
	 * sets enable or disable header bar
	 * 
	 * @param isEnableHeader
	 */
	public void setEnableHeader(boolean isEnableHeader) {
		this.isEnableHeader = isEnableHeader;
	}

	/**
	 * 
	 * @return color of header bar
	 */
	public int[] getHeaderBarColor() {
		return headerBarColor;
	}

	/**
	 * sets header bar color
	 * 
	 * @param headerBarColor
	 */
	public void setHeaderBarColor(int[] headerBarColor) {
		this.headerBarColor = headerBarColor;
	}

	/**
	 * 
	 * @return text of header bar
	 */
	public String getHeaderBarText() {
		return headerBarText;
	}

	/**
	 * sets header bar text
	 * 
	 * @param headerBarText
	 */
	public void setHeaderBarText(String headerBarText) {
		this.headerBarText = headerBarText;
	}

	/**
	 * 
	 * @return header bar text color
	 */
	public int getHeaderBarTextColor_hex() {
		return headerBarTextColor_hex;
	}

	/**
	 * sets header bar text color
	 * 
	 * @param headerBarTextColor_hex
	 */
	public void setHeaderBarTextColor_hex(int headerBarTextColor_hex) {
		this.headerBarTextColor_hex = headerBarTextColor_hex;
	}

	/**
	 * 
	 * @return header bar text size
	 */
	public int getHeaderBarTextSize() {
		return headerBarTextSize;
	}

	/**
	 * sets text size of header bar
	 * 
	 * @param headerBarTextSize
	 */
	public void setHeaderBarTextSize(int headerBarTextSize) {
		this.headerBarTextSize = headerBarTextSize;
	}

	/**
	 * 
	 * @return header bar text font family
	 */
	public String getHeaderBarTextFontFamily() {
		return headerBarTextFontFamily;
	}

	/**
	 * sets header bar text font family
	 * 
	 * @param headerBarTextFontFamily
	 */
	public void setHeaderBarTextFontFamily(String headerBarTextFontFamily) {
		this.headerBarTextFontFamily = headerBarTextFontFamily;
	}

	/**
	 * 
	 * @return slected image name
	 */
	public String getSlectedImageName() {
		return slectedImageName;
	}

	/**
	 * sets slected image name
	 * 
	 * @param slectedImageName
	 */
	public void setSlectedImageName(String slectedImageName) {
		this.slectedImageName = slectedImageName;
	}

	/**
	 * 
	 * @return unselected image name
	 */
	public String getUnSelectedImageName() {
		return unSelectedImageName;
	}

	/**
	 * sets unSelectedImageName
	 * 
	 * @param unSelectedImageName
	 */
	public void setUnSelectedImageName(String unSelectedImageName) {
		this.unSelectedImageName = unSelectedImageName;
	}

	/**
	 * 
	 * @return list view background colors
	 */
	public int[] getListViewBgColor() {
		return listViewBgColor;
	}

	/**
	 * sets list view background color
	 * 
	 * @param listViewBgColor
	 */
	public void setListViewBgColor(int[] listViewBgColor) {
		this.listViewBgColor = listViewBgColor;
	}

	/**
	 * 
	 * @return subject area item
	 */
	public SubjectAreaItem getSubjectAreaItem() {
		return subjectAreaItem;
	}

	/**
	 * sets subjectareaItem
	 * 
	 * @param subjectAreaItem
	 */
	public void setSubjectAreaItem(SubjectAreaItem subjectAreaItem) {
		this.subjectAreaItem = subjectAreaItem;
	}

	/**
	 * 
	 * @return isRememberMeEnable
	 */
	public boolean isRememberMeEnable() {
		return rememberMeEnable;
	}

	/**
	 * sets rememberMeEnable flag
	 * 
	 * @param rememberMeEnable
	 */
	public void setRememberMeEnable(boolean rememberMeEnable) {
		this.rememberMeEnable = rememberMeEnable;
	}

	/**
	 * 
	 * @return is enable remind me later
	 */
	public boolean isEnableRemindMeLater() {
		return isEnableRemindMeLater;
	}

	/**
	 * sets enable remind me later
	 * 
	 * @param isEnableRemindMeLater
	 */
	public void setEnableRemindMeLater(boolean isEnableRemindMeLater) {
		this.isEnableRemindMeLater = isEnableRemindMeLater;
	}

	/**
	 * 
	 * @return header bar text behavior
	 */
	public TextViewBehavior getHeaderBarTextBehaviour() {
		return headerBarTextBehaviour;
	}

	/**
	 * sets HeaderBarTextBehaviour
	 * 
	 * @param headerBarTextBehaviour
	 */
	public void setHeaderBarTextBehaviour(
			TextViewBehavior headerBarTextBehaviour) {
		this.headerBarTextBehaviour = headerBarTextBehaviour;
	}

	/**
	 * 
	 * @return list item background color
	 */
	public int[] getListItemBgColor() {
		return listItemBgColor;
	}

	/**
	 * sets list item background color
	 * 
	 * @param listItemBgColor
	 */
	public void setListItemBgColor(int[] listItemBgColor) {
		this.listItemBgColor = listItemBgColor;
	}

	/**
	 * 
	 * @return rounded corner of list item
	 */
	public boolean isroundedCornerListItem() {
		return isroundedCornerListItem;
	}

	/**
	 * sets rounded corner of list item
	 * 
	 * @param isroundedCornerListItem
	 */
	public void setRoundedCornerListItem(boolean isroundedCornerListItem) {
		this.isroundedCornerListItem = isroundedCornerListItem;
	}

	/**
	 * This is a second accessor pair over the same isroundedCornerListItem field as
	 * isroundedCornerListItem() and setRoundedCornerListItem().
	 */
	public boolean isIsroundedCornerListItem() {
		return isroundedCornerListItem;
	}

	public void setIsroundedCornerListItem(boolean isroundedCornerListItem) {
		this.isroundedCornerListItem = isroundedCornerListItem;
	}

	/**
	 * 
	 * @return list item text behavior
	 */
	public TextViewBehavior getListItemTextBehaviour() {
		return listItemTextBehaviour;
	}

	/**
	 * sets list item text behavior
	 * 
	 * @param listItemTextBehaviour
	 */
	public void setListItemTextBehaviour(TextViewBehavior listItemTextBehaviour) {
		this.listItemTextBehaviour = listItemTextBehaviour;
	}

	/**
	 * 
	 * @return remember me background color
	 */
	public int[] getRememberMeBgColor() {
		return rememberMeBgColor;
	}

	/**
	 * sets remember me background color
	 * 
	 * @param rememberMeBgColor
	 */
	public void setRememberMeBgColor(int[] rememberMeBgColor) {
		this.rememberMeBgColor = rememberMeBgColor;
	}

	public TextViewBehavior getRememberMeTextBehaviour() {
		return rememberMeTextBehaviour;
	}

	public void setRememberMeTextBehaviour(
			TextViewBehavior rememberMeTextBehaviour) {
		this.rememberMeTextBehaviour = rememberMeTextBehaviour;
	}

	public ButtonBehavior getBtnSubmiteBehaviour() {
		return btnSubmiteBehaviour;
	}

	public void setBtnSubmiteBehaviour(ButtonBehavior btnSubmiteBehaviour) {
		this.btnSubmiteBehaviour = btnSubmiteBehaviour;
	}

	public ButtonBehavior getBtnRemindMeLaterBehaviour() {
		return btnRemindMeLaterBehaviour;
	}

	public void setBtnRemindMeLaterBehaviour(
			ButtonBehavior btnRemindMeLaterBehaviour) {
		this.btnRemindMeLaterBehaviour = btnRemindMeLaterBehaviour;
	}

	public String getWebserviceUrl() {
		return WebserviceUrl;
	}

	public void setWebserviceUrl(String webserviceUrl) {
		WebserviceUrl = webserviceUrl;
	}

	/**
	 * Same value as getSoapActionName().
	 */
	public String getsoapActionName() {
		return soapActionName;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getAuthenticateMethodName() {
		return authenticateMethodName;
	}

	public void setAuthenticateMethodName(String authenticateMethodName) {
		this.authenticateMethodName = authenticateMethodName;
	}

	public String getSoapActionName() {
		return soapActionName;
	}

	public void setSoapActionName(String soapActionName) {
		this.soapActionName = soapActionName;
	}

	public TextViewBehavior getNoSelectionTextBehaviour() {
		return noSelectionTextBehaviour;
	}

	public void setNoSelectionTextBehaviour(
			TextViewBehavior noSelectionTextBehaviour) {
		this.noSelectionTextBehaviour = noSelectionTextBehaviour;
	}

	public boolean isEnableNoSectionTextView() {
		return isEnableNoSectionTextView;
	}

	public void setEnableNoSectionTextView(boolean isEnableNoSectionTextView) {
		this.isEnableNoSectionTextView = isEnableNoSectionTextView;
	}

	public boolean isEnableSubjectAreaLaunchTimeInterval() {
		return isEnableSubjectAreaLaunchTimeInterval;
	}

	public void setEnableSubjectAreaLaunchTimeInterval(
			boolean isEnableSubjectAreaLaunchTimeInterval) {
		this.isEnableSubjectAreaLaunchTimeInterval = isEnableSubjectAreaLaunchTimeInterval;
	}

	public long getSubjectAreaViewLaunchIntervalTime() {
		return subjectAreaViewLaunchIntervalTime;
	}

	public void setSubjectAreaViewLaunchIntervalTime(
			long subjectAreaViewLaunchIntervalTime) {
		this.subjectAreaViewLaunchIntervalTime = subjectAreaViewLaunchIntervalTime;
	}

	public boolean isEnableThankYouPopup() {
		return isEnableThankYouPopup;
	}

	public void setEnableThankYouPopup(boolean isEnableThankYouPopup) {
		this.isEnableThankYouPopup = isEnableThankYouPopup;
	}

	public boolean isEnableThankYouPopupLaunchTimeInterval() {
		return isEnableThankYouPopupLaunchTimeInterval;
	}

	public void setEnableThankYouPopupLaunchTimeInterval(
			boolean isEnableThankYouPopupLaunchTimeInterval) {
		this.isEnableThankYouPopupLaunchTimeInterval = isEnableThankYouPopupLaunchTimeInterval;
	}

	public long getThankYouPopupLaunchIntervalTime() {
		return thankYouPopupLaunchIntervalTime;
	}

	public void setThankYouPopupLaunchIntervalTime(
			long thankYouPopupLaunchIntervalTime) {
		this.thankYouPopupLaunchIntervalTime = thankYouPopupLaunchIntervalTime;
	}

	public String getThankYouHtmlFilePath() {
		return thankYouHtmlFilePath;
	}

	public void setThankYouHtmlFilePath(String thankYouHtmlFilePath) {
		this.thankYouHtmlFilePath = thankYouHtmlFilePath;
	}

}
