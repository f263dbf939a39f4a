/*
 * Reads tools.json once into a lazily created singleton, turning each JSON object into a ToolInfo
 * kept in load order. While loading, it records the html pages of tools that have a PDF and maps
 * each html page to its guideline id, so hasPdf and getGuidelineNo answer by page name. reset
 * discards the instance so the next getInstance reads the file again. A read or parse failure
 * reaches the caller of getInstance as a RuntimeException.
 */
package com.brimemex.DataBase;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolsHandler extends Behavior{

	/**
	 * JSON keys of one tool entry, read by the constructor.
	 */
	public static final String NUM_TREE = "num_tree";

	public static final String ICON= "icon_name";

	public static final String NAME_TREE= "name_tree" ;

	public static final String HAS_PDF = "has_pdf";

	public static final String ID = "id";

	private static ToolsHandler instance;

	public static final String HTML_PAGE = "html_page";

	public static final String GUIDELINE_ID = "guideline_id";

	public static final String POSITION_ON_TOC = "position_on_toc";

	public static final String POSITION_ON_HOME = "position_on_homescreen";

	public static final String INTERACTIVE_TYPE = "interactive_type";

	public static final String IS_DOWNLOADED = "is_downloaded";

	public static final String IS_HISTORY = "is_history";

	public static final String IS_BLOCKED = "is_blocked";

	public static final String IS_DELETED = "is_deleted";

	public static final String IS_FREE = "is_free";

	public static final String GA_NAME = "google_analytics_name";

	public static final String IS_ISLAND_VIEW = "isIslandView";

	private ArrayList<ToolInfo> list;

	private HashMap<String, String> interactiveGlMapping = new HashMap<String, String>();

	private ArrayList<String> flipPdfPageList = new ArrayList<String>();

	/**
	 * Fixed length of 20, all zeros. The constructor does not fill it, so its contents come only
	 * from setToolsCountForGls.
	 */
	private int[] toolsCountForGls = new int[20];

	/**
	 * Incremented once per loaded tool, so after construction it equals the size of list.
	 */
	private int totalToolsCount;

	private ToolsHandler() throws ResourceNotFoundOrCorruptException{
		try {
			JSONArray array = JSONReader.readJsonFileToArray(Constants.getJsonFilesPath()+"/tools.json");
			JSONObject tool;
			list = new ArrayList<ToolInfo>();

			for(int i=0;i<array.length();i++){
				tool = array.getJSONObject(i);

				// Argument order must match the ToolInfo constructor. The optString/optBoolean
				// fields may be absent; every other key must be present or a JSONException is
				// thrown. IS_HISTORY falls back to IS_DOWNLOADED when absent.
				ToolInfo info = new ToolInfo(tool.getString(ID), tool.getString(NUM_TREE),
								 tool.getString(NAME_TREE), tool.getString(HTML_PAGE),
							     tool.getString(ICON), tool.optString(GUIDELINE_ID),
							     tool.getBoolean(HAS_PDF), tool.getInt(POSITION_ON_HOME),
							     tool.getInt(POSITION_ON_TOC), tool.optString(INTERACTIVE_TYPE),
							     tool.getBoolean(IS_DOWNLOADED), tool.optBoolean(IS_HISTORY, tool.getBoolean(IS_DOWNLOADED)),
							     tool.getBoolean(IS_BLOCKED), tool.getBoolean(IS_DELETED),
							     tool.getBoolean(IS_FREE), tool.optBoolean(IS_ISLAND_VIEW),
							     tool.getString(GA_NAME));
				list.add(info);

				if(info.isHasPdf()) {
					// A page is added once per tool with a PDF, so the list can hold the same page
					// twice.
					flipPdfPageList.add(info.getHtmlPage());
				}

				// Keyed by html page, so a later tool with the same page replaces the earlier
				// guideline id. A tool without guideline_id maps to an empty string, since
				// optString returns one for an absent key.
				interactiveGlMapping.put(info.getHtmlPage(), info.getGuidelineID());
				totalToolsCount ++;
			}
		} catch (IOException | JSONException e) {
			// Only the message is passed on; the original exception is not attached as the cause.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public static ToolsHandler getInstance() {
		if(instance == null){
			try {
				instance = new ToolsHandler();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}
	
	/**
	 * Callers that already hold the old instance keep using it; only later getInstance calls see
	 * fresh data.
	 */
	public static void reset() {
		instance = null;
	}
	
	public ArrayList<ToolInfo> getList() {
		return list;
	}


	public void setList(ArrayList<ToolInfo> list) {
		this.list = list;
	}


	public int[] getToolsCountForGls() {
		return toolsCountForGls;
	}

	public void setToolsCountForGls(int[] toolsCountForGls) {
		this.toolsCountForGls = toolsCountForGls;
	}

	/**
	 * Linear search of the page list.
	 */
	public boolean hasPdf(String htmlPage){
		return flipPdfPageList.contains(htmlPage);
	}

	public ArrayList<String> getFlipPdfPageList() {
		return flipPdfPageList;
	}

	public void setFlipPdfPageList(ArrayList<String> flipPdfPageList) {
		this.flipPdfPageList = flipPdfPageList;
	}

	public int getTotalToolsCount() {
		return totalToolsCount;
	}

	public void setTotalToolsCount(int totalToolsCount) {
		this.totalToolsCount = totalToolsCount;
	}

	public HashMap<String, String> getInteractiveGlMapping() {
		return interactiveGlMapping;
	}

	public void setInteractiveGlMapping(HashMap<String, String> interactiveGlMapping) {
		this.interactiveGlMapping = interactiveGlMapping;
	}

	/**
	 * Parses the mapped guideline id, so a page mapped to "7" gives 7. An unknown page yields
	 * null, and an empty or non-numeric id also makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getGuidelineNo(String interactive){
		return Integer.parseInt(interactiveGlMapping.get(interactive));
	}
}
