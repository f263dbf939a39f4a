// Stand-in for the old GCM push client's receiver: hands the push service's intents (a registration id, a message) to
// the app's service for them, the one of its package that declares their action (the app's GCMBaseIntentService).
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Holds no wake lock, unlike the GCM library's receiver.
		context.startService(new Intent(intent).setComponent(null).setPackage(context.getPackageName()));
	}
}
