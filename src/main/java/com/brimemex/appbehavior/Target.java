/*
 * An immutable pair of a view id and an extra string, built either from JSON or from two banner
 * strings. The JSON factory returns null when there is no target.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a click opens: the id of the view to load and the extra it is loaded with (a guideline id,
 * page or url). Read from the "target" and "extra" keys of a behaviour object.
 */
public class Target {

	public static final String TARGET = "target";
	public static final String EXTRA = "extra";

	private int id;
	private String extras;

	private Target(int id, String extras) {
		this.id = id;
		this.extras = extras;
	}

	/**
	 * For banners, whose target type is the view id as text and whose target media is the extra.
	 */
	public Target(String targetType, String targetMedia) {
		// parseInt throws NumberFormatException when targetType is not a whole number; for
		// example, "5" gives id 5.
		this(Integer.parseInt(targetType), targetMedia);
	}

	/**
	 * Returns null when the object has no "target"; a missing "extra" reads as "".
	 */
	public static Target init(JSONObject json) throws JSONException {
		// A null object also gives null, so callers must handle a null Target.
		if (json == null || !json.has(TARGET)) {
			return null;
		}
		// getInt throws JSONException when "target" cannot be read as a number.
		return new Target(json.getInt(TARGET), json.optString(EXTRA));
	}

	/**
	 * An onClick object holds one target object per platform, e.g. {"android": {"target": 5}}.
	 */
	public static Target init(JSONObject onClick, String platform) throws JSONException {
		// Unlike the single-argument init, a missing or non-object platform entry throws
		// JSONException instead of returning null.
		return init(onClick.getJSONObject(platform));
	}

	public int getId() {
		return id;
	}

	public String getExtras() {
		return extras;
	}
}
