/*
 * Provides the title, message and button captions of the dialog that offers a new package
 * download. They are read from the "appCommonStrings" object of BehavioralFileObject and kept in a
 * lazily built singleton. Its buttons use the "downloadButtonText" and "cancelButtonText" keys
 * rather than the yes/no keys of the delete dialogs. A JSONException is logged and becomes
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as a RuntimeException.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadNewPackageDialogBehavior {

	private String Title;
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;

	public static final String APP_COMMON_STRINGS = "appCommonStrings";
	public static final String TITLE = "downloadPackageTitle";
	public static final String MESSAGE = "downloadPackageMsg";
	public static final String POSITIVE_BUTTON_TEXT = "downloadButtonText";
	public static final String NEGATIVE_BUTTIN_TEXT = "cancelButtonText";
	/**
	 * Null until getInstance first succeeds, and again after reset.
	 */
	private static DownloadNewPackageDialogBehavior instance = null;

	private DownloadNewPackageDialogBehavior() throws ResourceNotFoundOrCorruptException {
		try {
			// All four getString calls must succeed; one missing key stops construction, and no
			// instance is cached.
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

	public static DownloadNewPackageDialogBehavior getInstance() {
		if (instance == null)
			try {
				instance = new DownloadNewPackageDialogBehavior();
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
		// The next getInstance re-reads all four strings, and edits made through the setters are
		// lost.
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
