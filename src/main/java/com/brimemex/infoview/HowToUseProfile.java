/*
 * Holds the id behind a getter and the image name in a public field that is read directly.
 */
package com.brimemex.infoview;

/**
 * One entry of the how-to-use grid: its id and the name of its image (without density folder and
 * ".png").
 */
public class HowToUseProfile {

	private int id;
	public String image;

	public HowToUseProfile(int id, String image) {
		this.id = id;
		this.image = image;
	}

	public int getId() {
		return id;
	}
}
