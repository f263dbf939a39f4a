// Stand-in for the old GCM push client's service (no registry serves gcm.jar): no push server is reached; a registration
// intent (GCMRegistrar.register) arrives as onRegistered, any other intent sent to it as a message.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// All registration intents reach onRegistered here; real GCM sent ones carrying error or
		// unregistered to onError or onUnregistered.
		if (intent != null && GCMRegistrar.REGISTRATION.equals(intent.getAction())) onRegistered(this, intent.getStringExtra("registration_id"));
		else if (intent != null) onMessage(this, intent);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** true: the failed step may be tried again. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
