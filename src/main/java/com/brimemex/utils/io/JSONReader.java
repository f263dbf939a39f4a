/*
 * All reads go through readFile, which loads the whole file into memory. The text is then parsed
 * with the org.json constructors, which throw JSONException when it is not a JSON object or array
 * as expected.
 */
package com.brimemex.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON file, given by its full path, into a JSONObject or JSONArray. The "External"
 * methods read the guideline files that downloads and updates place; they read the same way.
 */
public class JSONReader {

	public static JSONObject readJsonFileToObject(String path) throws IOException, JSONException {
		return new JSONObject(readFile(new File(path)));
	}

	public static JSONArray readJsonFileToArray(String path) throws IOException, JSONException {
		return readJsonFileToArray(new File(path));
	}

	public static JSONArray readJsonFileToArray(File file) throws IOException, JSONException {
		return new JSONArray(readFile(file));
	}

	public static JSONObject readExternalJsonFileToObject(String path) throws IOException, JSONException {
		return readJsonFileToObject(path);
	}

	public static JSONArray readExternalJsonFileToArray(String path) throws IOException, JSONException {
		return readJsonFileToArray(path);
	}

	/**
	 * The file is read as UTF-8.
	 */
	private static String readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// read may return fewer bytes than asked for, so it is repeated until the buffer is
			// full; if the file ends early, only the bytes read are decoded.
			while (read < data.length) {
				int count = in.read(data, read, data.length - read);
				if (count < 0)
					break;
				read += count;
			}
			return new String(data, 0, read, "UTF-8");
		} finally {
			// Closed in finally, so the file is released after a read error too.
			in.close();
		}
	}
}
