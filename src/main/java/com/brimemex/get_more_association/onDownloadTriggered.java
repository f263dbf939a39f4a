/*
 * Callback that takes the file name of a download item when it is triggered.
 */
package com.brimemex.get_more_association;

public interface onDownloadTriggered {
	public void onDownloadItemTriggered(String fileName);
}
