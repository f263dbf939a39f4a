/*
 * Reports whether the device has an active network, asking ConnectivityManager afresh on each
 * call.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

	Context context;
	private ConnectivityManager connectivityManager;
	private NetworkInfo nwInfo;
	public NetworkManager(Context ctx){
		context=ctx;
	}

	public boolean isConnected(){
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		nwInfo = connectivityManager.getActiveNetworkInfo();

		// True whenever an active network exists; a null NetworkInfo means there is none.
		if(nwInfo != null)
			return true;
		else
			return false;

	}
}
