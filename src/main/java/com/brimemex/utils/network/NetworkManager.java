/*
 * Every query asks ConnectivityManager afresh for the active network and counts it only if it
 * reports connected, so the results follow the current state rather than a stored one.
 */
package com.brimemex.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network and of which kind.
 */
public class NetworkManager {

	private Context context;

	public NetworkManager(Context context) {
		this.context = context;
	}

	private NetworkInfo getConnectedNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing system service and a missing active network both end as null, which every
		// public method treats as not connected.
		NetworkInfo nwInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		return nwInfo != null && nwInfo.isConnected() ? nwInfo : null;
	}

	public boolean isConnectedToInternet() {
		return getConnectedNetwork() != null;
	}

	public boolean isInternetConnectedThroughWifi() {
		// Both type checks return false when not connected, because -1 matches neither constant.
		return getConnectedNetworkType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isInternetConnectedThroughMobile() {
		return getConnectedNetworkType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * One of the ConnectivityManager.TYPE_ constants (TYPE_MOBILE is 0), or -1 when not connected.
	 */
	public int getConnectedNetworkType() {
		NetworkInfo nwInfo = getConnectedNetwork();
		return nwInfo == null ? -1 : nwInfo.getType();
	}
}
