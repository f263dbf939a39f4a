/*
 * Loads the DocCheck login settings (an id, an enable flag, and the confirmation and failure
 * pop-ups) from the "DocCheckLogin" object of BehavioralFileObject into a lazily created
 * singleton. Every key is required. Any JSONException is logged and turned into
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as a RuntimeException. reset
 * discards the cached settings so the next getInstance parses them again.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DocCheckBehavior extends Behavior {

	private String Id;
	private boolean Enable;
	private MessageDialog FailedDialog;
	private MessageDialog ConfirmationDialog;
	private static DocCheckBehavior instance = null;

	public static final String DOCCHECK_LOGIN = "DocCheckLogin";
	public static final String ID = "id";
	public static final String ENABLE = "enable";
	public static final String LOGIN_FAILED_POP_UP = "loginFailedPopUp";
	public static final String LOGIN_CONFIRMATION_POP_UP = "loginConfiramtionPopUp";

	private DocCheckBehavior() throws ResourceNotFoundOrCorruptException {
		try {
			JSONObject jsonObject = BehavioralFileObject.getInstance().getJSONObject(DOCCHECK_LOGIN);
			this.Id = jsonObject.getString(ID);
			this.Enable = jsonObject.getBoolean(ENABLE);
			// Both pop-up objects are fetched before either dialog is built, so a missing one
			// fails the load before any MessageDialog exists.
			JSONObject DCConfirmation = jsonObject.getJSONObject(LOGIN_CONFIRMATION_POP_UP);
			JSONObject DCFailure = jsonObject.getJSONObject(LOGIN_FAILED_POP_UP);

			this.ConfirmationDialog = MessageDialogBehavior.init(DCConfirmation);
			this.FailedDialog = MessageDialogBehavior.init(DCFailure);

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			// Thrown without the JSON error text, so the log line above holds the cause.
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public static DocCheckBehavior getInstance() {
		if (instance == null)
			try {
				// Nothing is cached when the build fails, so later calls retry.
				instance = new DocCheckBehavior();
			} catch (ResourceNotFoundOrCorruptException r) {
				/**
				 * ResourceNotFoundOrCorruptException will be caught by this
				 * time so just rethrow another as RuntimeException
				 **/
				throw new RuntimeException(r.getMessage());
			}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public boolean isEnable() {
		return Enable;
	}

	public void setEnable(boolean enable) {
		this.Enable = enable;
	}

	public MessageDialog getFailedDialog() {
		return FailedDialog;
	}

	public void setFailedDialog(MessageDialog failedDialog) {
		this.FailedDialog = failedDialog;
	}

	public MessageDialog getConfirmationDialog() {
		return ConfirmationDialog;
	}

	public void setConfirmationDialog(MessageDialog confirmationDialog) {
		this.ConfirmationDialog = confirmationDialog;
	}

}
