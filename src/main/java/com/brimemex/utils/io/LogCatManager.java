/*
 * printLog sends messages and exceptions to the log. getLog builds a logcat command from tag and
 * level pairs, runs it as a separate process and collects its standard output as text, one log
 * line per line.
 */
package com.brimemex.utils.io;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the app's log lines and reads the device log back for crash reports.
 */
public class LogCatManager {

	public static final String TAG = "LogCatManager";

	Activity activity;

	public LogCatManager(Activity activity) {
		this.activity = activity;
	}

	public static void printLog(String message) {
		// String.valueOf lets a null message be logged as the text null.
		Log.d(TAG, String.valueOf(message));
	}

	/**
	 * The stack trace goes to System.err, which logcat records under the tag "System.err" at
	 * warn level, so getLog(new String[]{"System.err"}, new String[]{"warn"}) returns it.
	 */
	public static void printLog(Throwable throwable) {
		throwable.printStackTrace();
	}

	/**
	 * Returns the lines of the device log written under the given tags, each at the level of the
	 * same index (verbose, debug, info, warn, error, assert) or above; all other tags are left
	 * out. Gives an empty string when the log cannot be read.
	 */
	public String getLog(String[] tags, String[] levels) {
		List<String> command = new ArrayList<String>();
		command.add("logcat");
		// -d dumps the current log and exits, so reading its output comes to an end.
		command.add("-d");
		for (int i = 0; i < tags.length; i++) {
			// The filter uses the level's first letter in upper case, so the tag System.err with
			// level warn gives System.err:W. levels needs at least as many entries as tags, and
			// none of them may be empty.
			command.add(tags[i] + ":" + levels[i].substring(0, 1).toUpperCase());
		}
		// *:S silences every tag not named before it.
		command.add("*:S");
		StringBuilder log = new StringBuilder();
		try {
			Process process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				log.append(line).append("\n");
			}
			reader.close();
		} catch (IOException e) {
			// If the process cannot be started or read, only a warning is logged and the text
			// gathered so far is returned.
			Log.w(TAG, e);
		}
		return log.toString();
	}
}
