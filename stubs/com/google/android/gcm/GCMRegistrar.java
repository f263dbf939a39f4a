// Stand-in for the old GCM push client's registrar: registers nothing, so the device never has a registration id.
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm", ON_SERVER = "onServer";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... senderIds) {
		Log.i("GCMRegistrar", "no push service: nothing registered");
	}

	/** Whether the app's own server has this device (set by the app). */
	public static boolean isRegisteredOnServer(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean registered) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(ON_SERVER, registered).apply();
	}
}
