/*
 * Reads the user-guide screen settings from the "UserGuideViewController" section of the
 * behavioral file into a lazily created singleton: optional extra bottom buttons and a full-screen
 * flag. HeaderBehavior takes its header settings from the same section first. In tablet mode the
 * constructor also removes the navigation home and back objects.
 */
package com.brimemex.appbehavior;

import com.brimemex.tablet_view.AppViewType;
import com.brimemex.viewBehavior.ButtonBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents & holds behavior for user guide view controller
 * 
 */

public class UserGuideBehaviour extends HeaderBehavior {

	private static UserGuideBehaviour instance = null;
	public final static String USER_GUIDE = "UserGuideViewController";
	public static final String ADDITIONAL_BOTTOM_BUTTON = "additionalBottomButtons";
	public static final String FULLSCREEN = "fullScreen";

	private ButtonBehavior[] additionalButtons;
	private boolean fullScreen;

	private UserGuideBehaviour() throws ResourceNotFoundOrCorruptException {
		super(BehavioralFileObject.getInstance(), USER_GUIDE);
		try {
			JSONObject json = BehavioralFileObject.getInstance().getJSONObject(
					USER_GUIDE);
			// The array is optional: without it additionalButtons stays null rather than empty, so
			// callers must check for null, while an empty array yields a zero-length array.
			JSONArray array = json.optJSONArray(ADDITIONAL_BOTTOM_BUTTON);
			if (array != null) {
				additionalButtons = new ButtonBehavior[array.length()];
				for (int i = 0; i < array.length(); i++) {
					additionalButtons[i] = new ButtonBehavior(
							array.getJSONObject(i));
				}
			}
			// Defaults to false when the key is absent.
			fullScreen = json.optBoolean(FULLSCREEN);
			if (AppViewType.getInstance(Constants.context)
					.isTabletModeActivated()) {
				removeNavigationHomeBackObjects();
			}

		} catch (JSONException e) {
			// Converted to the checked exception, which getInstance then wraps in a
			// RuntimeException.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}

	}

	public static UserGuideBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new UserGuideBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public ButtonBehavior[] getAdditionalButtons() {
		return additionalButtons;
	}

	public void setAdditionalButtons(ButtonBehavior[] additionalButtons) {
		this.additionalButtons = additionalButtons;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}
}
