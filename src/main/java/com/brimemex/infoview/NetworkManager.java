/*
 * Reports whether the system has an active network at the moment of the call.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * Verify if network connection is available or not 
 * 
 */
public class NetworkManager {

	Context context;
	private NetworkInfo nwInfo;
	private ConnectivityManager connectivityManager;

	public NetworkManager(Context _context) {
		this.context = _context;

	}

	/**
	 * A null active network info means there is no network; any non-null value counts as
	 * connected.
	 */
	public boolean isConnected() {

		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		nwInfo = connectivityManager.getActiveNetworkInfo();

		return nwInfo != null;
	}

}
