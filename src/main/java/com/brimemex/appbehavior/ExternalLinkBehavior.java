/*
 * Holds the texts for two confirmation alerts, each with a message and yes/no button titles. One
 * is shown before leaving for an outside link and one comes from the home screen, and all six
 * texts are read from the appCommonStrings block. A lazily created shared instance is kept in a
 * static field, and reset clears it so the next getInstance parses the block again. Every key is
 * mandatory, and a failure reading any of them aborts construction.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalLinkBehavior {

	public static final String APP_COMMON_STRINGS = "appCommonStrings";
	public static final String EXTERNAL_LINK_MSG = "outSideLinkMsg";
	public static final String YES_BUTTON_TITLE = "YesButtonTitle";
	public static final String NO_BUTTON_TITLE = "NoButtonTitle";
	
	public static final String HOME_ALERT_EXTERNAL_LINK_MSG = "homeAlertOutSideLinkMsg";
	public static final String HOME_ALERT_YES_BUTTON_TITLE = "homeAlertYesButtonTitle";
	public static final String HOME_ALERT_NO_BUTTON_TITLE = "homeAlertNoButtonTitle";
	
	private static ExternalLinkBehavior instance;
	
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;
	
	private String homeAlertMessage;
	private String homeAlertPositiveButtonText;
	private String homeAlertNegativeButtonText;
	
	public static ExternalLinkBehavior getInstance (){
		
		// Built on the first request; later calls return the same object until reset is called.
		if (instance == null){
			try {
			instance = new ExternalLinkBehavior ();
			} catch (ResourceNotFoundOrCorruptException e) {
				// The checked exception becomes unchecked so callers need no throws clause; only
				// its message is carried over.
				throw new RuntimeException (e.getMessage());
			}
		}
		
		return instance;
	}
	
	/**
	 * Drops the cached instance, so the next getInstance reads the texts from the behavioral file
	 * again.
	 */
	public static void reset (){
		instance = null;
	}
	
	
	/**
	 * Public, so a caller can also build a fresh copy that bypasses the shared instance.
	 */
	public ExternalLinkBehavior () throws ResourceNotFoundOrCorruptException {
		try {
		JSONObject objRoot = BehavioralFileObject.getInstance().getJSONObject(APP_COMMON_STRINGS);
		// getString throws when a key is missing, so one absent title fails the whole object
		// instead of leaving a null text.
		Message  = objRoot.getString(EXTERNAL_LINK_MSG);
		PositiveButtonText  = objRoot.getString(YES_BUTTON_TITLE);
		NegativeButtonText  = objRoot.getString(NO_BUTTON_TITLE);
		
		homeAlertMessage  = objRoot.getString(HOME_ALERT_EXTERNAL_LINK_MSG);
		homeAlertPositiveButtonText  = objRoot.getString(HOME_ALERT_YES_BUTTON_TITLE);
		homeAlertNegativeButtonText  = objRoot.getString(HOME_ALERT_NO_BUTTON_TITLE);
		
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException ();
		}
	}

	public String getMessage() {
		return Message;
	}


	public void setMessage(String message) {
		Message = message;
	}


	public String getPositiveButtonText() {
		return PositiveButtonText;
	}


	public void setPositiveButtonText(String positiveButtonText) {
		PositiveButtonText = positiveButtonText;
	}


	public String getHomeAlertMessage() {
		return homeAlertMessage;
	}


	public void setHomeAlertMessage(String homeAlertMessage) {
		this.homeAlertMessage = homeAlertMessage;
	}


	public String getHomeAlertPositiveButtonText() {
		return homeAlertPositiveButtonText;
	}


	public void setHomeAlertPositiveButtonText(String homeAlertPositiveButtonText) {
		this.homeAlertPositiveButtonText = homeAlertPositiveButtonText;
	}


	public String getHomeAlertNegativeButtonText() {
		return homeAlertNegativeButtonText;
	}


	public void setHomeAlertNegativeButtonText(String homeAlertNegativeButtonText) {
		this.homeAlertNegativeButtonText = homeAlertNegativeButtonText;
	}


	public String getNegativeButtonText() {
		return NegativeButtonText;
	}


	public void setNegativeButtonText(String negativeButtonText) {
		NegativeButtonText = negativeButtonText;
	} 
	
	
}
