/*
 * Holds the disclaimer settings (whether it is enabled, whether it repeats, and its dialog), read
 * from the "Disclaimer" object of BehavioralFileObject into a lazily created singleton. A missing
 * "Disclaimer" section is not an error: the disclaimer is simply disabled. Once the section
 * exists, "enable", "repeat" and "dialog" are all required. A failure becomes
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as a RuntimeException.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerBehavior extends MessageDialogBehavior {

	private boolean enable;
	private boolean repeat;
	private MessageDialog dialog;
	private static DisclaimerBehavior instance = null;
	public static final String DISCLAIMER = "Disclaimer";
	public static final String REPEAT = "repeat";

	private DisclaimerBehavior() throws ResourceNotFoundOrCorruptException {
		JSONObject jsonObject;
		try {
			jsonObject = BehavioralFileObject.getInstance().getJSONObject(DISCLAIMER);
		} catch (JSONException e) {
			this.enable = false;
			return;
		}
		try {
			this.enable = jsonObject.getBoolean("enable");
			this.repeat = jsonObject.getBoolean(REPEAT);
			JSONObject dialogObject = jsonObject.getJSONObject("dialog");
			if (dialogObject != null) {
				// Uses the inherited init to build the MessageDialog from the "dialog" object.
				this.dialog = init(dialogObject);
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public static DisclaimerBehavior getInstance() {
		if (instance == null)
			try {
				instance = new DisclaimerBehavior();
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

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public MessageDialog getDialog() {
		return dialog;
	}

	public void setDialog(MessageDialog dialog) {
		this.dialog = dialog;
	}

}
