// Replacement of Fast Android Networking's DownloadProgressListener.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
	void onProgress(long bytesDownloaded, long totalBytes);
}
