/*
 * Holds one tool's record as public fields, each with a getter and setter pair except isHistory. A
 * record is filled either by the all-arguments constructor, as ToolsHandler does for each
 * tools.json object, or field by field after the no-argument constructor. getToolFromGL does not
 * read the record at all; it asks the home-screen database handler for the tools of a given
 * guideline id.
 */
package com.brimemex.appbehavior;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;

import java.util.ArrayList;

/**
 * contains all the attributes of the tools.
 * 
 */

public class ToolInfo {

	/**
	 * Type tags kept as string constants; no field or method of this class compares against them.
	 */
	public final static String TOOLS_TYPE_CALC = "calci";
	public final static String TOOLS_TYPE_SCORE = "score";
	public final static String TOOLS_TYPE_ALGO = "algo";

	public String id;
	public String NumTree;
	public String NameTree;
	public String HtmlPage;
	public String Icon;
	public String guidelineID;
	public boolean HasPdf;
	public String interactiveTypeIcon;
	/**
	 * Plain int read from position_on_toc by ToolsHandler; this class applies no range check.
	 */
	public int positionOnTOC;
	public boolean isDownloaded;
	public boolean isBlocked;
	public int positionOnHomeScreen;
	public boolean isDelete;
	public boolean isFree;
	public String gAName;
	public boolean isIslandView;
	public boolean isHistory;

	/**
	 * Leaves every string null, every boolean false and both positions 0, so each wanted value
	 * must be set afterwards.
	 */
	public ToolInfo() {
	}

	/**
	 * Parameter order differs from field order: positionOnHomeScreen comes before positionOnTOC,
	 * and isHistory sits between isDownloaded and isBlocked, so any positional caller must follow
	 * this list exactly.
	 */
	public ToolInfo(String id, String numTree, String nameTree, String htmlPage,
			String icon, String guidelineID, boolean hasPdf,
			int positionOnHomeScreen, int positionOnTOC,
			String interactiveTypeIcon, boolean isDownloaded,boolean isHistory, boolean isBlocked,
			boolean isDelete, boolean isFree, boolean isIslandView,String gAName) {
		this.id = id;
		NumTree = numTree;
		NameTree = nameTree;
		HtmlPage = htmlPage;
		Icon = icon;
		this.guidelineID = guidelineID;
		HasPdf = hasPdf;
		this.positionOnHomeScreen = positionOnHomeScreen;
		this.positionOnTOC = positionOnTOC;
		this.interactiveTypeIcon = interactiveTypeIcon;
		this.isDownloaded = isDownloaded;
		this.isBlocked = isBlocked;
		this.isDelete = isDelete;
		this.isFree = isFree;
		this.isIslandView = isIslandView;
		this.gAName = gAName;
		this.isHistory=isHistory;
	}

	public String getNumTree() {
		return NumTree;
	}

	public void setNumTree(String numTree) {
		NumTree = numTree;
	}

	public String getNameTree() {
		return NameTree;
	}

	public void setNameTree(String nameTree) {
		NameTree = nameTree;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHtmlPage() {
		return HtmlPage;
	}

	public void setHtmlPage(String htmlPage) {
		HtmlPage = htmlPage;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getGuidelineID() {
		return guidelineID;
	}

	public void setGuidelineID(String guidelineID) {
		this.guidelineID = guidelineID;
	}

	public boolean isHasPdf() {
		return HasPdf;
	}

	public void setHasPdf(boolean hasPdf) {
		HasPdf = hasPdf;
	}

	public int getPositionOnTOC() {
		return positionOnTOC;
	}

	public void setPositionOnTOC(int positionOnTOC) {
		this.positionOnTOC = positionOnTOC;
	}

	public String getInteractiveTypeIcon() {
		return interactiveTypeIcon;
	}

	public void setInteractiveTypeIcon(String interactiveTypeIcon) {
		this.interactiveTypeIcon = interactiveTypeIcon;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public boolean isBlocked() {
		return isBlocked;
	}

	public void setBlocked(boolean isBlocked) {
		this.isBlocked = isBlocked;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public boolean isFree() {
		return isFree;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public int getPositionOnHomeScreen() {
		return positionOnHomeScreen;
	}

	public void setPositionOnHomeScreen(int positionOnHomeScreen) {
		this.positionOnHomeScreen = positionOnHomeScreen;
	}

	public String getgAName() {
		return gAName;
	}

	public void setgAName(String gAName) {
		this.gAName = gAName;
	}

	public boolean isIslandView() {
		return isIslandView;
	}

	public void setIslandView(boolean isIslandView) {
		this.isIslandView = isIslandView;
	}

	/**
	 * Uses no field of this object; it queries the database through the context held in Constants,
	 * so it gives the same result on any instance.
	 */
	public ArrayList<ToolInfo> getToolFromGL(String guidelineId) {
		return HomeScreenDatabaseHandler.getInstance(Constants.context).getToolsFromGL(guidelineId);
	}

}
