/*
 * Parses the optional legalInfoSplash section of a JSON object into a holder with an enable flag,
 * three timing values and a map from GL number to HTML page. init is the only place the JSON is
 * read. The timing values are kept as given, and the getters scale them by 1000 on every read,
 * while the setters store unscaled values.
 */
package com.brimemex.appbehavior;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalInfoSplash extends Behavior {
	public static final String LEGAL_INFO_SPLASH = "legalInfoSplash";
	public static final String ENABLE = "enable";
	public static final String DURATION = "duration";
	public static final String START_OFF_SET = "startOffset";
	public static final String END_OFF_SET = "endOffSet";
	public static final String LIST_OF_GLS = "listOfGLs";
	public static final String GL_NO = "glNo";
	public static final String HTML_PAGE = "htmlPage";
	private boolean enable;
	private int duration, startOffSet, endOffSet;
	private HashMap<Integer, String> glLegalPageList;

	/**
	 * Returns null when the section is absent. If the section is present, listOfGLs, enable,
	 * duration, startOffset and endOffSet are all required, and a missing or mistyped one throws
	 * JSONException.
	 */
	public static LegalInfoSplash init(JSONObject jsonObject)
			throws JSONException {
		LegalInfoSplash legalInfoSplash;
		JSONObject legalInfoSplashObject = jsonObject
				.optJSONObject(LEGAL_INFO_SPLASH);
		if (legalInfoSplashObject != null) {
			HashMap<Integer, String> glLegalPageList = new HashMap<Integer, String>();
			JSONArray glNoArray = legalInfoSplashObject
					.getJSONArray(LIST_OF_GLS);
			// Entries are keyed by glNo, so a repeated glNo keeps the page of its last entry; an
			// empty array gives an empty map.
			for (int iterator = 0; iterator < glNoArray.length(); iterator++) {
				glLegalPageList.put(glNoArray.getJSONObject(iterator).getInt(
						GL_NO), glNoArray.getJSONObject(iterator).getString(
						HTML_PAGE));
			}
			legalInfoSplash = new LegalInfoSplash(
					legalInfoSplashObject.getBoolean(ENABLE),
					legalInfoSplashObject.getInt(DURATION),
					legalInfoSplashObject.getInt(START_OFF_SET),
					legalInfoSplashObject.getInt(END_OFF_SET), glLegalPageList);
		} else {
			legalInfoSplash = null;
		}
		return legalInfoSplash;
	}

	public LegalInfoSplash(boolean enable, int duration, int startOffSet,
			int endOffSet, HashMap<Integer, String> glLegalPageList) {
		super();
		this.enable = enable;
		this.duration = duration;
		this.startOffSet = startOffSet;
		this.endOffSet = endOffSet;
		this.glLegalPageList = glLegalPageList;
	}

	public boolean isEnable() {
		return enable;
	}

	/**
	 * The stored value is multiplied by 1000 on each call, so a duration of 3 returns 3000; int
	 * arithmetic keeps this exact only for stored values up to 2147483.
	 */
	public int getDuration() {
		return duration * 1000;
	}

	public int getStartOffSet() {
		return startOffSet * 1000;
	}

	public int getEndOffSet() {
		return endOffSet * 1000;
	}

	public HashMap<Integer, String> getGlLegalPageList() {
		return glLegalPageList;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * Takes the unscaled value, so setDuration(5) makes getDuration() return 5000.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setStartOffSet(int startOffSet) {
		this.startOffSet = startOffSet;
	}

	public void setEndOffSet(int endOffSet) {
		this.endOffSet = endOffSet;
	}

	public void setGlLegalPageList(HashMap<Integer, String> glLegalPageList) {
		this.glLegalPageList = glLegalPageList;
	}

}
