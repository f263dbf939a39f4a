/*
 * Serializable callback whose single method reports guideline download completion with a flag.
 */
package com.brimemex.get_more_association;

import java.io.Serializable;

public interface OnGuidelineDownloadComplete extends Serializable{
	public void notifyGuidelineDownloadCompletion(boolean needToAnalyse);
}
