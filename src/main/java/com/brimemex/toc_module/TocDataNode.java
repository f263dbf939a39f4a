/*
 * Holds the data for one table-of-contents entry: guideline identity and names, tool details,
 * download and selection flags, per-entry color and text arrays, and an attached TreeView. Most
 * fields are public, so callers can read and write them directly or through the accessors. Both
 * routes reach the same field, and nothing here validates the values. Only the parsing-error text
 * is private, so it can be reached only through its getter and setter.
 */
package com.brimemex.toc_module;

import com.brimemex.guideline_toc.TreeView;
import com.brimemex.notes_bookmarks.ColorConfiguration;

import java.util.ArrayList;

public class TocDataNode {
	public TreeView chapterTreeView;
	public String guidelineName;
	public String guidelineID;
	public String guidelineLiteraturePage;
	public String guidelineIndentifier;
	public String abbguidelineName;
	public int guidelineStaticNo;
	public String toolHtml;
	
	public int interactiveToolIndex;
	
	public String toolName;
	
	public int toolStaticNo;
	public int slaveToolStaticNo;
	public int toolDrawable;
	public int interactiveType;
	public boolean isToolPDFAvailable;
	public ColorConfiguration colorList;
	/**
	 * glItemNavigationColor is a String array, while the disabled colors, text sizes and weights
	 * are int arrays; nothing here converts between them.
	 */
	public String[] glItemNavigationColor;
	public int[] glDisabledTextColor;
	public int[] glDisabledBackgroundColor;
	public int[] glTextSize;
	public int[] glTextWeight;
	public int glDrawable;
	public boolean isselected;
	public boolean isdownloaded;
	public int guidelineNo;
	public boolean isFolder;
	public boolean isloggedGLDownload;
	public boolean isDataParsedWithError;
	public String guidelineDownloadLogName;
	/**
	 * No constructor runs here, so both lists stay null until a caller assigns them, and callers
	 * must check for null before iterating.
	 */
	public ArrayList<String> gsContentTargets;
	public ArrayList<String> gsContent;

	public boolean isdownlodedonstartup;
	public boolean isblocked;
	public String summaryCardNumTree;
	public String essentialMessageNumTree;
	/**
	 * Like every int field here, this defaults to 0 until a caller assigns it.
	 */
	public int permanentglStickerColor;	

	/**
	 * @return the tocParsingErrorText
	 */
	public String getTocParsingErrorText() {
		// Returns null until setTocParsingErrorText has been called.
		return tocParsingErrorText;
	}

	/**
	 * @param tocParsingErrorText
	 *            the tocParsingErrorText to set
	 */
	public void setTocParsingErrorText(String tocParsingErrorText) {
		this.tocParsingErrorText = tocParsingErrorText;
	}

	/**
	 * Declared after its accessors, but it is the only private field, so it can be changed only
	 * through setTocParsingErrorText.
	 */
	private String tocParsingErrorText;

	public String getEssentialMessageNumTree() {
		return essentialMessageNumTree;
	}

	public void setEssentialMessageNumTree(String essentialMessageNumTree) {
		this.essentialMessageNumTree = essentialMessageNumTree;
	}

	public int getInteractiveToolIndex() {
		return interactiveToolIndex;
	}

	public void setInteractiveToolIndex(int interactiveToolIndex) {
		this.interactiveToolIndex = interactiveToolIndex;
	}

	/**
	 * These three getters have no setters, so the literature page, identifier and ID are written
	 * through their public fields.
	 */
	public String getGuidelineLiteraturePage() {
		return guidelineLiteraturePage;
	}

	public String getGuidelineIndentifier() {
		return guidelineIndentifier;
	}

	public String getGuidelineID() {
		return guidelineID;
	}

	public String getGuidelineName() {
		return guidelineName;
	}

	public void setGuidelineName(String guidelineName) {
		this.guidelineName = guidelineName;
	}

	public int getGuidelineStaticNo() {
		return guidelineStaticNo;
	}

	public void setGuidelineStaticNo(int guidelineStaticNo) {
		this.guidelineStaticNo = guidelineStaticNo;
	}

	/**
	 * Returns guidelineName, the same value getGuidelineName returns.
	 */
	public String getGreatGrandpa() {
		return guidelineName;
	}

	public String getToolHtml() {
		return toolHtml;
	}

	public void setToolHtml(String toolHtml) {
		this.toolHtml = toolHtml;
	}

	/**
	 * The doubled "Is" follows the bean pattern for a boolean field already named isdownloaded.
	 */
	public boolean isIsdownloaded() {
		return isdownloaded;
	}

	public void setIsdownloaded(boolean isdownloaded) {
		this.isdownloaded = isdownloaded;
	}

	public boolean isIsselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	/**
	 * @return the toolName
	 */
	public String getToolName() {
		return toolName;
	}

	/**
	 * @param toolName
	 *            the toolName to set
	 */
	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	/**
	 * @return the toolStaticNo
	 */
	public int getToolStaticNo() {
		return toolStaticNo;
	}

	/**
	 * @param toolStaticNo
	 *            the toolStaticNo to set
	 */
	public void setToolStaticNo(int toolStaticNo) {
		this.toolStaticNo = toolStaticNo;
	}

	/**
	 * @return the toolDrawable
	 */
	public int getToolDrawable() {
		return toolDrawable;
	}

	/**
	 * @param toolDrawable
	 *            the toolDrawable to set
	 */
	public void setToolDrawable(int toolDrawable) {
		this.toolDrawable = toolDrawable;
	}
	/**
	 * nodeType, folderConfiguration and glBitmap have no getters and are read through the public
	 * fields.
	 */
	public int nodeType;
	public String folderConfiguration;
	public String glBitmap;
	/**
	 * Stores the string in glBitmap and leaves the int toolDrawable untouched.
	 */
	public void setToolDrawableBitmap(String bitmap) {
		this.glBitmap=bitmap;
	}

	/**
	 * @param isToolDrawableAvailable
	 *            the isToolPDFAvailable to set
	 */
	public void setToolPDFAvailable(boolean isToolDrawableAvailable) {
		// Despite the parameter name, this sets isToolPDFAvailable, which has no getter and is
		// read through its public field.
		this.isToolPDFAvailable = isToolDrawableAvailable;
	}

	/**
	 * @return the guidelineDownloadLogName
	 */
	public String getGuidelineDownloadLogName() {
		return guidelineDownloadLogName;
	}

	/**
	 * @param guidelineDownloadLogName
	 *            the guidelineDownloadLogName to set
	 */
	public void setGuidelineDownloadLogName(String guidelineDownloadLogName) {
		this.guidelineDownloadLogName = guidelineDownloadLogName;
	}
	/**
	 * language is null until set, either through setLanguage or directly.
	 */
	public String language;
	public String getLanguage() {
		return language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
}
