/*
 * All set methods share the one editor made in the constructor, so commit writes every change made
 * since the last commit. The get methods read the stored values, so they do not see a value that
 * has been set but not yet committed.
 */
package com.brimemex.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store on one named SharedPreferences file. The set methods only collect edits; commit
 * writes them. Missing keys read as "", 0, false or 0L.
 */
public class TemporaryDataManager {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public TemporaryDataManager(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// One editor for the object's whole life; edits stay pending across calls until commit.
		editor = prefs.edit();
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void setInt(String key, int value) {
		editor.putInt(key, value);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void setLong(String key, long value) {
		editor.putLong(key, value);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public boolean containsKey(String key) {
		return prefs.contains(key);
	}

	/**
	 * Removes every key of this file and writes that at once.
	 */
	public void clearAll() {
		// The editor applies clear before its other pending edits, so values that were set but not
		// yet committed are still written.
		editor.clear().commit();
	}

	public void commit() {
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
}
