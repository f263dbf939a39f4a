/*
 * Serializable callback that receives GuidelineItem entries to download and installs a downloaded
 * one by its index.
 */
package com.brimemex.get_more_association;

import com.brimemex.home_association.GuidelineItem;

import java.io.Serializable;
import java.util.ArrayList;

public interface OnSelectedGLDownload extends Serializable {

	public void downloadSelectedGuideline(ArrayList<GuidelineItem> downloadItems);

	void installdownloadedGuideline(int downloadGuidelineIndex);
}
