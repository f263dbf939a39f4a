/*
 * Builds a CustomViewBehavior from a JSON object, taking the image name from
 * CommonStringBehavior's logo image rather than from the JSON.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomViewHandler {
    public static final String TARGET = "target";
    public static final String EXTRA = "extra";
    public static final String ICON_ENABLE = "showLogoOnRightSideOfTopBar";

    /**
     * Null input returns null. Otherwise showLogoOnRightSideOfTopBar, target and extra are all
     * required, and a missing one throws JSONException to the caller.
     */
    public static CustomViewBehavior init(JSONObject jsonObject) throws JSONException {

        if (jsonObject != null) {
            return new CustomViewBehavior(
                    jsonObject.getBoolean(ICON_ENABLE),
                    jsonObject.getInt(TARGET),

                    CommonStringBehavior.getInstance().getLogoImage(),
                    jsonObject.getString(EXTRA));
        } else {
            return null;
        }
    }
}
