/*
 * Plain data holder for one guideline folder entry: item id and name, icon name, item type,
 * guideline id, home-screen position, downloaded flag, view id, an extra parameter and a gAName
 * string. Every field is public, so callers can read or write the fields directly as well as
 * through the accessors.
 */
package com.brimemex.home_association;

public class GuidelineFolderItem {
	public String itemName,itemID, iconName,itemType;
	public String guidelineID;
	public int positionOnHomeScreen;
	public boolean isDownloaded;
	public int viewID;
	public String extraParameter;
	public String gAName;

	/**
	 * Leaves every String null, the ints 0 and isDownloaded false.
	 */
	public GuidelineFolderItem() {
		super();
	}

	/**
	 * Argument order is item id, then guideline id, then name, then icon name. All four are
	 * Strings, so swapping any two still compiles and silently fills the wrong fields.
	 */
	public GuidelineFolderItem(String itemID, String guidelineID, String itemName, String iconName, String itemType, int positionOnHomeScreen, boolean isDownloaded, int viewID,String extraParameter,String gAName) {
		super();
		this.itemID = itemID;
		this.guidelineID = guidelineID;
		this.itemName = itemName;
		this.iconName=iconName;
		this.itemType = itemType;
		this.positionOnHomeScreen = positionOnHomeScreen;
		this.isDownloaded = isDownloaded;
		this.viewID=viewID;
		this.extraParameter=extraParameter;
		this.gAName=gAName;
	}
	
	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}


	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public int getPositionOnHomeScreen() {
		return positionOnHomeScreen;
	}

	public void setPositionOnHomeScreen(int positionOnHomeScreen) {
		this.positionOnHomeScreen = positionOnHomeScreen;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	/**
	 * The setter for the downloaded flag shares the getter's name and is told apart only by its
	 * boolean parameter, so isDownloaded(true) sets the flag.
	 */
	public void isDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}


	public int getViewID() {
		return viewID;
	}

	public void setViewID(int viewID) {
		this.viewID = viewID;
	}

	public String getgAName() {
		return gAName;
	}

	public void setgAName(String gAName) {
		this.gAName = gAName;
	}

	public String getExtraParameter() {
		return extraParameter;
	}

	public void setExtraParameter(String extraParameter) {
		this.extraParameter = extraParameter;
	}

	public String getGuidelineID() {
		return guidelineID;
	}

	public void setGuidelineID(String guidelineID) {
		this.guidelineID = guidelineID;
	}
}
