/*
 * Parses tools.json from the configured JSON directory once, in a lazily created singleton, into a
 * list of ToolInfo objects. The same pass also collects the HTML pages of tools that have a PDF
 * and a map from HTML page to guideline id. hasPdf and getGuidelineNo answer only from that parsed
 * data, while getList queries the database instead. reset drops the instance so the next
 * getInstance parses the file again.
 */
package com.brimemex.appbehavior;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton class which store all the values of Tools
 *
 */

public class ToolsHandler extends Behavior {

	/**
	 * Keys of each tools.json object; all but IS_ISLAND_VIEW are required, since getString,
	 * getBoolean and getInt throw JSONException on a missing or mistyped key, while optBoolean
	 * yields false.
	 */
	public final static String ID = "id";
	public final static String NUM_TREE = "num_tree";
	public final static String NAME_TREE = "name_tree";
	public final static String HTML_PAGE = "html_page";
	public final static String ICON = "icon_name";
	public final static String GUIDELINE_ID = "guideline_id";
	public final static String HAS_PDF = "has_pdf";
	public final static String POSITION_ON_HOME = "position_on_homescreen";
	public final static String POSITION_ON_TOC = "position_on_toc";
	public final static String INTERACTIVE_TYPE = "interactive_type";
	public final static String IS_DELETED = "is_deleted";
	public final static String IS_FREE = "is_free";
	public static final String IS_BLOCKED = "is_blocked";
	public static final String IS_DOWNLOADED = "is_downloaded";
	public final static String IS_ISLAND_VIEW = "isIslandView";
	public final static String IS_HISTORY = "is_history";
	public final static String GA_NAME = "google_analytics_name";

	private static ToolsHandler instance;
	private ArrayList<ToolInfo> list;
	private HashMap<String, String> interactiveGlMapping = new HashMap<String, String>();
	private ArrayList<String> flipPdfPageList = new ArrayList<String>();

	/**
	 * Twenty slots, all zero after construction; the constructor never writes them, so values
	 * arrive only through setToolsCountForGls, and the getter hands out the array itself.
	 */
	private int toolsCountForGls[] = new int[20];
	/**
	 * Incremented once per parsed object, so after a full parse it equals the list size; it stays
	 * 0 when the file cannot be read.
	 */
	private int totalToolsCount;

	private ToolsHandler() throws ResourceNotFoundOrCorruptException {
		super();
		try {
			// The path is the configured JSON directory followed by "/tools.json".
			JSONArray json = JSONReader.readJsonFileToArray((Constants
					.getJsonFilesPath()) + "/" + "tools.json");
			list = new ArrayList<ToolInfo>();
			for (int i = 0; i < json.length(); i++) {
				JSONObject object = json.getJSONObject(i);
				// Arguments are positional and must match ToolInfo's constructor order, for
				// example POSITION_ON_HOME before POSITION_ON_TOC, and IS_DOWNLOADED, IS_HISTORY,
				// IS_BLOCKED before IS_DELETED.
				ToolInfo temp = new ToolInfo(object.getString(ID),
						object.getString(NUM_TREE),
						object.getString(NAME_TREE),
						object.getString(HTML_PAGE), object.getString(ICON),
						object.getString(GUIDELINE_ID),
						object.getBoolean(HAS_PDF),
						object.getInt(POSITION_ON_HOME),
						object.getInt(POSITION_ON_TOC),
						object.getString(INTERACTIVE_TYPE),
						object.getBoolean(IS_DOWNLOADED),
						object.getBoolean(IS_HISTORY),
						object.getBoolean(IS_BLOCKED),
						object.getBoolean(IS_DELETED),
						object.getBoolean(IS_FREE),
						object.optBoolean(IS_ISLAND_VIEW),
						object.getString(GA_NAME));
				ToolInfo infoRef = temp;
				infoRef = temp;
				list.add(infoRef);
				// A page is added once per tool that has a PDF, so two such tools on one page add
				// it twice; hasPdf answers the same either way.
				if (temp.isHasPdf()) {
					flipPdfPageList.add(infoRef.getHtmlPage());
				}
				// Keyed by HTML page, so when two tools share a page the later object's guideline
				// id replaces the earlier one.
				interactiveGlMapping.put(temp.getHtmlPage(),
						temp.getGuidelineID());
				totalToolsCount++;
			}
		} catch (IOException e) {
			// No file is normal once DynamicTocLoader has stored the tools in the database and
			// deleted it; the list then stays null, which insertToolsData skips.
			instance = null;
		} catch (JSONException e) {
			// The object being built is dropped, so getInstance never stores a partial parse.
			instance = null;
			throw new RuntimeException(e);
		}

	}

	/**
	 * Builds the instance on first use; a RuntimeException from the constructor leaves instance
	 * null, so the next call tries the parse again.
	 */
	public static ToolsHandler getInstance() {
		if (instance == null) {
			try {
				instance = new ToolsHandler();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Callers that already hold the old instance keep its data.
	 */
	public static void reset() {
		instance = null;
	}

	/**
	 * Reads every tool from the database through the shared context; it does not return the parsed
	 * list.
	 */
	public ArrayList<ToolInfo> getList() {
		return HomeScreenDatabaseHandler.getInstance(Constants.context).getAllTools();
	}

	public void setList(ArrayList<ToolInfo> list) {
		this.list = list;
	}
	/**
	 * Returns the list parsed from tools.json, or the one last passed to setList, not a database
	 * query.
	 */
	public ArrayList<ToolInfo> getListFromDb(){
		return list;
	}

	public int[] getToolsCountForGls() {
		return toolsCountForGls;
	}

	public void setToolsCountForGls(int[] toolsCountForGls) {
		this.toolsCountForGls = toolsCountForGls;
	}

	/**
	 * Exact string match against pages collected at parse time, so it is false for any page absent
	 * from tools.json.
	 */
	public boolean hasPdf(String htmlPage) {
		if (flipPdfPageList.contains(htmlPage)) {
			return true;
		}
		return false;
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

	public void setInteractiveGlMapping(
			HashMap<String, String> interactiveGlMapping) {
		this.interactiveGlMapping = interactiveGlMapping;
	}

	/**
	 * Returns null for a page that was not in the parsed file.
	 */
	public String getGuidelineNo(String htmlPage) {
		return interactiveGlMapping.get(htmlPage);
	}
}
