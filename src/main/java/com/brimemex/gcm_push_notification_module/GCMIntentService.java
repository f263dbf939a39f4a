/*
 * Handles the GCM library's callbacks and forwards them. Registration and unregistration go to
 * ServerUtilities, which posts to the registration web service. Incoming messages and errors are
 * rebroadcast through CommonUtilities.displayMessage with a type string; errors use type "0", for
 * which CloudMsgReceiver shows no toast.
 */
package com.brimemex.gcm_push_notification_module;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        // The sender id is read from the mutable GCM_APP_Constants field when the service is
        // constructed, so it has to be set before then.
        super(GCM_APP_Constants.NOTIFICATION_GCM_SENDER_ID);
    }

    /**
     * Method called on unRegistration
     * */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        // The registration id is passed both as the id to post and as the text shown in the
        // resulting type "11" or "111" broadcast.
        ServerUtilities.unregister(context, registrationId, registrationId);
    }

    /**
     * Method called on receiving a new message from GCM server
     * */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        String messageType = intent.getExtras().getString("type");
        // The payload's "notification" extra is sent on as the broadcast's "message" extra, and
        // "type" passes through unchanged; a missing extra comes through as null.
        String message = intent.getExtras().getString("notification");
        CommonUtilities.displayMessage(context, message, messageType);
    }

    /**
     * Method called on receiving a deleted message
     * */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    /**
     * Method called on Error
     * */
    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, errorId);
        CommonUtilities.displayMessage(context, errorId, "0");
    }

    /**
     * Method called on Error
     * */
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, errorId, "0");
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Method called on successful registration
     * */
    @Override
    protected void onRegistered(Context context, String registrationId) {

        // NOTIFICATION_USER_EMAIL fills both name and email; if it was never set, post sends the
        // text "null" for both. This call can block for many minutes through register's retry
        // sleeps.
        ServerUtilities.register(context, GCM_APP_Constants.NOTIFICATION_USER_EMAIL, GCM_APP_Constants.NOTIFICATION_USER_EMAIL, registrationId, GCM_APP_Constants.NOTIFICATION_REGISTER_ERROR_MESSAGE);
    }

}
