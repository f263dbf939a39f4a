/*
 * Supplies the title, message and yes/no captions of the delete-note confirmation dialog. They are
 * read once from the "appCommonStrings" object of BehavioralFileObject and held in a lazily
 * created singleton. The constructor needs all four keys. A JSONException is logged and becomes
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as a RuntimeException carrying
 * its message. reset clears the cache so the strings are read afresh on the next getInstance.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNoteBehavior {

	private String Title;
	private String Message;
	private String PositiveButtonText;
	private String NegativeButtonText;

	public static final String APP_COMMON_STRINGS = "appCommonStrings";
	public static final String TITLE = "deleteNoteTitle";
	public static final String MESSAGE = "deleteNoteMsg";
	public static final String POSITIVE_BUTTON_TEXT = "YesButtonTitle";
	public static final String NEGATIVE_BUTTIN_TEXT = "NoButtonTitle";
	/**
	 * Null until the first successful getInstance, and again after each reset.
	 */
	private static DeleteNoteBehavior instance = null;

	private DeleteNoteBehavior() throws ResourceNotFoundOrCorruptException {
		try {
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

	public static DeleteNoteBehavior getInstance() {
		// Built only when no instance is cached; if the constructor throws, nothing is stored and
		// the next call tries again.
		if (instance == null)
			try {
				instance = new DeleteNoteBehavior();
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
		// Changes made through the setters on the old instance are lost once this runs.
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
