package com.brimemex.gcm_push_notification_module;

/**
 * Public mutable statics; fill them before the GCM service or ServerUtilities run, since
 * CommonUtilities and GCMIntentService read them.
 */
public class GCM_APP_Constants { //Used to add External resources Ex: http URL for notification service

    public static String NOTIFICATION_REGISTRATION_WEBSERVICE = "";
    public static String NOTIFICATION_GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static String DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER = "com.main_app_package.gcm_notification_module.DISPLAY_MESSAGE";

    /**
     * These stay null until set, and register then sends "null" as name and email.
     */
    public static String NOTIFICATION_REGISTER_ERROR_MESSAGE;
    public static String NOTIFICATION_USER_EMAIL;
}
