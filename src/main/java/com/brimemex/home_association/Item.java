/*
 * Immutable once built: the full constructor fills every field, while the two-argument one sets
 * only the grid id and image path and leaves the other strings null and the numbers 0.
 */
package com.brimemex.home_association;

/**
 * One icon of a drag-and-drop grid page: its grid id, the id of the product it stands for, and
 * the path of its image.
 */
public class Item {

	private long id;
	private String itemRealID;
	private String name;
	private int drawable;
	private String bitmap;
	private String type;
	private int homePosition;

	public Item(long id, String itemRealID, String name, int drawable, String bitmap, String type, int homePosition) {
		this.id = id;
		this.itemRealID = itemRealID;
		this.name = name;
		this.drawable = drawable;
		this.bitmap = bitmap;
		this.type = type;
		this.homePosition = homePosition;
	}

	/**
	 * Items built this way return null from getItemRealID, getName and getType.
	 */
	public Item(long id, String bitmap) {
		this.id = id;
		this.bitmap = bitmap;
	}

	public long getId() {
		return id;
	}

	public String getItemRealID() {
		return itemRealID;
	}

	public String getName() {
		return name;
	}

	public String getBitmap() {
		return bitmap;
	}

	public String getType() {
		return type;
	}
}
