/*
 * Reads the title, message and two button captions for the delete-package confirmation dialog from
 * the "appCommonStrings" object of BehavioralFileObject, and caches them in a lazily built
 * singleton. getInstance builds the object on first use. Any JSONException while reading is
 * logged, wrapped in ResourceNotFoundOrCorruptException, and reaches callers as an unchecked
 * RuntimeException. reset drops the cache so the next getInstance reads the strings again, and the
 * setters change only the cached values.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLangDataDialogBehavior {

	private String Title;
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;

	public static final String APP_COMMON_STRINGS = "appCommonStrings";
	public static final String TITLE = "deletePackageTitle";
	public static final String MESSAGE = "deletePackageMsg";
	public static final String POSITIVE_BUTTON_TEXT = "YesButtonTitle";
	public static final String NEGATIVE_BUTTIN_TEXT = "NoButtonTitle";
	/**
	 * Stays null until a construction succeeds, and again after reset.
	 */
	private static DeleteLangDataDialogBehavior instance = null;

	private DeleteLangDataDialogBehavior() throws ResourceNotFoundOrCorruptException {
		try {
			// If the section or any key below is missing, the whole load stops, so no instance is
			// left half filled.
			JSONObject jsonObject = BehavioralFileObject.getInstance().getJSONObject(APP_COMMON_STRINGS);
			this.Title = jsonObject.getString(TITLE);
			this.Message = jsonObject.getString(MESSAGE);
			this.PositiveButtonText = jsonObject.getString(POSITIVE_BUTTON_TEXT);
			this.NegativeButtonText = jsonObject.getString(NEGATIVE_BUTTIN_TEXT);
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
	}

	public static DeleteLangDataDialogBehavior getInstance() {
		// A failed build leaves instance null, so each later call retries the read.
		if (instance == null)
			try {
				instance = new DeleteLangDataDialogBehavior();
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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getPositiveButtonText() {
		return PositiveButtonText;
	}

	public void setPositiveButtonText(String positiveButtonText) {
		this.PositiveButtonText = positiveButtonText;
	}

	public String getNegativeButtonText() {
		return NegativeButtonText;
	}

	public void setNegativeButtonText(String negativeButtonText) {
		this.NegativeButtonText = negativeButtonText;
	}
}
