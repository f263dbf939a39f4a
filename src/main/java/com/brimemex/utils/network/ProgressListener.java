/*
 * Carries both counts, so a caller can derive the finished fraction as done / total.
 */
package com.brimemex.utils.network;

/**
 * Reports how much of a long task, such as an unzip, is done.
 */
public interface ProgressListener {

	public void onProgress(long done, long total);

}
