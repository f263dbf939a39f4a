/*
 * Reads the view's secondary object, its enable flag and its background colours from mainView,
 * after the header bar superclass has read its part. All fields are filled once in the constructor
 * and only read afterwards.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the user account view behaviors: besides the header bar it gives the object the view's
 * widgets are read from and the background colour of the view.
 */
public class UserAccountBaseBehavior extends UserAccountHeaderBar {

	public static final String VIEW_SECONDRY_COLOR = "viewSecondryColor";
	public static final String BACKGROUND_COLOR = "backgroundColor";

	/**
	 * The view's "viewSecondryColor" object (screen specific values), or the view object itself
	 * when it has none.
	 */
	protected JSONObject secondryView;
	protected int[] backgroundColor;
	private boolean secondryViewEnable;

	public UserAccountBaseBehavior(JSONObject mainView, String viewName) throws ResourceNotFoundOrCorruptException {
		super(mainView, viewName);
		try {
			// getJSONObject throws when viewName is missing, and the constructor reports that as a
			// ResourceNotFoundOrCorruptException.
			JSONObject view = mainView.getJSONObject(viewName);
			secondryView = view.optJSONObject(VIEW_SECONDRY_COLOR);
			if (secondryView == null)
				secondryView = view;
			// Without "enable" the subclasses copy the common user account styles.
			secondryViewEnable = secondryView.optBoolean(ENABLE);
			backgroundColor = getColors(secondryView.optJSONArray(BACKGROUND_COLOR));
			// Falls back to the common user account background when getColors gives no colours.
			if (backgroundColor == null)
				backgroundColor = UserAccountCommonUI.getInstance().getBackgroundColor();
		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public boolean isSecondryViewEnable() {
		return secondryViewEnable;
	}

	public int[] getBackgroundColor() {
		return backgroundColor;
	}
}
