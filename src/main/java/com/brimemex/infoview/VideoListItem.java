/*
 * Holds the display data for one video entry: an id, a name, the video file, left and right image
 * names, an extra string, colours, and the font size and family. The constructor turns empty
 * optional strings into null, so callers test only for null. The setters store values as given,
 * without that step.
 */
package com.brimemex.infoview;

public class VideoListItem {

	int fontSize;
	
	private String videoFileName = null;

	String leftImageName = null;

	String rightImageName = null;

	String extra = null;

	private int id;
	private String name;
	/**
	 * Colour arrays are kept exactly as passed; their length and component order depend on whoever
	 * builds the item.
	 */
	private int[] backgroundColor;
	private int[] textColor;
	private String fontFamily;

	public VideoListItem(int id, String name, String videoFileName,
			String imageName1, String imageName2, String extra,
			int[] backgroundColor, int[] textColor, int fontSize,
			String fontFamily) {
		super();
		this.id = id;
		this.name = name;
		// A null or empty file name leaves the field at its null default. For example, "" makes
		// getVideoFileName() return null, while "clip.mp4" is stored unchanged.
		if (videoFileName != null && !videoFileName.equals("")) {
			this.videoFileName = videoFileName;
		}
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.fontSize = fontSize;
		this.fontFamily = fontFamily;
		if (imageName1 != null && !imageName1.equals("")) {
			this.leftImageName = imageName1;
		}
		if (imageName2 != null && !imageName2.equals("")) {
			this.rightImageName = imageName2;
		}
		if (extra != null && !extra.equals("")) {
			this.extra = extra;
		}
	}

	public String getLeftImageName() {
		return leftImageName;
	}

	public void setLeftImageName(String leftImageName) {
		this.leftImageName = leftImageName;
	}

	public int[] getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int[] backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int[] getTextColor() {
		return textColor;
	}

	public void setTextColor(int[] textColor) {
		this.textColor = textColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVideoFileName() {
		return videoFileName;
	}

	/**
	 * Unlike the constructor, this setter stores an empty string as is rather than turning it into
	 * null.
	 */
	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRightImageName() {
		return rightImageName;
	}

	public void setRightImageName(String rightImageName) {
		this.rightImageName = rightImageName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
