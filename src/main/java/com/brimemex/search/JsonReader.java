/*
 * Loads a JSON array file into parallel lists, so that each object's "jumpto" and "name" sit at
 * the same index in keyList and valueList. Its "elementId" is collected too when AppCommonUI
 * reports isRetgebarApp. The constructor runs setIndexJSonFile right away, so the getters return
 * filled lists once construction ends. getJsonString supplies the raw file text. The static
 * getJsonStringArray works on its own, turning one named array inside a JSONObject into a String
 * array.
 */
package com.brimemex.search;

import android.content.Context;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {
	Context context;
	JSONArray jsonArray;
	ArrayList<String> keyList, valueList, elementId;

	public JsonReader(Context ctx, String path) {
		this.context = ctx;
		setIndexJSonFile(path);
	}

	/**
	 * setIndexJSonFile() sets the index page names to keyList and valueList.
	 */
	public void setIndexJSonFile(String path) {

		// The lists are rebuilt on every call, so loading another path replaces the earlier
		// results instead of adding to them.
		keyList = new ArrayList<String>();
		valueList = new ArrayList<String>();
		elementId = new ArrayList<String>();
		JSONObject c;
		try {

			JSONArray jsonarray = new JSONArray(getJsonString(path));
			for (int i = 0; i < jsonarray.length(); i++) {

				c = jsonarray.getJSONObject(i);
				// getString throws on a missing key, and the catch below ends the loop, so the
				// lists keep only the objects read before the failing one. If "jumpto" is present
				// but "name" is missing, keyList ends one entry longer than valueList.
				keyList.add(c.getString("jumpto"));
				valueList.add(c.getString("name"));
				if (AppCommonUI.getInstance().isRetgebarApp()) {
					// optString returns a default instead of throwing when the key is absent, so
					// every object adds exactly one elementId entry.
					elementId.add(c.optString("elementId"));
				}
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);

		} catch (IndexOutOfBoundsException e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Convert JSon file content to JsonString
	 */
	private static String getJsonString(String path) {
		// If the file cannot be opened, the IOException is only logged and an empty string is
		// returned, which then makes the JSONArray constructor fail and leaves the lists empty.
		StringBuilder jsonResponse = new StringBuilder();

		File file = new File(path);

		BufferedReader bufferedReader = null;

		// Open and read the file into a StringBuilder
		try {
			bufferedReader = new BufferedReader(new FileReader(file));

			String line = null;

			// readLine strips line terminators, so a newline is appended after each line to keep
			// the text line-separated.
			while ((line = bufferedReader.readLine()) != null) {

				// Process line of JSON
				jsonResponse.append(line + "\n");
			}

			bufferedReader.close();

		} catch (IOException e) {
			LogCatManager.printLog(e);

		}

		return jsonResponse.toString();

	}

	/**
	 * Returns a new array holding the strings of urls' array under key. If key is missing or is
	 * not an array, the list passed in comes back unchanged, so the caller's argument acts as the
	 * fallback. A failure partway through returns the new, partly filled array.
	 */
	public static String[] getJsonStringArray(JSONObject urls, String key,
			String[] list) {
		JSONArray jsonArray;
		try {
			jsonArray = urls.getJSONArray(key);

			list = new String[jsonArray.length()];
			for (int start = 0; start < jsonArray.length(); start++) {
				list[start] = jsonArray.getString(start);
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);

		}

		return list;

	}

	public ArrayList<String> getKeyList() {
		return keyList;
	}

	public ArrayList<String> getValueList() {
		return valueList;
	}

	public ArrayList<String> getElementId() {
		return elementId;
	}

	public void setElementId(ArrayList<String> elementId) {
		this.elementId = elementId;
	}

}
