/*
 * Builds the guideline table of contents and the chapter and tool lookup tables, all within the
 * constructor on the caller's thread. The load first resets the subject-area, guideline and tools
 * singletons where they exist, then copies their items into HomeScreenDatabaseHandler. Next it
 * reads two saved settings and builds the resource paths. From the stored rows it then creates one
 * TocDataNode per guideline and the chapter and tool index tables. These results are kept in
 * static fields and handed to the Activity, which must implement onAsynchTaskConcluded, before the
 * constructor returns.
 */
package com.brimemex.toc_module;

import android.app.Activity;
import android.content.Intent;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.appbehavior.ToolsHandler;
import com.brimemex.guideline_toc.TreeViewNode;
import com.brimemex.home_association.ExtraIconItem;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.home_association.GuidelinesExtraIconsBehaviour;
import com.brimemex.home_association.GuidelinesInfoBehaviour;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.subject_area_home_screen.SubjectAreaHomeViewBehaviour;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;
import com.brimemex.subject_area_home_screen.SubjectAreaViewItem;
import com.brimemex.user_account.UserAccountActivity;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.infoview.TemporaryDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to prepare toc data from data base
 */
public class DynamicTocLoader {

	/**
	 * Static chapter index, keyed by the html file name of each node from a guideline's chapter
	 * tree; generateTocHashTable replaces it on every load.
	 */
	public static Hashtable indexTocHash;
	private TocItem tocitem;
	public String tochtmldownloadedPath;
	/**
	 * Density folder name passed to DrawableManager when resolving each guideline's icon bitmap
	 * path.
	 */
	private final String densityFolder = "hdpi";
	/**
	 * Static list of guideline nodes in database order; replaced by a new list on each load and
	 * filled by getTocDataModelDB.
	 */
	public static ArrayList<TocDataNode> allGlToc;
	/**
	 * Zero-based position of the guideline being built; used as its static number and, plus one,
	 * to pick its sticker.
	 */
	private int guidelineNo;
	/**
	 * Static tool index keyed by each tool's html page; null when the database returns no tool
	 * list.
	 */
	public static Hashtable indexToolHash;
	/**
	 * Loop variable for generateTocHashTable only; getTocDataModelDB uses a local of the same name
	 * instead.
	 */
	private TocDataNode tocdataNode;
	private JsonTocInfoReader jsonTocInfoReader;
	public String infoviewhtmlPath;
	public String interactiveHtmlPath;
	public String tochtmldownloadedRealPath;
	/**
	 * Item type tags; those stored with folder config rows pair with the "Guideline_", "Tool_" and
	 * "Extra_" key prefixes below.
	 */
	public static final String SUBJECT_AREA_ITEM = "SubjectArea";
	public static final String TOOL_ITEM = "Tool";
	public static final String CUSTUM_FRAGMENT_ITEM = "CustumFragment";
	public static final String EXTRA_ITEM = "Extra";
	public static final String GUIDELINE_ITEM = "Guideline";
	public static final String GUIDELINE_FOLDER_ITEM = "GuidelineFolder";
	/**
	 * JSON key of the text colour array inside each level object of a guideline's toc info.
	 */
	public static final String GL_TEXT_COLOR = "glTextColor";
	private Activity context;
	private TemporaryDataManager tempdataManager;

	HomeScreenDatabaseHandler homeScreenDatabaseHandler;
	SubjectAreaTOCViewBehaviour subAreaTOCviewBehaviour;
	GuidelinesInfoBehaviour glInfoViewBehaviour;

	private ArrayList<ToolInfo> toolsToc;
	private GuidelineDatabaseHandler guidelineDatabaseHandler;
	private onAsynchTaskConcluded objonAsynchTaskConcluded;
	/**
	 * Copied from Constants after setItemsInSinglePage has computed them for this context.
	 */
	public int itemsinSGLPage, noOfDefaultPages;
	public static String unlockeProductsList;
	/**
	 * Both read from TemporaryDataManager during the load; commitTocState sets the saved flag to
	 * true.
	 */
	private String glConfig;
	private boolean initialGLICcongigSaved;

	/**
	 * constructor to initialize toc loader
	 * 
	 * @param context
	 * @param objTemporaryDataManager
	 */
	public DynamicTocLoader(Activity context,
			TemporaryDataManager objTemporaryDataManager) {
		this.context = context;
		// Must run before the Constants page values are copied below.
		Constants.setItemsInSinglePage(context);

		tempdataManager = objTemporaryDataManager;
		this.context = context;
		Constants.setItemsInSinglePage(context);

		itemsinSGLPage = Constants.itemsinSGLPage;
		noOfDefaultPages = Constants.noOfDefaultPages;
		// The Activity must implement onAsynchTaskConcluded or this cast throws
		// ClassCastException; it has to precede DynamicTocAsync, whose final step calls the
		// callback.
		objonAsynchTaskConcluded = (onAsynchTaskConcluded) context;
		DynamicTocAsync();

	}

	/**
	 * Clears login, remember-me and profile data, backup and content update data, the extraction
	 * and doc check flags, the backup_restore flag and the Iteration and Date settings. It then
	 * opens UserAccountActivity and finishes the current Activity, so Back cannot return to it.
	 */
	private void forceLogout() {

		UserAccountInfoManager accountInfoManager = new UserAccountInfoManager(
				context);
		accountInfoManager.setLoggedIn(false);
		accountInfoManager.setRemenberMeStatus(false);
		accountInfoManager.clearProfileData();
		HomeScreenDatabaseHandler objHomeScreenDatabaseHandler = HomeScreenDatabaseHandler
				.getInstance(context);
		objHomeScreenDatabaseHandler.wipeDatabackup();
		objHomeScreenDatabaseHandler.wipeContentUpdates();
		AppInfoManager.getInstance(context).setDataExtracted(false);
		AppInfoManager.getInstance(context).setDocCheckVarified(false);
		com.brimemex.infoview.TemporaryDataManager tempdataManager = new com.brimemex.infoview.TemporaryDataManager(
				context);
		tempdataManager.connectDB();
		tempdataManager.setBoolean("backup_restore", false);
		tempdataManager.closeDB();
		com.brimemex.utils.io.TemporaryDataManager settingTempdataManager = new com.brimemex.utils.io.TemporaryDataManager(
				context, "SettingPreference");
		settingTempdataManager.setInt("Iteration", 0);
		settingTempdataManager.setLong("Date", 0);
		settingTempdataManager.commit();
		Intent intent = new Intent(context, UserAccountActivity.class);
		context.startActivity(intent);
		context.finish();

	}

	/**
	 * Loads the toc data and stores it to the database
	 * 
	 */
	private void DynamicTocAsync() {
		// A fresh list per load drops nodes from any earlier load; other code reads it through the
		// static field.
		allGlToc = new ArrayList<TocDataNode>();
		homeScreenDatabaseHandler = HomeScreenDatabaseHandler
				.getInstance(context);
		// Reset happens only when the singleton exists, and the field keeps the instance returned
		// after reset; if none existed the field stays null and insertSubjectAreasData fetches it
		// later.
		if (SubjectAreaTOCViewBehaviour.getInstance() != null) {
			SubjectAreaTOCViewBehaviour.getInstance();
			SubjectAreaTOCViewBehaviour.reset();
			subAreaTOCviewBehaviour = SubjectAreaTOCViewBehaviour.getInstance();
		}
		if (GuidelinesInfoBehaviour.getInstance() != null) {
			GuidelinesInfoBehaviour.getInstance();
			GuidelinesInfoBehaviour.reset();
			glInfoViewBehaviour = GuidelinesInfoBehaviour.getInstance();

		}
		if (ToolsHandler.getInstance() != null) {
			ToolsHandler.getInstance();
			ToolsHandler.reset();
			ToolsHandler.getInstance();
		}
		// Must precede getTocDataModelDB and getToolDataModelDB, which read back the guideline and
		// tool rows written here.
		insertDataInDataBase();
		// Replaces the TemporaryDataManager given to the constructor; commitTocState uses this
		// one.
		tempdataManager = new TemporaryDataManager(context);
		tempdataManager.connectDB();
		glConfig = tempdataManager.getString("guidelines_config");
		initialGLICcongigSaved = tempdataManager
				.getBoolean("initial_gl_ic_config");
		tempdataManager.closeDB();
		tochtmldownloadedPath = Constants.getResoursePath();

		// For a resource path "/r" this gives "/r/", "/r/info_view/" and "/r/interactive_tools/".
		tochtmldownloadedRealPath = Constants.getResoursePath()
				+ File.separator;
		infoviewhtmlPath = tochtmldownloadedPath + File.separator
				+ "info_view" + File.separator;
		interactiveHtmlPath = tochtmldownloadedPath + File.separator
				+ "interactive_tools" + File.separator;

		commitTocState();

	}

	/**
	 * Called when all parsing of toc items is done, pass data to specific
	 * method in order to add data to ui
	 */
	private void commitTocState() {
		// getTocDataModelDB runs here inside the log text and fills allGlToc, so this line must
		// stay before generateTocHashTable, which reads that list.
		LogCatManager.printLog("Toc imported with status " + getTocDataModelDB());
		indexTocHash = generateTocHashTable();
		// Assigns null when the database returns no tool list.
		indexToolHash = getToolDataModelDB();
		tempdataManager.connectDB();
		// Both flags are set true after every load, whatever the outcome; the saved flag is read
		// back so the field matches storage.
		tempdataManager.setBoolean("is_initial_package_downloaded", true);
		tempdataManager.closeDB();
		tempdataManager.connectDB();
		tempdataManager.setBoolean("initial_gl_ic_config", true);
		initialGLICcongigSaved = tempdataManager.getBoolean("initial_gl_ic_config");
		tempdataManager.closeDB();
		// Passes the static list and tables themselves, so later loads replace what the listener
		// holds through the static fields.
		objonAsynchTaskConcluded.onAsychCompleted(allGlToc, indexTocHash,
				indexToolHash);
	}

	/**
	 * Method to fetch tool data from database
	 */
	public Hashtable getToolDataModelDB() {
		// Each tool maps from its html page to a TocItem holding its list position, name tree and
		// state, with glIndex fixed at 1. A later tool with the same page overwrites an earlier
		// one, and Hashtable rejects a null page with NullPointerException.
		indexToolHash = new Hashtable();
		ArrayList<ToolInfo> tempToolInfoList = homeScreenDatabaseHandler
				.getAllTools();
		if (tempToolInfoList != null) {
			int toolsCount = tempToolInfoList.size();
			toolsToc = tempToolInfoList;
			for (int i = 0; i < toolsCount; i++) {
				ToolInfo objToolInfo = tempToolInfoList.get(i);
				tocitem = new TocItem();
				tocitem.isblocked = objToolInfo.isBlocked();
				tocitem.isDownloaded = objToolInfo.isDownloaded();
				tocitem.isDeleted = objToolInfo.isDelete();
				tocitem.ggpar = i;
				tocitem.lastbarHeader = objToolInfo.getNameTree();
				tocitem.glIndex = 1;
				indexToolHash.put(objToolInfo.getHtmlPage(), tocitem);
			}
			return indexToolHash;
		} else
			return null;

	}

	/**
	 * Builds the guideline toc nodes from the database
	 * 
	 * @return true if at least one guideline node was created
	 */
	public boolean getTocDataModelDB() {

		ArrayList<GuidelineItem> aryGLObjs;

		// The handler must return a list here; size() is called on it without a null check.
		aryGLObjs = homeScreenDatabaseHandler.getAllTOCGuidelines();

		int gl_length = aryGLObjs.size();
		unlockeProductsList = "(";
		for (int i = 0; i < gl_length; i++) {

			GuidelineItem obj;
			obj = aryGLObjs.get(i);
			// The third guideline, for example, gets static number 2 and sticker 3.
			guidelineNo = i;
			TocDataNode tocdataNode = new TocDataNode();
			tocdataNode.nodeType = 1;

			tocdataNode.guidelineID = obj.getGuidelineID();
		
			tocdataNode.glBitmap = DrawableManager
					.getGuidelineFolderDrawableBitmapPath(0,
							tocdataNode.guidelineID, obj.iconName, densityFolder, context);
			tocdataNode.isselected = false;
			tocdataNode.isblocked = obj.isBlocked();
			tocdataNode.isdownlodedonstartup = obj.isDownloaded();
			tocdataNode.setGuidelineStaticNo(guidelineNo);
			tocdataNode.setGuidelineName(obj.getProductName());
			tocdataNode.isFolder = obj.isFolderView();
			tocdataNode.isdownloaded = obj.isDownloaded;
			tocdataNode.guidelineIndentifier = obj.getCMSUniqueKey();
			
			// Each guideline's toc info JSON supplies language, tool index and per-level styling.
			jsonTocInfoReader = new JsonTocInfoReader(context,
					obj.getGuidelineID());

			JSONObject jsonObject = jsonTocInfoReader.getGuideLineTocInfo();
			try {
				// optString yields an empty string when "language" is absent.
				tocdataNode.language = jsonObject.optString("language");

				// A non-numeric value throws NumberFormatException, which the JSONException catch
				// below does not handle.
				tocdataNode.interactiveToolIndex = Integer
						.parseInt(jsonObject.getString("interactiveToolIndexes"));
				// Six styling levels, read from "level_0" to "level_5"; index k of each array
				// holds level k.
				int glColors[] = new int[6];
				int glFontSize[] = new int[6];
				String glFontFamily[] = new String[6];
				int glTextColor[] = new int[6];
				String glItemNavigationColor[] = new String[6];

				int glDisabledBackgroundcolor[] = new int[6];
				int glDisabledTextColor[] = new int[6];
				int glTextWeight[] = new int[6];

				tocdataNode.colorList = new ColorConfiguration();
				for (int k = 0; k < 6; k++) {
					JSONObject tempObjs = (JSONObject) jsonObject
							.getJSONObject("level_" + k);
					// Only the first colour of each colour array is kept.
					glColors[k] = Behavior.getColors(tempObjs
							.getJSONArray("glItemBgColor"))[0];

					glFontSize[k] = tempObjs.getInt("glTextSize");
					glFontFamily[k] = tempObjs.getString("glTextFontFamily");
					int glColorsTemp[] = Behavior.getColors(tempObjs
							.getJSONArray(GL_TEXT_COLOR));
					glTextColor[k] = glColorsTemp[0];
					glItemNavigationColor[k] = tempObjs
							.getString("glItemNavigationColor");
					JSONObject disabledColorsJsonObject = tempObjs
							.getJSONObject("glDisabledColor");

					int color[] = Behavior
							.getColors(disabledColorsJsonObject
									.getJSONArray("background"));

					glDisabledBackgroundcolor[k] = color[0];

					glDisabledTextColor[k] = Behavior
							.getColors(
									tempObjs.getJSONObject("glDisabledColor")
											.getJSONArray("text"))[0];
					// Optional key: "bold" in any case gives weight 1; any other value or a
					// missing key gives 0.
					String fontWeight = tempObjs.optString("fontWeight");
					if (fontWeight.length() > 0)
						glTextWeight[k] = fontWeight.equalsIgnoreCase("bold") ? 1
								: 0;
					else
						glTextWeight[k] = 0;

				}
				// The arrays are applied only after all six levels parse; a JSONException at, say,
				// level_3 leaves colorList empty, while the language and tool index set earlier
				// stay on the node.
				tocdataNode.colorList.setColorConfig(glColors);
				tocdataNode.glTextSize = glFontSize;
				tocdataNode.colorList.setGuidelineTextFontFamily(glFontFamily);
				tocdataNode.colorList.setGuidelineTextColor(glTextColor);
				tocdataNode.glItemNavigationColor = glItemNavigationColor;
				tocdataNode.glDisabledBackgroundColor = glDisabledBackgroundcolor;
				tocdataNode.glDisabledTextColor = glDisabledTextColor;
				tocdataNode.glTextWeight = glTextWeight;
				int gl_sticker_colors[] = Behavior
						.getColors(jsonObject.getJSONArray("glStickerColor"));
				tocdataNode.colorList.setGuidelineStickerColor(gl_sticker_colors);
				// Guidelines not yet downloaded get a sticker colour chosen by their one-based
				// position.
				if (!tocdataNode.isdownloaded) {
					tocdataNode.permanentglStickerColor = DrawableManager
							.getGuidelineSticker(guidelineNo + 1);
				}
			} catch (JSONException e) {

				LogCatManager.printLog(e);
			}

			String area = obj.getAndroidSubscriptionID();

			LogCatManager.printLog("Subject area id:" + obj.getSubjectAreaID()
					+ ", Subs name:" + area);

			tocdataNode.isdownlodedonstartup = obj.isDownloaded();
			tocdataNode.isdownloaded = obj.isDownloaded();

			// Blocked or deleted guidelines get no chapter tree; generateTocHashTable skips
			// blocked nodes and nodes without a tree, so it never reads that null tree.
			if (!tocdataNode.isblocked && !obj.isDeleted()) {
				String filePath = Constants.getTOCTreeFilePath(context,
						obj.getGuidelineID());

				// Parses the guideline's chapter tree from its TOC JSON file.
				tocdataNode.chapterTreeView = JsonTocParser
						.getTocNumFromJSonFile(filePath, tocdataNode);
			}

			// Every guideline row becomes a node, blocked and deleted ones included, so list
			// positions match database order.
			allGlToc.add(tocdataNode);

		}
		
		

		if (allGlToc != null) {
			if (allGlToc.size() > 0)
				return true;
			else
				return false;
		} else
			return false;

	}

	/**
	 * Generates hash table to use in info view, it is use to generate url and
	 * other data
	 * 
	 * @return
	 */
	public Hashtable generateTocHashTable() {
		// An empty list triggers forceLogout, yet the loop still runs zero times and an empty
		// table is returned; a null list triggers forceLogout and returns the static table
		// unchanged.
		int guideLineCount = 0;
		int glIndex = -1;
		if (allGlToc != null) {
			if (allGlToc.size() == 0) {
				forceLogout();
			}
			guideLineCount = allGlToc.size();
			indexTocHash = new Hashtable();
			for (glIndex = 0; glIndex < guideLineCount; glIndex++) {
				tocdataNode = allGlToc.get(glIndex);
				// Only unblocked guidelines with a parsed chapter tree contribute entries.
				if (!tocdataNode.isblocked && tocdataNode.chapterTreeView != null) {
					ArrayList<TreeViewNode> opBlocksList = tocdataNode.chapterTreeView
							.getLastClickedChildernList();

					for (Iterator iter = opBlocksList.iterator(); iter
							.hasNext();) {

						TreeViewNode viewNode = (TreeViewNode) iter.next();
						tocitem = new TocItem();

						// Tree positions go through givePositiveValue, so a parent of 3 is stored
						// as 2 and 0 stays 0; glIndex is the guideline's position in allGlToc.
						tocitem.setData(tocdataNode.guidelineStaticNo,
								givePositiveValue(viewNode.getGrandParent()),
								givePositiveValue(viewNode.getParent()),
								givePositiveValue(viewNode.getChild()),
								givePositiveValue(viewNode.getGrandChild()),
								viewNode.getNameTreeItem(), glIndex,
								tocdataNode.permanentglStickerColor,
								tocdataNode.glBitmap, tocdataNode.isblocked);
						// Keyed by html file name; a repeated name, even from another guideline,
						// overwrites the earlier entry.
						indexTocHash.put(viewNode.getHtmlfileNameItem(),
								tocitem);
					}
				}

			}

			return indexTocHash;

		} // end gl count check
		else {
			forceLogout();
			return indexTocHash;
		}

	}

	/**
	 * Tools are inserted before guidelines because insertGuidelinesData reads each guideline's
	 * tools back via getToolsFromGL. Each source JSON file is deleted only when its insert
	 * reported success. Always returns true.
	 */
	boolean insertDataInDataBase() {
		if (insertToolsData()) {
			File jsonToolFile = new File(Constants.getJsonFilesPath()
					+ "/tools.json");
			if (jsonToolFile.exists() && jsonToolFile.delete()) {
				System.out.print("delete status=");
			}
		}
		// Subject areas are stored only when the subject-area home view is enabled.
		if (SubjectAreaHomeViewBehaviour.getInstance().isSAViewEnable()) {
			if (insertSubjectAreasData()) {
				File jsonToolFile = new File(Constants.getJsonFilesPath()
						+ "/SubjectAreaTOC.json");
				if (jsonToolFile.exists() && jsonToolFile.delete()) {
					System.out.print("delete status=");
				}
			}
		}

		if (insertGuidelinesData()) {
			File jsonToolFile = new File(Constants.getJsonFilesPath()
					+ "/GuidelinesTOC.json");
			if (jsonToolFile.exists() && jsonToolFile.delete()) {
				System.out.print("delete status=");
			}
		}
		insertGLFolderExtraIconData();
		
		return true;
	}

	/**
	 * Returns the result of the last addSubjectArea call only: results ok, ok, fail give false.
	 * The JSON array serves only as a null check; the loop walks the item list.
	 */
	boolean insertSubjectAreasData() {

		boolean isInserted = false;
		if (subAreaTOCviewBehaviour == null) {
			subAreaTOCviewBehaviour = SubjectAreaTOCViewBehaviour
					.getInstance();
		}

		if (homeScreenDatabaseHandler == null) {
			homeScreenDatabaseHandler = HomeScreenDatabaseHandler
					.getInstance(context);
		}

		JSONArray json = subAreaTOCviewBehaviour.getArrSubjectAreasItem();

		boolean flag = false;
		if (json != null) {
			for (int i = 0; i < subAreaTOCviewBehaviour.getSubjectAreasItemList()
					.size(); i++) {
				SubjectAreaViewItem objItem = (SubjectAreaViewItem) subAreaTOCviewBehaviour.getSubjectAreasItemList().get(
						i);
				if (objItem != null) {
					flag = homeScreenDatabaseHandler.addSubjectArea(
							objItem.getSubjectAreaID(), objItem.getSubjectName(),
							objItem.getPositionOnHomeScreen(),
							objItem.getPositionOnTOC(), objItem.isApotheke,
							objItem.guidelines, objItem.objInteractiveTools,
							objItem.isDownloaded(), objItem.isFolderView(),
							objItem.isLandingPageView(), objItem.isBlocked(),
							objItem.isFree(), objItem.isOpenForDocCheck(),
							false, objItem.isDeleted(), objItem.isSubscribed(),
							objItem.getAndroidSubscriptionID(), objItem.getViewID(),
							objItem.getExtraParameter(),objItem.getIconName(),objItem.getgAName());
					isInserted = flag;
					 
				}
			}
		}

		return isInserted;

	}

	/**
	 * Loops up to the JSON array length but reads productsItemList, which must hold at least that
	 * many entries or get() throws. Each stored guideline gets a folder config row keyed
	 * "Guideline_" plus its ID at position 0, then rows for its tools. Returns true if any
	 * guideline was stored.
	 */
	boolean insertGuidelinesData() {

		boolean flag = false;
		if (glInfoViewBehaviour == null) {
			glInfoViewBehaviour = GuidelinesInfoBehaviour.getInstance();
		}

		if (homeScreenDatabaseHandler == null) {
			homeScreenDatabaseHandler = HomeScreenDatabaseHandler
					.getInstance(context);
		}

		JSONArray json = glInfoViewBehaviour.getArrProductsListItem();

		if (json != null) {
			for (int i = 0; i < glInfoViewBehaviour.getArrProductsListItem().length(); i++) {
				GuidelineItem objItem = glInfoViewBehaviour.productsItemList.get(i);
				if (objItem != null) {
					 boolean flag2 = homeScreenDatabaseHandler.addGuideline(
							objItem.getGuidelineID(), objItem.getProductName(),
							objItem.getPositionOnHomeScreen(),
							objItem.getPositionOnTOC(), objItem.isApethoke,
							objItem.isDownloaded(), objItem.isFolderView(),
							objItem.isLandingPageView(), objItem.isBlocked(),
							objItem.isFree(), false, objItem.isDeleted(),
							objItem.getCMSUniqueKey(),
							objItem.isOpenForSubscription,
							objItem.getAndroidSubscriptionID(),
							objItem.isOpenForAdd(), objItem.isOpenForFreeCode(),
							objItem.isOpenForDocCheck(),
							objItem.getDataNumber(), objItem.getReleaseDate(),
							objItem.getContentServerPath(), objItem.viewID,
							objItem.extraParameter,objItem.iconName,objItem.getLanguage(), objItem.isSplashEnable,objItem.getgAName(), 
							objItem.getSubjectAreaID(), objItem.objInteractiveTools);
					
					 if (flag2)
					 {
						 boolean glAdded = homeScreenDatabaseHandler.addGuidelineFolderConfig("Guideline_" + objItem.getGuidelineID(),
						objItem.getGuidelineID(), objItem.getProductName(), objItem.getIconName(), GUIDELINE_ITEM, 0, objItem.isDownloaded(), objItem.getViewID(),
						objItem.getExtraParameter(),objItem.getgAName());
						 
						 if (glAdded)
							 insertToolsInGLFolderConfigData(objItem.getGuidelineID());
						 flag = true;
					 }
					 
				}
			}
		}
		return flag;

	}

	/**
	 * Copies every tool from ToolsHandler into the database; returns the result of the last
	 * addTool call only, and false when there are no tools.
	 */
	boolean insertToolsData() {
		boolean isInsterted = false;
		ToolsHandler toolsHandler = ToolsHandler.getInstance();

		if (homeScreenDatabaseHandler == null) {
			homeScreenDatabaseHandler = HomeScreenDatabaseHandler
					.getInstance(context);
		}

		if (toolsHandler != null) {
			ArrayList<ToolInfo> toolsList = toolsHandler.getListFromDb();
			if (toolsList != null && toolsList.size() > 0) {
				for (int i = 0; i < toolsList.size(); i++) {
					ToolInfo toolInfo = toolsList.get(i);
					if (toolInfo != null) {
						isInsterted = homeScreenDatabaseHandler.addTool(
								String.valueOf(toolInfo.getId()),
								toolInfo.getGuidelineID(),
								toolInfo.getNameTree(), toolInfo.getNumTree(),
								toolInfo.getHtmlPage(),
								toolInfo.getInteractiveTypeIcon(),
								toolInfo.getPositionOnHomeScreen(),
								toolInfo.getPositionOnTOC(),
								toolInfo.isDownloaded(), true,
								toolInfo.isBlocked(), toolInfo.isDelete(),
								toolInfo.isHasPdf(), toolInfo.getIcon(),
								toolInfo.isFree(),toolInfo.getgAName());

					}
				}
			}
		}
		return isInsterted;

	}
	/**
	 * Adds a folder config row keyed "Tool_" plus the tool ID for each tool of the guideline, with
	 * its home position, view ID -1 and no extra parameter. Returns true if any row was added;
	 * getToolsFromGL must return a list.
	 */
	boolean insertToolsInGLFolderConfigData(String guidelineID) {
		boolean flag = false;

		if (homeScreenDatabaseHandler == null) {
			homeScreenDatabaseHandler = HomeScreenDatabaseHandler
					.getInstance(context);
		}

		ArrayList<ToolInfo> toolsArrayList = homeScreenDatabaseHandler.getToolsFromGL(guidelineID);
		for (int i = 0; i < toolsArrayList.size(); i++) {
			ToolInfo toolInfo = toolsArrayList.get(i);
			boolean glAdded = homeScreenDatabaseHandler.addGuidelineFolderConfig("Tool_" + toolInfo.getId(),
					toolInfo.getGuidelineID(), toolInfo.getNameTree(), toolInfo.getIcon(), TOOL_ITEM, toolInfo.getPositionOnHomeScreen(), toolInfo.isDownloaded(), -1, null,toolInfo.getgAName());
			if (glAdded)
				flag = true;

		}

		return flag;
	}

	/**
	 * Adds a folder config row keyed "Extra_" plus the item ID for each extra icon; returns the
	 * last row's result only, which insertDataInDataBase ignores.
	 */
	boolean insertGLFolderExtraIconData() {
		boolean  flag = false;
		if (homeScreenDatabaseHandler == null) {
			homeScreenDatabaseHandler = HomeScreenDatabaseHandler
					.getInstance(context);
		}
		ArrayList<ExtraIconItem> extraIconList = GuidelinesExtraIconsBehaviour
				.getInstance().getExtraItemList();
		if (extraIconList != null && extraIconList.size() > 0) {
			for (int i = 0; i < extraIconList.size(); i++) {
				ExtraIconItem extraIconItem = extraIconList.get(i);
				flag = homeScreenDatabaseHandler.addGuidelineFolderConfig(
						"Extra_" + extraIconItem.getId(),
						extraIconItem.getGuidelineID(), extraIconItem.getName(),
						extraIconItem.getIcon(), EXTRA_ITEM, extraIconItem.getPositionOnHome(),
						extraIconItem.isDownloaded(), extraIconItem.getViewID(),
						extraIconItem.getExtraparameter(),extraIconItem.getGALogName());
			}
		}
		return flag;
	}

	/**
	 * Shifts one-based tree positions to zero-based, leaving 0 as is: 4 gives 3, 1 gives 0, 0
	 * gives 0, and -1 gives -2.
	 */
	public int givePositiveValue(int value) {
		if (value != 0) {
			value = value - 1;
		}
		return value;
	}

	/**
	 * Callback to notify when parsing is done
	 */
	public static interface onAsynchTaskConcluded {
		abstract public void onAsychCompleted(
				ArrayList<TocDataNode> guidelineListDataModel,
				Hashtable tocIndices, Hashtable toolIndices);

	}

}
