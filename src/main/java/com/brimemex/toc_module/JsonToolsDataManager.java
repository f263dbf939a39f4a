/*
 * Loads the tools list from tools.json into parallel arrays, one slot per tool, and sorts them by
 * title. Every entry is parsed into local arrays, and those are published to the fields only after
 * the whole loop succeeds. sortToolsList then swaps the same pair of indexes in every array, so
 * slot i in each array still describes the same tool.
 */
package com.brimemex.toc_module;

import android.content.Context;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToolsDataManager {
	/**
	 * Tool titles; the order of this array decides the order of every other per-tool array.
	 */
	private String[] interactiveCalci;
	private String[] interactiveHtml;
	private int[] interactiveGuidelinesNos;
	private int[] interactiveIconOrder;
	private  boolean[] icPDFStates;
	private  boolean[] icBlockedStatus;
	private  boolean[] icInitialDownloaded;
	private int noofPublishedIntTools;
	private int[] interactiveTypes;

	/**
	 * Any exception is logged and leaves every array field null, because the fields are assigned
	 * only after all entries parse. This includes a missing file or a missing key in one entry. An
	 * empty JSON array gives zero-length arrays.
	 */
	private JsonToolsDataManager(Context c) {
		try {
			File file = new File(Constants.getJsonFilesPath() + File.separator
					+ "tools.json");
			String jsonString = getJsonString(file);
			
			JSONArray jData = new JSONArray(jsonString);
			String[] icTitles = new String[jData.length()];
			String[] icHtmls = new String[jData.length()];
			int[] icGuidelinesNos = new int[jData.length()];
			int[] icIconOrder = new int[jData.length()];
			boolean[] pdfStates = new boolean[jData.length()];
			boolean[] icBlockedStatus = new boolean[jData.length()];
			boolean[] icInitialDownloaded = new boolean[jData.length()];
			int[] interactiveTypes = new int[jData.length()];
			
			for (int calci = 0; calci < jData.length(); calci++) {
				JSONObject jObject = jData.getJSONObject(calci);
				// getString, getInt and getBoolean throw on a missing or mistyped key, which
				// aborts the whole load rather than skipping the tool.
				icTitles[calci] = (jObject.optString("tocnametree").length() > 0) ? jObject.optString("tocnametree") : jObject.getString("nametree");
				icHtmls[calci] = jObject.getString("htmlpage");
				icGuidelinesNos[calci] = jObject.getInt("ToolFromGL");
				icIconOrder[calci] = jObject.getInt("ToolIconOrder");

				
				icInitialDownloaded[calci] = jObject.getBoolean("interactiveInitialDownloadStates");
				pdfStates[calci] = jObject.getBoolean("haspdf");
				icBlockedStatus[calci] = jObject.getBoolean("interactiveCalciBlocked");
				interactiveTypes[calci] = jObject.getInt("interactiveTypes");
			}
			
			interactiveCalci = icTitles;
			interactiveHtml = icHtmls;
			interactiveGuidelinesNos = icGuidelinesNos;
			interactiveIconOrder = icIconOrder;
			this.icInitialDownloaded = icInitialDownloaded;
			this.icPDFStates = pdfStates;
			this.icBlockedStatus = icBlockedStatus;
			this.interactiveTypes = interactiveTypes;
			// The sort has to run after the field assignments, because sortToolsList works on the
			// fields and not on the local arrays.
			sortToolsList();
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		} catch(Exception e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * On an IO error it logs and returns the text read so far, possibly none, and the JSONArray
	 * parse then rejects it.
	 */
	private String getJsonString(File file) {
		StringBuilder jsonString = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = "";

			while ((line = reader.readLine()) != null) {
				jsonString.append(line + "\n");
			}
			reader.close();

		} catch (IOException e) {
			LogCatManager.printLog(e);
		
		}
		return jsonString.toString();
	}
	/**
	 * The string, int and boolean helpers share one rule. Each returns a new array built from the
	 * JSON array at tagValue, or the passed-in array if that tag is missing or is not an array.
	 */
	private String[] getJsonStringArray(JSONObject json_data, String tagValue, String[] jsonStringAray){
		try {
			JSONArray jArray = json_data.getJSONArray(tagValue);
			jsonStringAray = new String[jArray.length()];
			
			for(int i=0; i < jArray.length(); i++){
				jsonStringAray[i] = jArray.getString(i);
			}	
			
		} catch (JSONException e) {			
			LogCatManager.printLog(e);
		}
		
		return jsonStringAray;
		
	}
	private int[] getJsonIntArray(JSONObject json_data, String tagValue, int[] jsonStringAray){
		try {
			JSONArray jArray = json_data.getJSONArray(tagValue);
			jsonStringAray = new int[jArray.length()];
			
			for(int i=0; i < jArray.length(); i++){
				jsonStringAray[i] = jArray.getInt(i);
			}	
			
		} catch (JSONException e) {			
			LogCatManager.printLog(e);
		}
		
		return jsonStringAray;
		
	}
	private boolean[] getJsonBooleanArray(JSONObject json_data, String tagValue, boolean[] jsonStringAray){
		try {
			JSONArray jArray = json_data.getJSONArray(tagValue);
			jsonStringAray = new boolean[jArray.length()];
			
			for(int i=0; i < jArray.length(); i++){
				jsonStringAray[i] = jArray.getBoolean(i);
			}	
			
		} catch (JSONException e) {			
			LogCatManager.printLog(e);
		}
		
		return jsonStringAray;
		
	}
	
	/**
	 * This method sort the Tools name and its respective data
	 */
	private void sortToolsList() {
		// Exchange sort by title, ignoring case, in O(n²) time. For each outer slot, any later
		// title that compares smaller is swapped in, so the slot ends up holding the smallest
		// remaining title. For example, titles b, A, c: outer 0 swaps A with b, and nothing else
		// moves, giving A, b, c.
		for (int outer = 0; outer < interactiveCalci.length; outer++) {
			for (int inner = outer + 1; inner < interactiveCalci.length; inner++) {
				if (interactiveCalci[inner]
						.compareToIgnoreCase(interactiveCalci[outer]) < 0) {
					// Every per-tool array must be swapped with the same indexes. A per-tool array
					// added without a swap here would fall out of line with its tools after
					// sorting.
					swap(interactiveCalci, inner, outer);
					swap(interactiveHtml, inner, outer);
					swap(interactiveGuidelinesNos, inner, outer);
					swap(interactiveIconOrder, inner, outer);
					swap(icPDFStates, inner, outer);
					swap(icInitialDownloaded, inner, outer);
					swap(icBlockedStatus, inner, outer);
					swap(interactiveTypes, inner, outer);
				}
			}
		}
	}
	
	/**
	 * There is one overload per element type, because Java generics cannot cover primitive arrays.
	 */
	private void swap(String[] anArray, int indexOne, int indexTwo) {
		String temp = anArray[indexTwo];
		anArray[indexTwo] = anArray[indexOne];
		anArray[indexOne] = temp;
	}
	
	private void swap(int[] anArray, int indexOne, int indexTwo) {
		int temp = anArray[indexTwo];
			anArray[indexTwo] = anArray[indexOne];
		anArray[indexOne] = temp;
	}
	
	private void swap(boolean[] anArray, int indexOne, int indexTwo) {
		boolean temp = anArray[indexTwo];
		anArray[indexTwo] = anArray[indexOne];
		anArray[indexOne] = temp;
	}
}
