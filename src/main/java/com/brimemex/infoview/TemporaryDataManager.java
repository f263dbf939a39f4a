/*
 * Wraps one private SharedPreferences file for simple typed key-value storage. connectDB must be
 * called before any get or set, because it creates the preferences and editor they use. Set calls
 * are only staged until closeDB commits them synchronously.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.content.SharedPreferences;

public class TemporaryDataManager {

	// Lets prepare a Shared pref object and a editor object
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private static final String PREFS_NAME = "ddg_guidelines_app";
	private Context context;

	public TemporaryDataManager(final Context context) {
		this.context = context;
	}

	// database open
	public void connectDB() {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can open the file.
		prefs = context.getSharedPreferences(PREFS_NAME, 0);
		editor = prefs.edit();
	}

	// database closed
	public void closeDB() {
		editor.commit();
	}

	public void setInt(final String key, final int value) {

		editor.putInt(key, value);

	}

	public int getInt(final String key) {

		// A missing key reads as 0 here, false for booleans and an empty string for strings.
		return prefs.getInt(key, 0);
	}

	public void setBoolean(final String key, final boolean value) {

		editor.putBoolean(key, value);

	}

	public boolean getBoolean(final String key) {

		return prefs.getBoolean(key, false);
	}

	public void setString(final String key, final String value) {

		editor.putString(key, value);

	}

	public String getString(final String key) {

		return prefs.getString(key, "");
	}
}
