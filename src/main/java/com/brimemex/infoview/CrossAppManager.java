/*
 * All the work happens in the constructor: it picks the first entry with a matching appId,
 * optionally logs an analytics click, builds either an explicit launch Intent or a store Intent,
 * and starts it. isInstalled chooses between the two by asking PackageManager for the package.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brimemex.appbehavior.CrossAppBehaviour;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;

/**
 * Jumps to another app of the publisher, named by its id in the behaviour file's
 * "jumpingAppDetails": when it is installed, its launch activity is started with the view id to
 * open (read there as the "viewid" extra, as this app's MainActivity does); otherwise its store
 * page opens. An id missing from the list is reported as a corrupt resource.
 */
public class CrossAppManager {

	private static final String EXTRA_VIEW_ID = "viewid";

	public CrossAppManager(Activity activity, ResourceNotFoundOrCorruptListener listener, int appId) {
		this(activity, listener, appId, null);
	}

	/**
	 * @param category analytics category of the click, or null
	 */
	public CrossAppManager(Activity activity, ResourceNotFoundOrCorruptListener listener, int appId,
			String category) {
		CrossAppItemProfile profile = null;
		// A null list is treated like an empty one, so every id then counts as missing.
		if (CrossAppBehaviour.getInstance().getCrossAppItemlist() != null) {
			for (CrossAppItemProfile item : CrossAppBehaviour.getInstance().getCrossAppItemlist()) {
				if (item.getAppId() == appId) {
					profile = item;
					break;
				}
			}
		}
		if (profile == null) {
			// The listener is used only on this path, so it must not be null wherever the id can
			// be missing.
			listener.onResourceNotFoundOrCorrupt("jumpingAppDetails: " + appId);
			return;
		}

		GoogleAnalyticsTracker analytics = new GoogleAnalyticsTracker(activity);
		// Logged only when analytics is on and the caller gave a category; the package name is the
		// label.
		if (analytics.isOn() && category != null) {
			analytics.catchOnClickEvent(category, "Cross App Button Clicked",
					profile.getPackageName(), null);
		}

		Intent intent;
		if (isInstalled(activity, profile.getPackageName())) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(profile.getPackageName(), profile.getLaunchFileName()));
			intent.putExtra(EXTRA_VIEW_ID, profile.getAppLaunchingViewId());
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ profile.getPackageName()));
		}
		// NEW_TASK starts the other app's activity in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}

	private boolean isInstalled(Activity activity, String packageName) {
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
