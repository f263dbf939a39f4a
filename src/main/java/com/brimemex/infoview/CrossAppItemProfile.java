/*
 * A bean with a no-argument constructor and a getter and setter per field; CrossAppManager matches
 * entries on appId and builds its launch or store Intent from the rest.
 */
package com.brimemex.infoview;

/**
 * One entry of the "jumpingAppDetails" list: another app of the publisher that can be opened from
 * this one, the activity to start in it and the view id that activity opens with.
 */
public class CrossAppItemProfile {

	private int appId;
	private String packageName;
	/**
	 * Full class name of the activity started in the other app; it is paired with packageName in a
	 * ComponentName.
	 */
	private String launchFileName;
	private int appLaunchingViewId;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLaunchFileName() {
		return launchFileName;
	}

	public void setLaunchFileName(String launchFileName) {
		this.launchFileName = launchFileName;
	}

	public int getAppLaunchingViewId() {
		return appLaunchingViewId;
	}

	public void setAppLaunchingViewId(int appLaunchingViewId) {
		this.appLaunchingViewId = appLaunchingViewId;
	}
}
