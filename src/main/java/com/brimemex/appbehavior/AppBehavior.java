/*
 * Wraps a TemporaryDataManager bound to the "AppBehaviour" store, and check only tests whether one
 * fixed key is present there.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

public class AppBehavior {

	private TemporaryDataManager db;
	private Context context;
	private String SharedPreferenceName = "AppBehaviour";
	
	public AppBehavior(Context context){
		db = new TemporaryDataManager(context, SharedPreferenceName);
	}

	public boolean check(){
		return db.containsKey("");
	}
	
}
