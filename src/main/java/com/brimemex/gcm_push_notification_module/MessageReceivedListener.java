package com.brimemex.gcm_push_notification_module;

/***This interfece helps to send Notification message which received from NOTIFICATION PUSH SERVER to Specified Activity*/
public abstract interface MessageReceivedListener {

    /**
     * Implementations receive the notification text and return a string.
     */
    abstract String sendMessageToActivity(String msg);
}
