/*
 * Loads the drawing screen's settings from the DrawImageView block of the shared behavioral JSON:
 * a canvas background colour, a heading, five button definitions, analytics names and a save alert
 * text. The constructor does all the parsing once, after the superclass has handled the same
 * block, and keeps both the raw button JSON and the ButtonBehavior built from it. The accessors
 * only hand out or replace those fields. Any JSONException during parsing surfaces as
 * ResourceNotFoundOrCorruptException, so a caller never receives a half-parsed instance.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawImageViewBehaviour extends HeaderBehavior {

	/**
	 * Key names looked up inside the DrawImageView block, so renaming one here changes which JSON
	 * field is parsed; OBJ_DRAW_IMAGE_VIEEW is the key of the block itself in the root object.
	 */
	public static final String OBJ_SAVE_BUTTON = "saveButton";
	public static final String OBJ_RESET_BUTTON = "resetButton";
	public static final String OBJ_CLOSE_BUTTON = "closeButton";
	public static final String OBJ_HEADING = "headingBar";
	public static final String OBJ_DRAW_CLOCK_BUTTON = "clockDrawingButton";
	public static final String OBJ_VISUOSPATIAL_BUTTON = "visuospatialButton";
	public static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
	public static final String OBJ_DRAW_IMAGE_VIEEW = "DrawImageView";
	public static final String BG_COLOR = "bgColor";
	public static final String GOOGLE_LOG_TITLE = "googleLogTitle";
	public static final String ENABLE = "enable";
	public static final String EVENT_NAME = "viewName";
	public static final String IMAGE_SAVE_ALERT = "imageSavedMessage";

	/**
	 * Holds the result of getColors for the bgColor array. The key is mandatory: a missing array
	 * makes getJSONArray throw, and construction fails.
	 */
	private int[] drawPortBgColor;
	private JSONObject objHeadingText;
	private TextViewBehavior textHeadingBehaviour;
	private JSONObject objSaveButton;
	private ButtonBehavior btnSaveBehaviour;
	private JSONObject objResetButton;
	private ButtonBehavior btnResetBehaviour;
	private JSONObject objCloseButton;
	private ButtonBehavior btnCloseBehaviour;
	
	private JSONObject objDrawClockButton;
	private ButtonBehavior btnDrawClockBehaviour;
	private JSONObject objVisuospatialButton;
	private ButtonBehavior btnVisuospatialBehaviour; 
	
	private JSONObject objGAEvent;
	/**
	 * Stays false unless the googleAnalyticsEvent block exists and its enable flag is true. The
	 * event name and the three button log titles below are filled only in that case and are null
	 * otherwise, unless set through their setters.
	 */
	private boolean isEnableClockDrawEventTracking;
	private String clockEventName;
	private String saveButtonAnalyticsLog;
	private String resetButtonAnalyticsLog;
	private String closeButtonAnalyticsLog;
	
	private String imageSaveAlertMessage;

	public DrawImageViewBehaviour() throws ResourceNotFoundOrCorruptException {
		// The superclass receives the same shared file and block key; the block is then fetched
		// again below for the fields this class owns.
		super(BehavioralFileObject.getInstance(), OBJ_DRAW_IMAGE_VIEEW);

		try {

			// getJSONObject throws when the block is absent, and the catch turns that into
			// ResourceNotFoundOrCorruptException.
			JSONObject objDrawImageView = BehavioralFileObject.getInstance().getJSONObject(OBJ_DRAW_IMAGE_VIEEW);
            
			//Drawing canvas bg color 
			JSONArray bgColor = objDrawImageView.getJSONArray(BG_COLOR);
			this.drawPortBgColor = getColors(bgColor);
			
			// 	read Heading.
			objHeadingText = objDrawImageView.optJSONObject(OBJ_HEADING);
			// optJSONObject yields null for a missing key, and that null is passed on unchanged;
			// the same holds for each button read below.
			textHeadingBehaviour = new TextViewBehavior (objHeadingText);
			
			//	read save button details
			objSaveButton = objDrawImageView.optJSONObject(OBJ_SAVE_BUTTON);
			btnSaveBehaviour = new ButtonBehavior(objSaveButton);
			
			// 	read reset button details
			objResetButton = objDrawImageView.optJSONObject(OBJ_RESET_BUTTON);
			btnResetBehaviour = new ButtonBehavior(objResetButton);

			// 	read close button details
			objCloseButton = objDrawImageView.optJSONObject(OBJ_CLOSE_BUTTON);
			btnCloseBehaviour = new ButtonBehavior(objCloseButton);
			
			//read draw clock button behavior
			objDrawClockButton = objDrawImageView.optJSONObject(OBJ_DRAW_CLOCK_BUTTON);
			btnDrawClockBehaviour = new ButtonBehavior(objDrawClockButton);
			
			//read visuospatial button behavior
			objVisuospatialButton = objDrawImageView.optJSONObject(OBJ_VISUOSPATIAL_BUTTON);
			btnVisuospatialBehaviour = new ButtonBehavior(objVisuospatialButton);
			
			//read google analytics behavior
			objGAEvent = objDrawImageView.optJSONObject(OBJ_GA_EVENT);
			
			// With tracking enabled, viewName and the googleLogTitle of the save, reset and close
			// buttons all become mandatory, because getString throws on a missing key. For
			// example, enable true with a save button that has no googleLogTitle makes the whole
			// constructor fail.
			if(objGAEvent != null){
				// optBoolean gives false when enable is missing or not a boolean, so an analytics
				// block without it leaves tracking off.
				isEnableClockDrawEventTracking = objGAEvent.optBoolean(ENABLE);
				
				if(isEnableClockDrawEventTracking){
					clockEventName = objGAEvent.getString(EVENT_NAME);
					saveButtonAnalyticsLog = objSaveButton.getString(GOOGLE_LOG_TITLE);
					resetButtonAnalyticsLog = objResetButton.getString(GOOGLE_LOG_TITLE);
					closeButtonAnalyticsLog = objCloseButton.getString(GOOGLE_LOG_TITLE);
				}
			}
			
			//Read the colck "image saved" alert message (if available)
			imageSaveAlertMessage = objDrawImageView.optString(IMAGE_SAVE_ALERT);
			
		} catch (JSONException e) {
			// The JSON error is logged here because the exception thrown next is created without
			// it as a cause.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public int[] getDrawPortBgColor() {
		return drawPortBgColor;
	}

	public void setDrawPortBgColor(int[] drawPortBgColor) {
		this.drawPortBgColor = drawPortBgColor;
	}

	public ButtonBehavior getBtnSaveBehaviour() {
		return btnSaveBehaviour;
	}

	public void setBtnSaveBehaviour(ButtonBehavior btnSaveBehaviour) {
		this.btnSaveBehaviour = btnSaveBehaviour;
	}

	public ButtonBehavior getBtnResetBehaviour() {
		return btnResetBehaviour;
	}

	public void setBtnResetBehaviour(ButtonBehavior btnResetBehaviour) {
		this.btnResetBehaviour = btnResetBehaviour;
	}

	/**
	 * The close button is exposed as its raw JSON as well as through getBtnCloseBehaviour.
	 */
	public JSONObject getObjCloseButton() {
		return objCloseButton;
	}

	public void setObjCloseButton(JSONObject objCloseButton) {
		this.objCloseButton = objCloseButton;
	}

	public ButtonBehavior getBtnCloseBehaviour() {
		return btnCloseBehaviour;
	}

	public void setBtnCloseBehaviour(ButtonBehavior btnCloseBehaviour) {
		this.btnCloseBehaviour = btnCloseBehaviour;
	}


	/**
	 * The event name and the button log titles are null whenever this returns false after
	 * construction.
	 */
	public boolean isEnableClockDrawEventTracking() {
		return isEnableClockDrawEventTracking;
	}
	public void setEnableClockDrawEventTracking(boolean isEnableClockDrawEventTracking) {
		this.isEnableClockDrawEventTracking = isEnableClockDrawEventTracking;
	}
	public String getClockEventName() {
		return clockEventName;
	}
	public void setClockEventName(String clockEventName) {
		this.clockEventName = clockEventName;
	}
	public String getSaveButtonAnalyticsLog() {
		return saveButtonAnalyticsLog;
	}
	public void setSaveButtonAnalyticsLog(String saveButtonAnalyticsLog) {
		this.saveButtonAnalyticsLog = saveButtonAnalyticsLog;
	}
	public String getResetButtonAnalyticsLog() {
		return resetButtonAnalyticsLog;
	}
	public void setResetButtonAnalyticsLog(String resetButtonAnalyticsLog) {
		this.resetButtonAnalyticsLog = resetButtonAnalyticsLog;
	}
	public String getCloseButtonAnalyticsLog() {
		return closeButtonAnalyticsLog;
	}
	public void setCloseButtonAnalyticsLog(String closeButtonAnalyticsLog) {
		this.closeButtonAnalyticsLog = closeButtonAnalyticsLog;
	}

	public TextViewBehavior getTextHeadingBehaviour() {
		return textHeadingBehaviour;
	}

	public void setTextHeadingBehaviour(TextViewBehavior textHeadingBehaviour) {
		this.textHeadingBehaviour = textHeadingBehaviour;
	}

	public ButtonBehavior getBtnDrawClockBehaviour() {
		return btnDrawClockBehaviour;
	}

	public void setBtnDrawClockBehaviour(ButtonBehavior btnDrawClockBehaviour) {
		this.btnDrawClockBehaviour = btnDrawClockBehaviour;
	}

	public ButtonBehavior getBtnVisuospatialBehaviour() {
		return btnVisuospatialBehaviour;
	}

	public void setBtnVisuospatialBehaviour(ButtonBehavior btnVisuospatialBehaviour) {
		this.btnVisuospatialBehaviour = btnVisuospatialBehaviour;
	}


	/**
	 * Holds optString's default rather than null when imageSavedMessage was absent from the block.
	 */
	public String getImageSaveAlertMessage() {
		return imageSaveAlertMessage;
	}

	public void setImageSaveAlertMessage(String imageSaveAlertMessage) {
		this.imageSaveAlertMessage = imageSaveAlertMessage;
	}
}
