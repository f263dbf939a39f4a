package com.brimemex.notes_bookmarks;

/**
 * Apotheke empty view listener.<br>
 * To inform when all the apotheke bookmarks have been deleted.
 */
interface ApothekeEmptyView {

	/**
	 * To show when the bookmarks list is empty.
	 * 
	 * @param show
	 */
	void showEmptyView(boolean show);
}
