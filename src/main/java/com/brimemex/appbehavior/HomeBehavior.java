/*
 * Reads the home screen's logo image name and integer title bar font size from the
 * HomeViewController section of the behavioral JSON. It is not a singleton: each construction
 * reads the section again, and the setters change only that object.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBehavior {

	public static final String HOME_VIEW_CONTROLLER ="HomeViewController";
	public static final String LOGO_IMAGE = "logoimage";
	public static final String TITLE_FONT_SIZE = "HomeTitleBarFontSize";
	private String logoImage;
	private int titleFontSize;

	/**
	 * Both keys are required, and getInt also fails when the value can't be read as a number;
	 * either failure is logged and rethrown with the JSON message.
	 */
	public HomeBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		new JSONReader();
		try {
			JSONObject homeViewObj = BehavioralFileObject.getInstance().getJSONObject(HOME_VIEW_CONTROLLER);
			logoImage= homeViewObj.getString(LOGO_IMAGE);
			titleFontSize=homeViewObj.getInt(TITLE_FONT_SIZE);
		} catch (JSONException jsone) {

			LogCatManager.printLog(jsone);
			throw new ResourceNotFoundOrCorruptException(jsone.getMessage());
		}
	}

	public int getTitleFontSize() {
		return titleFontSize;
	}

	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}
}
