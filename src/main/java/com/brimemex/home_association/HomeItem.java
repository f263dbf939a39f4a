/*
 * A mutable holder filled through its setters and read through its getters; every value is stored
 * as given, with colours, font size and font family kept as raw strings and not parsed here.
 */
package com.brimemex.home_association;

import com.brimemex.appbehavior.Target;

/**
 * One tile of the home grid read from the behaviour file: an image ("IMG") or a styled text
 * ("TXT") with the target it opens.
 */
public class HomeItem {

	private String name;
	/**
	 * Image reference of an IMG tile, stored as the string given.
	 */
	private String bitmap;
	/**
	 * Colour text as given; turning it into a colour value is left to the reader of this item.
	 */
	private String bgColor;
	private String fontFamily;
	private String fontSize;
	private int fontWeight;
	private String textColor;
	private String type;
	/**
	 * The action run when the tile is chosen; null until setTarget is called.
	 */
	private Target target;

	public HomeItem() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBitmap() {
		return bitmap;
	}

	public void setBitmap(String bitmap) {
		this.bitmap = bitmap;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontWeight() {
		return fontWeight;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Target getTarget() {
		return target;
	}

	public void setTarget(Target target) {
		this.target = target;
	}
}
