/*
 * Callbacks a host implements to receive taps on home-screen items and folder icons.
 */
package com.brimemex.home_association;

public interface OnHomeItemClickListener {
	void onHomeItemClick(String url);

	void onHomeInteractiveClick(String title, int noOfColumns, String csv);

	void handleHomeFolderIconsClick(String data);
	void handleSubjectAreaFolderIconsClick(String data);
}
