/*
 * Sends usage events and screen views to Firebase Analytics, switched on or off by a boolean kept
 * under the key GoogleAnalyticsActive in the "SettingPreference" store. On and On(boolean) write
 * and commit that flag. Each method that sends data checks its names first and then reads the flag
 * through isOn, so a disabled tracker sends nothing. Before logging, the sending methods lowercase
 * event and screen names and turn whitespace into underscores. They attach a screen_name parameter
 * only when the given name appears in SCREEN_NAMES_FOR_EVENTS.
 */
package com.brimemex.google_analytics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.utils.io.TemporaryDataManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

public class GoogleAnalyticsTracker{
    private String TAG="FirebaseLogs";

    private static final String ACTIVE_STATUS = "GoogleAnalyticsActive";
    private final Activity activity;
    private FirebaseAnalytics firebaseAnalytics;
    private final TemporaryDataManager temporaryDataManager;

    public static Integer[] FIREBASE_SCREEN_NAMES_FOR_AP = new Integer[] { 31, 2, 9, 30, 6, 1016, 10, 8, 33, 16 };
    public static Integer[] FIREBASE_INFOVIEW_EVENT_NAMES_FOR_AP = new Integer[] { 1002, 1001, 56, 13, 1000 };

    /**
     * Screen names allowed in the screen_name parameter. Matching uses List.contains, so it is
     * exact and case-sensitive: "Home" would not match "home".
     */
    private String[] SCREEN_NAMES_FOR_EVENTS = new String[]{ "bookmarks", "notes", "font_feature", "search", "outbound_link", "support", "fachinfo", "feedback", "abbreviation",
            "rate", "recommendation", "content_update","HtmlLoadView", "home","search","infoview" };

    /**
     * Firebase and the preference store are both bound to the given activity, which
     * catchOnLoadedViewScreen also passes to setCurrentScreen.
     */
    public GoogleAnalyticsTracker(Activity activity) {
        this.activity = activity;
        SettingBehaviour.getInstance(activity);
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        temporaryDataManager = new TemporaryDataManager(activity,
                "SettingPreference");
    }

    public void catchOnStop() {

    }

    public void catchOnstart() {

    }

    public void catchOnClickScreenAndClickEvent(String ScreenName,
                                                String eventCategory, String eventAction, Long eventValue,
                                                String url) {
    }

    public void On() {
        temporaryDataManager.setBoolean(ACTIVE_STATUS, true);
        temporaryDataManager.commit();
        catchOnstart();
    }

    /**
     * True goes through On, which also calls catchOnstart; false goes through off, which calls
     * catchOnStop.
     */
    public void On(boolean b) {

        if (b)
            this.On();
        else
            this.off();
    }

    private void off() {
        temporaryDataManager.setBoolean(ACTIVE_STATUS, false);
        temporaryDataManager.commit();
        catchOnStop();
    }

    /**
     * Reads the stored flag on every call instead of caching it in a field.
     */
    public boolean isOn() {
        return temporaryDataManager.getBoolean(ACTIVE_STATUS);
    }

    public void catchOnClickEvent(String key, String value,
                                  String eventCategory, Long eventValue) {

    }

    /**
     * Logs one event with two required parameters and an optional third. paramValue and
     * paramValue1 must be non-null because toLowerCase is called on them unconditionally.
     * paramName2 and paramValue2 are added only when both are non-null.
     */
    public void catchOnClickEvent(String paramName, String paramValue,
                                  String paramName1, String paramValue1, String paramName2, String paramValue2,
                                  String eventName, String mScreenName) {

        // Rejects a missing event name before anything else runs, including the literal text
        // "null" in any case.
        if (eventName != null && !eventName.isEmpty() && !eventName.equalsIgnoreCase("null")) {
            if (isOn()) {
                Bundle bParams = new Bundle();
                paramValue = paramValue.toLowerCase();
                bParams.putString(paramName, paramValue);
                paramValue1 = paramValue1.toLowerCase();
                bParams.putString(paramName1, paramValue1);
                if (paramName2 != null && paramValue2 != null) {
                    paramValue2 = paramValue2.toLowerCase();
                    bParams.putString(paramName2, paramValue2);
                }
                // Example: "Add Note" becomes "add_note". Every whitespace character is replaced,
                // so a double space gives two underscores.
                eventName = eventName.toLowerCase().replaceAll("\\s", "_");
                if (Arrays.asList(SCREEN_NAMES_FOR_EVENTS).contains(mScreenName)) {
                    bParams.putString("screen_name", mScreenName);
                }
                firebaseAnalytics.logEvent(eventName, bParams);
                Log.d(TAG, "Event :- " + eventName + " Param1 :- " + paramValue);
                Log.d(TAG, "Event :- " + eventName + " Param2 :- " + paramValue1);
                Log.d(TAG, "Event :- " + eventName + " Param3:- " + paramValue2);
            }
        }
    }

    /**
     * Logs an event with at most one parameter. The parameter is dropped when either its name or
     * its value is null. A search_term value keeps its original case.
     */
    public void catchOnClickEvent(String paramName, String paramValue,
                                  String eventName) {

        if (eventName != null && !eventName.isEmpty() && !eventName.equalsIgnoreCase("null")) {
            if (isOn()) {
                Bundle bParams = new Bundle();
                if (paramName != null && paramValue != null) {
                    if (!paramName.equals("search_term")) {
                        paramValue = paramValue.toLowerCase();
                    }
                    bParams.putString(paramName, paramValue);
                }
                eventName = eventName.toLowerCase().replaceAll("\\s", "_");
                // Here the normalised event name doubles as the screen name: "Font Feature"
                // becomes "font_feature", which is in the list, so screen_name is set to
                // font_feature.
                if (Arrays.asList(SCREEN_NAMES_FOR_EVENTS).contains(eventName)) {
                    bParams.putString("screen_name", eventName);
                }
                firebaseAnalytics.logEvent(eventName, bParams);
                Log.d(TAG, "Event :- " + eventName + " Param :- " + paramValue);
            }
        }
    }

    /**
     * Works like the three-argument catchOnClickEvent, but screen_name comes from mScreenName. A
     * value not named search_term also has its whitespace turned into underscores, so "Drug Info"
     * becomes "drug_info".
     */
    public void  catchOnClickEventWithDifferentScreenName(String paramName,String paramValue,String eventName,String mScreenName){

        if (eventName != null && !eventName.isEmpty() && !eventName.equalsIgnoreCase("null")) {
            if (isOn()) {
                Bundle bParams = new Bundle();
                if (paramName != null && paramValue != null) {
                    if (!paramName.equals("search_term")) {
                        paramValue = paramValue.toLowerCase().replaceAll("\\s","_");
                    }
                    bParams.putString(paramName, paramValue);
                }
                eventName = eventName.toLowerCase().replaceAll("\\s", "_");
                if (Arrays.asList(SCREEN_NAMES_FOR_EVENTS).contains(mScreenName)) {
                    bParams.putString("screen_name", mScreenName);
                }
                firebaseAnalytics.logEvent(eventName, bParams);
                Log.d(TAG, "Event :- " + eventName + " Param :- " + paramValue);
            }
        }
    }

    public void catchOnExceptionEvent(Exception e, String desc) {
    }

    public void catchOnLoadedContentPageReport(String todContentPageReport) {
    }

    /**
     * Reports a screen view only when Constants.isValidLogName accepts the name. The name is
     * normalised before the isOn check, and setCurrentScreen receives null as the screen class.
     */
    public void catchOnLoadedViewScreen(String screenNameFromActivity) {
        String mScreenName;
        if (Constants.isValidLogName(screenNameFromActivity)) {
            mScreenName = screenNameFromActivity.toLowerCase().replaceAll("\\s", "_");
            if (isOn()) {
                firebaseAnalytics.setCurrentScreen(activity, mScreenName.toLowerCase(), null);
                Log.d(TAG, "Screen Name :- " + mScreenName);
            }
        }
    }
}
