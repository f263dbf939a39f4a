package com.brimemex.toc_module;

/**
 * Visual settings for one TOC row. Everything not set in a constructor keeps its default: null
 * font family, weight 0 and navigation color null.
 */
public class TocNodeDesign {
	private int textSize;
	private int textColor;
	private int[] bgColor;
	private int[] glItemNavigationColor;
	private int disabledTextColor;
	private int[] disabledBgColor;

	private String textFontFamily;
	private String NodeText;
	private int[] stickerColor;
	private int fontWeight;
	/**
	 * Defaults to true, so designs built with the no-argument or five-argument constructor count
	 * as downloaded.
	 */
	private boolean downloaded=true;
	private String glImagePath;

	public TocNodeDesign() {

	};

	/**
	 * Leaves NodeText, stickerColor and glImagePath null; the font family must be set separately
	 * before Typeface.create uses it.
	 */
	public TocNodeDesign(int textSize, int textColor, int disabledTextColor,
			int[] bgColor, int[] disabledBgColor) {
		this.textSize = textSize;
		this.textColor = textColor;
		this.disabledTextColor = disabledTextColor;
		this.bgColor = bgColor;
		this.disabledBgColor = disabledBgColor;

	}

	/**
	 * Full constructor; the font family and weight still have to be set via setters.
	 */
	public TocNodeDesign(String labelText, int textSize, int textColor,
			int disabledTextColor, int[] bgColor, int[] disabledBgColor,
			int[] stickerColor,boolean downloaded, String glImagePath) {
		this.NodeText = labelText;
		this.textSize = textSize;
		this.textColor = textColor;
		this.disabledTextColor = disabledTextColor;
		this.bgColor = bgColor;
		this.disabledBgColor = disabledBgColor;
		this.stickerColor = stickerColor;
		this.downloaded  = downloaded;
		this.glImagePath=glImagePath;
	}

	/**
	 * @return the textSize
	 */
	public int getTextSize() {
		return textSize;
	}

	/**
	 * @return the textColor
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * @return the bgColor
	 */
	public int[] getBgColor() {
		// Returns the stored array itself, so changes made by the caller alter this design.
		return bgColor;
	}

	/**
	 * @return the glItemNavigationColor
	 */
	public int[] getGlItemNavigationColor() {
		return glItemNavigationColor;
	}

	/**
	 * @return the disabledTextColor
	 */
	public int getDisabledTextColor() {
		return disabledTextColor;
	}

	/**
	 * 
	 * @return text font family information
	 */
	public String getTextFontFamily() {
		return textFontFamily;
	}

	/**
	 * @param textSize
	 *            the textSize to set
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * @param textColor
	 *            the textColor to set
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * @param bgUnselectedColor
	 *            the bgColor to set
	 */
	public void setBgColor(int[] bgUnselectedColor) {
		this.bgColor = bgUnselectedColor;
	}

	/**
	 * @param glItemNavigationColor
	 *            the glItemNavigationColor to set
	 */
	public void setGlItemNavigationColor(int[] glItemNavigationColor) {
		this.glItemNavigationColor = glItemNavigationColor;
	}

	/**
	 * @param disabledTextColor
	 *            the disabledTextColor to set
	 */
	public void setDisabledTextColor(int disabledTextColor) {
		this.disabledTextColor = disabledTextColor;
	}

	/**
	 * 
	 * @param textFontFamily
	 *            the font family to set
	 */
	public void setTextFontFamily(String textFontFamily) {
		this.textFontFamily = textFontFamily;
	}

	/**
	 * @return the disabledBgColor
	 */
	public int[] getDisabledBgColor() {
		return disabledBgColor;
	}

	/**
	 * @param disabledBgColor
	 *            the disabledBgColor to set
	 */
	public void setDisabledBgColor(int[] disabledBgColor) {
		this.disabledBgColor = disabledBgColor;
	}

	/**
	 * @return the stickerColor
	 */
	public int[] getStickerColor() {
		return stickerColor;
	}

	/**
	 * @param stickerColor
	 *            the stickerColor to set
	 */
	public void setStickerColor(int[] stickerColor) {
		this.stickerColor = stickerColor;
	}

	/**
	 * @return the fontWeight
	 */
	public int getFontWeight() {

		// Passed as the style argument to Typeface.create, so it should be one of the Typeface
		// style constants.
		return fontWeight;
	}

	/**
	 * @param fontWeight
	 *            the fontWeight to set
	 */
	public void setFontWeight(int fontWeight) {

		this.fontWeight = fontWeight;
	}

	/**
	 * @return the downloaded
	 */
	public boolean isDownloaded() {
		return downloaded;
	}

	/**
	 * @param downloaded
	 *            the downloaded to set
	 */
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	/**
	 * @return the glImagePath
	 */
	public String getGlImagePath() {
		return glImagePath;
	}

	/**
	 * @param glImagePath
	 *            the glImagePath to set
	 */
	public void setGlImagePath(String glImagePath) {
		this.glImagePath = glImagePath;
	}

	/**
	 * @return the label text
	 */
	public String getNodeText() {
		return NodeText;
	}

	/**
	 * @param labelText
	 *            the NodeText to set
	 */
	public void setNodeText(String labelText) {
		this.NodeText = labelText;
	}

}
