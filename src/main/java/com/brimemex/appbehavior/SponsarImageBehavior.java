/*
 * Builds sponsor image settings from the "sponsorImage" object of a given profiles JSON object
 * through the static init factory, which returns null when that object is absent. The fields keep
 * the raw configured values. The getters convert them for use: times in seconds are multiplied by
 * 1000, and ".png" is appended to image names. Setters therefore take seconds and bare names.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsarImageBehavior extends Behavior {

	public static final String DURATION = "duration";
	public static final String LIST_OF_GLS = "listOfGLs";
	public static final String ENABLE = "enable";
	public static final String SPONSOR_IMAGE = "sponsorImage";
	public static final String SHOW_AFTER_DEFAULT_IN_SEC = "showAfterDefaultInSec";
	public static final String HIDE_DEFAULT_AFTER_SPONSOR_CLICK = "hideDefaultAfterSponsorClick";
	public static final String SPONSOR_IMG_WITHOUT_UP_ARROW_IMG_NAME = "sponsorImgWithUpArrowImgName";
	public static final String SPONSOR_IMG_WITH_DOWN_ARROW_IMG_NAME = "sponsorImgWithDownArrowImgName";
	public static final String SPONSOR_IMAGE_NAME = "sponsorImageName";
	public static final String OPEN_CLOSE_BUTTON_SIZE = "openCloseButtonSize";
	private boolean enable;
	private float showAfterDefaultTime;
	private float hideDefaultAfterSponsorTime;
	private String upArrow;
	private String downArrow;
	private String[] glList;
	private String sponsorImage;
	private int openCloseButtonSize;
	private int duration;
	
	public static SponsarImageBehavior init(JSONObject profiles) throws JSONException
	{
		// optJSONObject gives null when the key is missing or is not an object, and init then
		// returns null instead of throwing.
		JSONObject obj = profiles.optJSONObject(SPONSOR_IMAGE);
		if(obj != null)
		{
			SponsarImageBehavior sponsar = new SponsarImageBehavior();
			// enable, both arrow names, the image name and the button size are required. The GL
			// list, both delays and the duration are optional.
			sponsar.enable = obj.getBoolean(ENABLE);
			sponsar.glList = getStrings(obj.optJSONArray(LIST_OF_GLS));
			// optDouble gives NaN for a missing key, so a missing delay stays NaN through the
			// float cast and the getter.
			sponsar.showAfterDefaultTime = (float) obj.optDouble(SHOW_AFTER_DEFAULT_IN_SEC);
			sponsar.hideDefaultAfterSponsorTime = (float) obj.optDouble(HIDE_DEFAULT_AFTER_SPONSOR_CLICK);
			sponsar.upArrow = obj.getString(SPONSOR_IMG_WITHOUT_UP_ARROW_IMG_NAME);
			sponsar.downArrow = obj.getString(SPONSOR_IMG_WITH_DOWN_ARROW_IMG_NAME);
			sponsar.sponsorImage = obj.getString(SPONSOR_IMAGE_NAME);
			sponsar.openCloseButtonSize = obj.getInt(OPEN_CLOSE_BUTTON_SIZE);
			// A missing duration becomes 0 through optInt, so getDuration returns 0.
			sponsar.duration = obj.optInt(DURATION);
			return sponsar;
		}
		return null;
	}
	
	
	public boolean isEnable() {
		return enable;
	}
	public String[] getGlList() {
		return glList;
	}
	public float getShowAfterDefaultTime() {
		// Stored in seconds and returned in milliseconds: a configured 2.5 becomes 2500.
		return showAfterDefaultTime*1000;
	}
	public float getHideDefaultAfterSponsorTime() {
		return hideDefaultAfterSponsorTime*1000;
	}
	public String getUpArrow() {
		// The stored name has no extension; "up" is returned as "up.png".
		return upArrow + ".png";
	}
	public String getDownArrow() {
		return downArrow + ".png";
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setGlList(String[] glList) {
		this.glList = glList;
	}

	public void setShowAfterDefaultTime(float showAfterDefaultTime) {
		this.showAfterDefaultTime = showAfterDefaultTime;
	}

	public void setHideDefaultAfterSponsorTime(float hideDefaultAfterSponsorTime) {
		this.hideDefaultAfterSponsorTime = hideDefaultAfterSponsorTime;
	}

	public void setUpArrow(String upArrow) {
		this.upArrow = upArrow;
	}

	public void setDownArrow(String downArrow) {
		this.downArrow = downArrow;
	}


	public String getSponsorImage() {
		return sponsorImage + ".png";
	}


	public void setSponsorImage(String sponsorImage) {
		this.sponsorImage = sponsorImage;
	}


	public int getOpenCloseButtonSize() {
		return openCloseButtonSize;
	}


	public void setOpenCloseButtonSize(int openCloseButtonSize) {
		this.openCloseButtonSize = openCloseButtonSize;
	}


	public int getDuration() {
		// Converts whole seconds to milliseconds with int arithmetic, so 5 gives 5000.
		return duration*1000;
	}


	public void setDuration(int duration) {
		this.duration = duration;
	}

}
