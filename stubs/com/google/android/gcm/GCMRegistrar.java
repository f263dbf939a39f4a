// Stand-in for the old GCM push client's registrar: no push server is reached; registering computes the device's
// registration id from the app, the sender ids and the device, keeps it, and hands it to the app as the push service
// answers (a REGISTRATION intent to the app's GCMBroadcastReceiver).
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GCMRegistrar {
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String PREFERENCES = "com.google.android.gcm", ON_SERVER = "onServer", REG_ID = "regId";

	/**
	 * Empty here; the library's checkDevice throws UnsupportedOperationException on a device
	 * without GCM support.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Empty here; the library's checkManifest throws IllegalStateException when the manifest lacks
	 * the required permissions or receiver.
	 */
	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String regId = UUID.nameUUIDFromBytes((context.getPackageName() + "|" + TextUtils.join(",", senderIds) + "|" + device)
				.getBytes(StandardCharsets.UTF_8)).toString();
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(REG_ID, regId).apply();
		context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName()).putExtra("registration_id", regId));
	}

	/** Whether the app's own server has this device (set by the app). */
	public static boolean isRegisteredOnServer(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean registered) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(ON_SERVER, registered).apply();
	}
}
