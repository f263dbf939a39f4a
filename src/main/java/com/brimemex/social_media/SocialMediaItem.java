/*
 * Immutable holder for one social media icon. The id, image and extra are public fields, and the
 * log title is read through its getter.
 */
package com.brimemex.social_media;

/**
 * One icon of the social media popup: the id handed to the activity on a tap, its image name, the
 * extra data for that action and the name the tap is logged under.
 */
public class SocialMediaItem {

	public int id;
	public String image;
	public String extra;
	private String googleLogTitle;

	public SocialMediaItem(int id, String image, String extra, String googleLogTitle) {
		this.id = id;
		this.image = image;
		this.extra = extra;
		this.googleLogTitle = googleLogTitle;
	}

	/**
	 * Returns the title passed in, which the tap is logged under.
	 */
	public String getGoogleAnalyticsLog() {
		return googleLogTitle;
	}
}
