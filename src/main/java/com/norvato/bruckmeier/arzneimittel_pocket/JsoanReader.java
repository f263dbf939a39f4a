/*
 * Loads a JSON configuration file from the behavioral file path once, when constructed, keeps its
 * "Search" and "HomeViewController" objects, and hands them out through getters that only return
 * the stored fields.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.content.Context;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class JsoanReader {
	Context ctx;
	JSONObject homeButtonObject;
	JSONObject searchViewObject,homeViewObject;
	JSONObject jObject;

	public JsoanReader(Context mCtx){

		ctx = mCtx;		
		String JsonString = Constants.getBehavioralFilePath();
		try {
			// Any failure here is only logged: a missing file yields an empty string, which
			// JSONObject rejects, and a missing key throws, so every object not assigned before
			// the failure stays null for the getters.
			jObject = new JSONObject(getJsonString(JsonString));

			searchViewObject = jObject.getJSONObject("Search");
			homeViewObject=jObject.getJSONObject("HomeViewController");
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}




	public JSONObject getHomeViewObject(){
		return homeViewObject;
	}

	/**
	 * Reads the file line by line, appending a newline after each; on an IOException it logs and
	 * returns what was read so far, possibly an empty string.
	 */
	public String getJsonString(String path) {
		StringBuilder builder = new StringBuilder();        
		File file = new File(path);
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = "";
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
			reader.close();
		} catch (IOException e) {
			LogCatManager.printLog(e);
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		return builder.toString();
	}



	/**
	 * Returns the same "Search" object as getSearchViewObject.
	 */
	public JSONObject getLoginViewObject(){
		return searchViewObject;
	}

	public JSONObject getSearchViewObject(){
		return searchViewObject;
	}


	public JSONObject getHomeButtonObject(){
		return homeButtonObject;
	}



}
