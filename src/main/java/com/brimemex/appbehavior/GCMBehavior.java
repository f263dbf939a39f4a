/*
 * Loads push notification settings: an enable flag, a sender id, a registration web service
 * address, an action service identifier and two dialog definitions. It reads the behavioral file
 * itself with JSONReader from Constants.getBehavioralFilePath rather than through
 * BehavioralFileObject, so each construction reads the file again. A lazily created shared
 * instance is kept until reset clears it.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMBehavior {

	/**
	 * Key names in the PushNotification block of the behavioral file.
	 */
	public static final String PUSH_NOTIFICATION = "PushNotification";
	public static final String GCM_SENDER_ID = "gcmSenderId";
	public static final String ENABLE = "enable";
	public static final String REGISTRATION_WEBSERVICE = "registrationWebservice";
	public static final String SERVICE_IDENTIFIER = "actionServiceIdentifier";
	public static final String CONFIRMATION_DIALOG = "confirmationDialog";
	public static final String ERROR_DIALOG = "confirmationDialog";
	
	public static final String NOTIFICATION_REGISTER_ERROR_MESSAGE = "NOTIFICATION_REGISTER_ERROR_MESSAGE";

	public static GCMBehavior getInstance() {

		if (instance == null) {
			try {
				instance = new GCMBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				// A construction failure becomes an unchecked exception here, leaving instance
				// null so the next call retries.
				throw new RuntimeException(e.getMessage());
			}
		}

		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public GCMBehavior() throws ResourceNotFoundOrCorruptException {
		
		JSONReader reader = new JSONReader();
		try {

			// A read error, malformed JSON and a ResourceNotFoundOrCorruptException raised during
			// parsing all land in the same catch and are reported as a new
			// ResourceNotFoundOrCorruptException.
			JSONObject objectRoot = reader
					.readJsonFileToObject(Constants.getBehavioralFilePath());

			//	Read Root array.
			JSONObject pushNotificationObject = objectRoot
					.getJSONObject(PUSH_NOTIFICATION);

			// Every value here is mandatory, and the first missing key stops parsing.
			enable = pushNotificationObject.getBoolean(ENABLE);
			gcmSenderID = pushNotificationObject.getString(GCM_SENDER_ID);
			gcmRegistrationWebServiceLink = pushNotificationObject
								.getString(REGISTRATION_WEBSERVICE);
			displayMsgActionServiceIndentifier = pushNotificationObject.getString(SERVICE_IDENTIFIER);
			confirmationDialog = MessageDialogBehavior.init(pushNotificationObject
					.getJSONObject(CONFIRMATION_DIALOG));
			errorDialog = MessageDialogBehavior.init(pushNotificationObject
					.getJSONObject(CONFIRMATION_DIALOG));
			
			
		} catch (IOException | JSONException | ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException ();
		}

	}

	/**
	 * Declared after the constructor, but it is the static field that getInstance fills and reset
	 * clears.
	 */
	private static GCMBehavior instance;

	private boolean enable;
	private String gcmSenderID;
	private String gcmRegistrationWebServiceLink;
	private String displayMsgActionServiceIndentifier;
	private MessageDialog confirmationDialog;
	private MessageDialog errorDialog;

	public String getGcmSenderID() {
		return gcmSenderID;
	}

	public String getGcmRegistrationWebServiceLink() {
		return gcmRegistrationWebServiceLink;
	}
	
	public String getDisplayMsgActionServiceIndentifier() {
		return displayMsgActionServiceIndentifier;
	}

	public boolean isEnable() {
		return enable;
	}

	public MessageDialog getConfirmationDialog() {
		return confirmationDialog;
	}

	public MessageDialog getErrorDialog() {
		return errorDialog;
	}

	public void setGcmSenderID(String gcmSenderID) {
		this.gcmSenderID = gcmSenderID;
	}

	public void setGcmRegistrationWebServiceLink(
			String gcmRegistrationWebServiceLink) {
		this.gcmRegistrationWebServiceLink = gcmRegistrationWebServiceLink;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setConfirmationDialog(MessageDialog confirmationDialog) {
		this.confirmationDialog = confirmationDialog;
	}

	public void setErrorDialog(MessageDialog errorDialog) {
		this.errorDialog = errorDialog;
	}

	
	
}
