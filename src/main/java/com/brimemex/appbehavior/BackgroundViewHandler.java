/*
 * Builds a CustomViewBehavior from the optional "backgroundImg" object of a behavioral JSON
 * section and returns null when that object is absent. Inside it, "enable", "target" and "extra"
 * are required and throw JSONException to the caller, while "image" may be left out.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundViewHandler {

	public static final String BACKGROUND_IMAGE = "backgroundImg";
	public static final String ICON_ENABLE = "enable";
	public static final String TARGET = "target";
	public static final String IMAGE = "image";
	public static final String EXTRA = "extra";

	public static CustomViewBehavior init(JSONObject b) throws JSONException {

		// SetUp Background View
		JSONObject backgroundImgObj = b.optJSONObject(BACKGROUND_IMAGE);
		if (backgroundImgObj != null) {
			// Falls back to the logo image when no image is configured
			return new CustomViewBehavior(backgroundImgObj
					.getBoolean(ICON_ENABLE), backgroundImgObj
					.getInt(TARGET), backgroundImgObj
					.optString(IMAGE, null) == null ? CommonStringBehavior
					.getInstance().getLogoImage() : backgroundImgObj
					.optString(IMAGE), backgroundImgObj.getString(EXTRA));
		}
		return null;
	}
}
