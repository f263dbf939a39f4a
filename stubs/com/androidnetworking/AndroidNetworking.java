// Replacement of Fast Android Networking (no registry serves it): the entry points of its requests, run by OkHttp.
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {
	/** Nothing to set up: requests share one OkHttpClient unless given their own. */
	public static void initialize(Context context) {
	}

	public static ANRequest get(String url) {
		return new ANRequest(url, null, null);
	}

	public static ANRequest post(String url) {
		ANRequest request = new ANRequest(url, null, null);
		request.form = new okhttp3.FormBody.Builder();
		return request;
	}

	/** A GET whose body is saved as dirPath/fileName. */
	public static ANRequest download(String url, String dirPath, String fileName) {
		return new ANRequest(url, dirPath, fileName);
	}

	/** Stops every running request with this tag; each reports onError with error code 0. */
	public static void cancel(Object tag) {
		ANRequest.cancel(tag);
	}
}
