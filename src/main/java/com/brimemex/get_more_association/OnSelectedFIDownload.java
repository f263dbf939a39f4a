/*
 * Serializable callback that receives a list of GuidelineItem entries to download.
 */
package com.brimemex.get_more_association;

import com.brimemex.home_association.GuidelineItem;

import java.io.Serializable;
import java.util.ArrayList;

public interface OnSelectedFIDownload extends Serializable {

	public void downloadSelectedFachInfo(ArrayList<GuidelineItem> downloadItems);

}
