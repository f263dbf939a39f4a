/*
 * An immutable entry whose four values are set by the constructor and read through getters;
 * InfoViewGridAdapter copies id, extra and log title into each cell's holder.
 */
package com.brimemex.infoview;

/**
 * One entry of the info screen grid: the id of the page it opens, its image name, the extra data
 * handed to that page and the name it is logged under.
 */
public class InfoViewProfile {

	private int id;
	private String image;
	private String extra;
	private String googleLogTitle;

	public InfoViewProfile(int id, String image, String extra, String googleLogTitle) {
		this.id = id;
		this.image = image;
		this.extra = extra;
		this.googleLogTitle = googleLogTitle;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getExtra() {
		return extra;
	}

	public String getGoogleLogTitle() {
		return googleLogTitle;
	}
}
