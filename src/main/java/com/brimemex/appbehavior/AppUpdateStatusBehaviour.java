/*
 * Lazily built singleton holding the update-check settings read from the "appUpadateStatus" object
 * of BehavioralFileObject: the server file path, an enable flag, the alert text and a check
 * interval in days and hours. getInstance builds it on first use and wraps a
 * ResourceNotFoundOrCorruptException in a RuntimeException. reset drops the instance, so the next
 * getInstance reads the file again and loses any values changed through the setters, which only
 * alter this in-memory copy.
 */
package com.brimemex.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app update check settings read from the behavioural file.
 * */
public class AppUpdateStatusBehaviour {

    private static AppUpdateStatusBehaviour instance;
    public static final String OBJ_APP_UPDATE_STATUS = "appUpadateStatus";
    public static final String OBJ_UPDATE_CHEK_DURATION = "appUpdateCheckTimeAfter";
    public static final String FILE_PATH = "filePath";
    public static final String IS_CHECK_APP_UPDATE = "enable";
    public static final String APP_UPDATE_ALERT_MSG = "alertMessage";
    public static final String DAYS = "days";
    public static final String HOURS = "hours";
    private String fileServerPath ;
    private boolean isCheckAppUpdate;
    private int durationDays;
    private int durationHours;
    private String appAlertUpdateMessge;

    public static AppUpdateStatusBehaviour getInstance(){
        if(instance==null){
            try {
                instance = new AppUpdateStatusBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void reset(){
        instance = null;
    }

    /**
     * Reads the update status file path, alert message and check interval from the behavioural file.
     */
    public AppUpdateStatusBehaviour() throws ResourceNotFoundOrCorruptException{
        // getJSONObject, getString and getInt throw JSONException when a key is missing or has the
        // wrong type, and that becomes ResourceNotFoundOrCorruptException. This constructor is
        // public, so calling it directly creates an instance separate from the singleton.
        try {
            JSONObject appUpdateStatusObject = BehavioralFileObject.getInstance().getJSONObject(OBJ_APP_UPDATE_STATUS);
            JSONObject updateCheckDurationObject = appUpdateStatusObject.getJSONObject(OBJ_UPDATE_CHEK_DURATION);
            fileServerPath = appUpdateStatusObject.getString(FILE_PATH);
            // optBoolean makes a missing or non-boolean "enable" read as false instead of failing.
            isCheckAppUpdate = appUpdateStatusObject.optBoolean(IS_CHECK_APP_UPDATE);
            appAlertUpdateMessge = appUpdateStatusObject.getString(APP_UPDATE_ALERT_MSG);
            // Days and hours are combined into minutes by CheckForAppUpdate.getTimeInterval.
            durationDays = updateCheckDurationObject.getInt(DAYS);
            durationHours = updateCheckDurationObject.getInt(HOURS);
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    /**
     * Returns the server path of the update status file.
     */
    public String getFileServerPath() {
        return fileServerPath;
    }

    public void setFileServerPath(String fileServerPath) {
        this.fileServerPath = fileServerPath;
    }

    public boolean isCheckAppUpdate() {
        return isCheckAppUpdate;
    }

    /**
     * Setting this to false makes CheckForAppUpdate.isUpdate return false without checking the
     * time.
     */
    public void setCheckAppUpdate(boolean isCheckAppUpdate) {
        this.isCheckAppUpdate = isCheckAppUpdate;
    }

    public int getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(int durationDays) {
        this.durationDays = durationDays;
    }

    public int getDurationHours() {
        return durationHours;
    }

    public void setDurationHours(int durationHours) {
        this.durationHours = durationHours;
    }

    public String getAppAlertUpdateMessge() {
        return appAlertUpdateMessge;
    }

    public void setAppAlertUpdateMessge(String appAlertUpdateMessge) {
        this.appAlertUpdateMessge = appAlertUpdateMessge;
    }

}
