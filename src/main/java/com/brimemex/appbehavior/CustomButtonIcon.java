/*
 * Holds one configurable button icon: an enabled flag, an image base name, an integer target and
 * an extra string. Two factories build it from a nested JSON object. Both return null when the
 * nested object is absent and prefer "logoimage" over "image" for the image name. They differ in
 * the key they look up and in whether "enable" is required.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomButtonIcon {

    public static final String EXTRA = "extra";
    public static final String TARGET = "target";
    public static final String ENABLE = "enable";
    public static final String IMAGE = "image";
    public static final String LOGO_ICON = "logoIcon";
    public static final String LOGO_IMAGE = "logoimage";
    private String extra;
    private String image;
    private int target;
    private boolean enable;

    public CustomButtonIcon() {

    }

    public CustomButtonIcon(boolean enable, String image, int target, String extra) {
        this.enable = enable;
        this.image = image;
        this.target = target;
        // An empty or null extra leaves the field null, so getExtra never returns "".
        if (extra != null && !extra.equals(""))
            this.extra = extra;
    }


    /**
     * Reads the nested "logoIcon" object; "enable", "target" and "extra" are all required there.
     */
    public static CustomButtonIcon init(JSONObject jsonObject) throws JSONException {
        JSONObject jsonLogo = jsonObject.optJSONObject(LOGO_ICON);
        // optString gives "" for a missing key, so an absent or empty "logoimage" makes the image
        // read from "image" instead, and yields "" if that is absent too.
        return jsonLogo != null ? new CustomButtonIcon(
                jsonLogo.getBoolean(ENABLE),
                jsonLogo.optString(jsonLogo.optString(LOGO_IMAGE).length() < 1 ? IMAGE : LOGO_IMAGE),
                jsonLogo.getInt(TARGET),
                jsonLogo.getString(EXTRA)
        ) : null;
    }

    /**
     * Like the single-argument init, but the nested object is looked up under the caller's key,
     * and a missing or non-boolean "enable" defaults to true instead of failing.
     */
    public static CustomButtonIcon init(JSONObject jsonObject, String navigation_logoIcon1) throws JSONException {
        JSONObject jsonLogo = jsonObject.optJSONObject(navigation_logoIcon1);

        if (jsonLogo != null) {
            boolean isEnable = true;

            try {
                isEnable = jsonLogo.getBoolean(ENABLE);
            } catch (JSONException ignored) {
            }
            return new CustomButtonIcon(
                    isEnable,
                    jsonLogo.optString(LOGO_IMAGE).length() < 1 ? jsonLogo.optString(IMAGE) : jsonLogo.optString(LOGO_IMAGE),
                    jsonLogo.getInt(TARGET),
                    jsonLogo.getString(EXTRA)
            );
        } else {
            return null;
        }
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Adds ".png" to the stored name; an empty name gives ".png", and a null one gives "null.png".
     */
    public String getImage() {
        return image + ".png";
    }

    public int getTarget() {
        return target;
    }

    public String getExtra() {
        return extra;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
