/*
 * Reads the googleExpansion block of the shared behavioral JSON into an on/off flag and five
 * display texts for a download that can be paused and resumed. All six keys are mandatory. The
 * constructor reads them with getBoolean and getString, so a missing or wrongly typed entry raises
 * a JSONException, which is logged and rethrown as ResourceNotFoundOrCorruptException. The getters
 * and setters only expose or overwrite the parsed values; nothing is reread after construction.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpansionBehaviour {
	
	/**
	 * Key names inside the googleExpansion block; EXPANSION_VIEW names the block itself in the
	 * root object.
	 */
	public static final String EXPANSION_ENABLE_STATUS = "isExpansionEnable";
	public static final String DOWNLOAD_PAUSE_HEADER_TEXT = "downloadPauseHeaderText";
	public static final String DOWNLOAD_RESUME_HEADER_TEXT = "downloadResumeHeaderText";
	public static final String DOWNLOAD_PAUSE_BUTTON_TEXT = "downloadPauseButtonText";
	public static final String DOWNLOAD_RESUME_BUTTON_TEXT = "downloadResumeButtonText";
	public static final String DOWNLOAD_TIME_REMAINING_TEXT = "downloadTimeRemainingText";
	
	public static final String EXPANSION_VIEW = "googleExpansion";
	
	/**
	 * These fields are package-private, so classes in this package can read or change them without
	 * going through the accessors.
	 */
	boolean isexpansionEnable;
	String downloadPauseHeaderText;
	String downloadResumeHeaderText;
	String downloadPauseButtonText;                      
	String downloadResumeButtonText;
	String downloadTimeRemainingText;

	/**
	 * No instance is cached here, so each construction looks the block up again.
	 */
	public ExpansionBehaviour()  throws ResourceNotFoundOrCorruptException  {
		try {

			JSONObject objExpansiondetails = BehavioralFileObject.getInstance()
					.getJSONObject(EXPANSION_VIEW);

			// getBoolean accepts a JSON boolean or the strings true and false in any case; any
			// other value fails the whole constructor.
			isexpansionEnable = objExpansiondetails
					.getBoolean(EXPANSION_ENABLE_STATUS);
			
			downloadPauseHeaderText = objExpansiondetails.getString(DOWNLOAD_PAUSE_HEADER_TEXT);
			downloadResumeHeaderText = objExpansiondetails.getString(DOWNLOAD_RESUME_HEADER_TEXT);
			downloadPauseButtonText = objExpansiondetails.getString(DOWNLOAD_PAUSE_BUTTON_TEXT);
			downloadResumeButtonText = objExpansiondetails.getString(DOWNLOAD_RESUME_BUTTON_TEXT);
			downloadTimeRemainingText = objExpansiondetails.getString(DOWNLOAD_TIME_REMAINING_TEXT);

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public boolean isIsexpansionEnable() {
		return isexpansionEnable;
	}

	public void setIsexpansionEnable(boolean isexpansionEnable) {
		this.isexpansionEnable = isexpansionEnable;
	}

	public String getDownloadPauseHeaderText() {
		return downloadPauseHeaderText;
	}

	public void setDownloadPauseHeaderText(String downloadPauseHeaderText) {
		this.downloadPauseHeaderText = downloadPauseHeaderText;
	}

	public String getDownloadResumeHeaderText() {
		return downloadResumeHeaderText;
	}

	public void setDownloadResumeHeaderText(String downloadResumeHeaderText) {
		this.downloadResumeHeaderText = downloadResumeHeaderText;
	}

	public String getDownloadPauseButtonText() {
		return downloadPauseButtonText;
	}

	public void setDownloadPauseButtonText(String downloadPauseButtonText) {
		this.downloadPauseButtonText = downloadPauseButtonText;
	}

	public String getDownloadResumeButtonText() {
		return downloadResumeButtonText;
	}

	public void setDownloadResumeButtonText(String downloadResumeButtonText) {
		this.downloadResumeButtonText = downloadResumeButtonText;
	}

	public String getDownloadTimeRemainingText() {
		return downloadTimeRemainingText;
	}

	public void setDownloadTimeRemainingText(String downloadTimeRemainingText) {
		this.downloadTimeRemainingText = downloadTimeRemainingText;
	}

	
}
