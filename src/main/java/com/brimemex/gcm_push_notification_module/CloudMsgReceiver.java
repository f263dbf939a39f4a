package com.brimemex.gcm_push_notification_module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class CloudMsgReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
		String msgType = intent.getExtras().getString("type");
		// The wake lock is taken before the type check so the screen is on while the toast shows.
		WakeLocker.acquire(context.getApplicationContext());

		// Only type "2" shows a toast; a missing or non-numeric type shows nothing, and the
		// wake lock is always released below.
		try {
			if (Integer.parseInt(msgType) == 2) {
				Toast.makeText(context, newMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (NumberFormatException e) {
			// no toast for a missing or non-numeric type
		} finally {
			WakeLocker.release();
		}
	}
}
