/*
 * Defines the extra keys, a log tag and server, sender and action values, and sends messages out
 * as broadcasts. The three values from GCM_APP_Constants are copied when this class first
 * initializes, so later changes to those mutable fields are not seen here.
 */
package com.brimemex.gcm_push_notification_module;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities { //This class provides all the constants Internal Urls for Notificatins service

    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_MESSAGE_TYPE = "type";
    static final String TAG = "GCM_MODULE";
    static final String SERVER_URL = GCM_APP_Constants.NOTIFICATION_REGISTRATION_WEBSERVICE;

    // Google project id
    static final String SENDER_ID = GCM_APP_Constants.NOTIFICATION_GCM_SENDER_ID;

    static final String DISPLAY_MESSAGE_ACTION = GCM_APP_Constants.DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER;

    /**
     * Builds an Intent with action DISPLAY_MESSAGE_ACTION carrying both extras and broadcasts it;
     * CloudMsgReceiver reads these same "message" and "type" keys and toasts only for type "2".
     */
    static void displayMessage(Context context, String message, String type) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_MESSAGE_TYPE, type);
        context.sendBroadcast(intent);
    }
}
