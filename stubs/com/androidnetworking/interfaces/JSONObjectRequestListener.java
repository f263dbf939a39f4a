// Replacement of Fast Android Networking's JSONObjectRequestListener.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
	void onResponse(JSONObject response);

	void onError(ANError error);
}
