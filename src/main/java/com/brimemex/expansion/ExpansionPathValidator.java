/*
 * getExpansionPath builds the obb path from the package name and version code under getRoot,
 * doExpansionExists checks that a regular file sits there, and extractFile copies one stream into
 * another.
 */
package com.brimemex.expansion;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the APK expansion file (main.&lt;versionCode&gt;.&lt;package&gt;.obb) in the device's
 * expansion folder and extracts its entries below the external storage root.
 */
public class ExpansionPathValidator {

	private Activity activity;

	public ExpansionPathValidator(Activity activity) {
		this.activity = activity;
	}

	public File getRoot() {
		return Environment.getExternalStorageDirectory();
	}

	public String getExpansionPath() {
		String packageName = activity.getPackageName();
		// If the package info can't be read the version stays 0, and the path then names
		// main.0.<package>.obb.
		int versionCode = 0;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogCatManager.printLog(e);
		}
		return getRoot() + "/Android/obb/" + packageName + "/main." + versionCode + "."
				+ packageName + ".obb";
	}

	public boolean doExpansionExists() {
		// isFile is false both for a missing path and for a directory of that name.
		return new File(getExpansionPath()).isFile();
	}

	public void extractFile(InputStream in, FileOutputStream out) throws IOException {
		// Copies in 1 KB chunks, writing only the count each read returned; both streams are
		// closed in the finally block, also when a read or write throws.
		byte[] buffer = new byte[1024];
		int count;
		try {
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
