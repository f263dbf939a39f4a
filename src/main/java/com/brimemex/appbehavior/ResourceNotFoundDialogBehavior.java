/*
 * Loads the texts for a resource-not-found dialog from the appCommonStrings section: title,
 * message, positive and negative button labels, and a technical-team contact. It does not use the
 * shared BehavioralFileObject. Instead it parses the behavioral file from
 * Constants.getBehavioralFilePath() with its own JSONReader on each construction. An I/O or JSON
 * failure is logged and rethrown as ResourceNotFoundOrCorruptException, so a caller either gets
 * all five texts or none.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceNotFoundDialogBehavior {
	
	public static final String TECHNICAL_TEAM_CONTACT = "technicalTeamContact";
	public static final String APP_COMMON_STRINGS = "appCommonStrings";
	public static final String POSITIVE_BUTTON_TEXT = "OkButtonTitle";
	public static final String NEGATIVE_BUTTIN_TEXT = "cancelButtonText";
	public static final String TITLE = "resourceNotFoundTitle";
	public static final String MESSAGE = "resourceNotFoundMsg";
	private String Title;
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;
	private String TechnicalTeamContact;
	
	public ResourceNotFoundDialogBehavior(Context context) throws ResourceNotFoundOrCorruptException{
		JSONReader	jsonReader = new JSONReader();  
		try {
			JSONObject jsonObject = jsonReader  
					.readJsonFileToObject(Constants.getBehavioralFilePath()).getJSONObject(APP_COMMON_STRINGS);
			setTitle(jsonObject.getString(TITLE));
			setMessage(jsonObject.getString(MESSAGE));
			setPositiveButtonText(jsonObject.getString(POSITIVE_BUTTON_TEXT));
			setNegativeButtonText(jsonObject.getString(NEGATIVE_BUTTIN_TEXT));
			setTechnicalTeamContact(jsonObject.getString(TECHNICAL_TEAM_CONTACT));
		} catch (IOException | JSONException e) {
			LogCatManager.printLog(e);
			// Uses e.toString(), so the message carries the original exception's class name as
			// well as its text, unlike the JSON-only handlers elsewhere, which pass getMessage or
			// nothing.
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
		
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public String getPositiveButtonText() {
		return PositiveButtonText;
	}

	public void setPositiveButtonText(String PositiveButtonText) {
		this.PositiveButtonText = PositiveButtonText;
	}

	public String getNegativeButtonText() {
		return NegativeButtonText;
	}

	public void setNegativeButtonText(String NegativeButtonText) {
		this.NegativeButtonText = NegativeButtonText;
	}

	public String getTechnicalTeamContact() {
		return TechnicalTeamContact;
	}

	public void setTechnicalTeamContact(String TechnicalTeamContact) {
		this.TechnicalTeamContact = TechnicalTeamContact;
	}

}
