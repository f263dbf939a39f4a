/*
 * Turns JSON files into a TOC tree and into page-name lookup maps. Each parse reads a whole file
 * to text with getJsonString, walks a top-level JSON array and builds its result one entry at a
 * time. Errors are logged or flagged rather than thrown, so callers can receive a partial tree or
 * map holding the entries read before the failure.
 */
package com.brimemex.toc_module;

import com.brimemex.appbehavior.Constants;
import com.brimemex.guideline_toc.Node;
import com.brimemex.guideline_toc.TreeView;
import com.brimemex.guideline_toc.TreeViewNode;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.GuidelinesInfoBehaviour;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTocParser {

	/**
	 * Parses the JSON file at the given path into a TOC tree
	 */
	public static TreeView getTocNumFromJSonFile(String path, TocDataNode tocDnode) {
		// The tree is created before parsing, so after a JSONException the caller still gets the
		// nodes added so far, with tocDnode flagged. tocDnode is dereferenced only on errors, but
		// it must be non-null then.
		TreeView treeRoot = null;
		try {
			treeRoot = new TreeView();
			JSONArray json_data = new JSONArray(getJsonString(path));
			for (int i = 0; i < json_data.length(); i++) {
				JSONObject jObject = json_data.getJSONObject(i);
				// The display name is tocnametree when present and non-empty, otherwise the
				// required nametree. A missing numtree, nametree or htmlpage throws JSONException,
				// which ends the whole loop in the outer catch.
				TreeViewNode tnode = new TreeViewNode(new Node(jObject.getString("numtree"), ((jObject.optString("tocnametree").length() > 0) ? jObject.optString("tocnametree") : jObject.getString("nametree")), jObject.getString("htmlpage")));
				// An addChild failure skips only this node and records its number and name. For
				// example, "Problem is at:2.1>Dosage" is recorded, and the loop then goes on.
				try {
					treeRoot.addChild(tnode);
				} catch (Exception e) {
					tocDnode.isDataParsedWithError=true;
					tocDnode.setTocParsingErrorText("Problem is at:"+tnode.getNumTreeItem()+ ">" + tnode.getNameTreeItem());
					LogCatManager.printLog("Problem is at:"+tnode.getNumTreeItem()+ ">" + tnode.getNameTreeItem());
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tocDnode.setTocParsingErrorText("JSON object parsed with errror");
			tocDnode.isDataParsedWithError=true;
		}

		return treeRoot;
	}

	/**
	 * Take json file path and returns json String
	 * @param jsonFilePath
	 * @return
	 */
	private static String getJsonString(String jsonFilePath) {
		StringBuilder jsonString = new StringBuilder();
		File jsonFile = new File(jsonFilePath);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new FileReader(jsonFile));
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
	 * This method maps old page numbers to new page names using the <old_numtree> and <new_htmlpage> tags
	 * @param path
	 * @return
	 */
	public static HashMap<String, String> getMappingPrevPageAndNewPageFromJSonFile(String path) {
		// Keys come from old_numtree and values from new_htmlpage; a repeated old_numtree keeps
		// the last value. A parse error returns the pairs collected before the failing entry.
		HashMap<String, String> pageMapping = new HashMap<String, String>();
		try {
			JSONArray json_data = new JSONArray(getJsonString(path));
			for (int i = 0; i < json_data.length(); i++) {
				JSONObject jObject = json_data.getJSONObject(i);
				pageMapping.put(jObject.getString("old_numtree"), jObject.getString("new_htmlpage"));
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		} catch (IndexOutOfBoundsException e)
		{
			LogCatManager.printLog(e);
		}
		
		return pageMapping;
	}
	
	
	/**
	 * This method maps old html page names to new html page names, reading the lookup
	 * file of every guideline using the <old_htmlpage> and <new_htmlpage> tags.
	 * @param path
	 * @return
	 */
	public static HashMap<String, String> getMappingPrevPageAndNewPageFromJSonFileOfDatabaseBackup(String path) {
		HashMap<String, String> pageMapping = new HashMap<String, String>();
		
		// Walks the GuidelinesInfoBehaviour product list and reads each guideline's lookup file. A
		// bad file is logged and skipped, and later guidelines overwrite earlier ones that have
		// the same old_htmlpage key.
		for (int gl = 0; gl < GuidelinesInfoBehaviour.getInstance().getProductsItemList().size(); gl++) {
			String lookupFileName = Constants.getLookupFilePath(Constants.context, ((GuidelineItem) GuidelinesInfoBehaviour.getInstance().getProductsItemList().get(gl)).getGuidelineID());
			try {
				JSONArray json_data = new JSONArray(getJsonString(lookupFileName));
				for (int i = 0; i < json_data.length(); i++) {
					JSONObject jObject = json_data.getJSONObject(i);
					pageMapping.put(jObject.getString("old_htmlpage"), jObject.getString("new_htmlpage"));
				}
			} catch (JSONException e) {
				LogCatManager.printLog(e);
			} catch (IndexOutOfBoundsException e)
			{
				LogCatManager.printLog(e);
			}
		}
		
		return pageMapping;
	}
	
	/**
	 * If tagValue is missing or is not an array, the passed-in array is returned unchanged. If an
	 * element fails partway through, the new array comes back with nulls from that index on.
	 */
	public  String[] getJsonStringArray(JSONObject json_data, String tagValue, String[] jsonStringAray){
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
	

}
