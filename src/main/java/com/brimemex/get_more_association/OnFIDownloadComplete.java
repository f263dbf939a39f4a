/*
 * Serializable callback with one flag, called when a download ends.
 */
package com.brimemex.get_more_association;

import java.io.Serializable;

public interface OnFIDownloadComplete extends Serializable{
	public void notifyFIDownloadCompletion(boolean needToAnalyseSD);
}
