/*
 * Mutable record for one bookmark entry that BookmarksManager receives from the database handler
 * and passes to the ExpandBookmarks adapter. It holds the guideline identity, the style values for
 * the group row and for the child rows, lists of bookmark names, chapters, deletion flags and
 * notes, plus note text and sticker colour. Every field is public and also has a getter and
 * setter, so callers may read or write either way.
 */
package com.brimemex.notes_bookmarks;

import java.util.ArrayList;

public class BookmarkDataNode 
{
	/**
	 * nodeType and itemType are plain ints; nothing in this class checks them against the
	 * constants below.
	 */
	public int nodeType;
	public int itemType;
	public String language;

	/**
	 * Item kinds that itemType can hold.
	 */
	public static final int ITEM_CONTENT = 1;
	public static final int ITEM_TOOL = 2;
	public static final int ITEM_NEWS = 3;

	// ---guidline data----------------
	public String guidelineID, guidelineName;
	/**
	 * Group-row styling: font size, navigation colour, background and text colour as ints, with
	 * the font family kept separately as a String.
	 */
	public int delGroup,parentFontSize,parentItemNavigationColor,parentBgDrawble,parenttxtColor;
	/**
	 * Child-row styling, matching the group-row fields one for one.
	 */
	public int childFontSize,childItemNavigationColor,childBgDrawble,childTextColor;
	public String parentFontFamily,childFontFamily; 

	/**
	 * The getters return these lists themselves rather than copies, so a change made through a
	 * getter shows in this node.
	 */
	public ArrayList<String> bookmarkChaps,bookmarks;
	/**
	 * Integer flags kept beside the bookmark lists; setDelStatus replaces the whole list
	 * reference.
	 */
	public ArrayList<Integer>delStatus;
	
	public ArrayList<String> notes;
	public String chapterName,chapterNumber;
	
	/**
	 * Text and sticker colour for a single note.
	 */
	public String noteText;
	public int stickercolor;
	//--tool data--------------
	public String interactiveTypeIconName;


    public int getNodeType() {
		return nodeType;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public String getGuidelineID() {
		return guidelineID;
	}
	public void setGuidelineID(String guidelineID) {
		this.guidelineID = guidelineID;
	}
	public String getGuidelineName() {
		return guidelineName;
	}
	public void setGuidelineName(String guidelineName) {
		this.guidelineName = guidelineName;
	}
	
	public int getDelGroup() {
		return delGroup;
	}
	public void setDelGroup(int delGroup) {
		this.delGroup = delGroup;
	}
	
	public int getParentBgDrawble() {
		return parentBgDrawble;
	}
	public void setParentBgDrawble(int parentBgDrawble) {
		this.parentBgDrawble = parentBgDrawble;
	}
	public int getParentFontSize() {
		return parentFontSize;
	}
	public void setParentFontSize(int parentFontSize) {
		this.parentFontSize = parentFontSize;
	}
	public String getParentFontFamily() {
		return parentFontFamily;
	}
	public void setParentFontFamily(String parentFontFamily) {
		this.parentFontFamily = parentFontFamily;
	}
	public int getParentItemNavigationColor() {
		return parentItemNavigationColor;
	}
	public void setParentItemNavigationColor(int parentItemNavigationColor) {
		this.parentItemNavigationColor = parentItemNavigationColor;
	}
	public int getParenttxtColor() {
		return parenttxtColor;
	}
	public void setParenttxtColor(int parenttxtColor) {
		this.parenttxtColor = parenttxtColor;
	}
	public int getChildBgDrawble() {
		return childBgDrawble;
	}
	public void setChildBgDrawble(int childBgDrawble) {
		this.childBgDrawble = childBgDrawble;
	}
	public int getChildFontSize() {
		return childFontSize;
	}
	public void setChildFontSize(int childFontSize) {
		this.childFontSize = childFontSize;
	}
	public String getChildFontFamily() {
		return childFontFamily;
	}
	public void setChildFontFamily(String childFontFamily) {
		this.childFontFamily = childFontFamily;
	}
	public int getChildItemNavigationColor() {
		return childItemNavigationColor;
	}
	public void setChildItemNavigationColor(int childItemNavigationColor) {
		this.childItemNavigationColor = childItemNavigationColor;
	}
	public int getChildTextColor() {
		return childTextColor;
	}
	public void setChildTextColor(int childTextColor) {
		this.childTextColor = childTextColor;
	}
	public ArrayList<String> getBookmarks() {
		return bookmarks;
	}
	public void setBookmarks(ArrayList<String> bookmarks) {
		this.bookmarks = bookmarks;
	}

	public ArrayList<String> getBookmarkChaps() {
		return bookmarkChaps;
	}
	public void setBookmarkChaps(ArrayList<String> bookmarkChaps) {
		this.bookmarkChaps = bookmarkChaps;
	}
	public ArrayList<Integer> getDelStatus() {
		return delStatus;
	}
	public void setDelStatus(ArrayList<Integer> delStatus) {
		this.delStatus= delStatus;
	}
	
	public ArrayList<String> getNotes() {
		return notes;
	}
	public void setNotes(ArrayList<String> notes) {
		this.notes = notes;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public String getChapterNumber() {
		return chapterNumber;
	}
	public void setChapterNumber(String chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

		public String getNoteText() {
			return noteText;
		}
		public void setNoteText(String noteText) {
			this.noteText = noteText;
		}
		
		public int getStickercolor() {
			return stickercolor;
		}
		public void setStickercolor(int stickercolor) {
			this.stickercolor = stickercolor;
		}
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setInteractiveTypeIconName(String interactiveTypeIconName) {
		this.interactiveTypeIconName = interactiveTypeIconName;
	}
}
