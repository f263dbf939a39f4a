/*
 * Keeps a TemporaryDataManager created from the given context under the name held in
 * PopupInfoPreference.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

public class PopupInfo {

	private final String PopupInfoPreference="popupInfo";
	private TemporaryDataManager db;

    public PopupInfo(Context context){
	 db = new TemporaryDataManager(context, PopupInfoPreference);
	}

}
