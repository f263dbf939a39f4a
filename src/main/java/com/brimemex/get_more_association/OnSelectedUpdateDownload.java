/*
 * Serializable callback that receives a list of UpdateItem entries to download.
 */
package com.brimemex.get_more_association;

import com.brimemex.guideline_update.UpdateItem;

import java.io.Serializable;
import java.util.ArrayList;

public interface OnSelectedUpdateDownload extends Serializable {

	public void downloadSelectedUpdates(ArrayList<UpdateItem> downloadItems);
}
