/*
 * Stores one of three update modes ("auto update", "auto check", "manual") as boolean flags in a
 * preference file wrapped by TemporaryDataManager. The constructor seeds defaults the first time
 * the file is used. Each setter rewrites all three flags and commits, so exactly one stays true.
 * The getters read from the store, not from the fields.
 */
package com.brimemex.modules;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

public class ApplicationUpdateHandler {
    private static final String AUTO_UPDATE = "AutoUpdate";
    private static final String FIRST_TIME = "NOT_FIRST_TIME";
    private static final String AUTO_CHECK = "AutoCheck";
    private static final String MANUAL = "MANUAL";
    private boolean autoUpdate;
    private boolean autoCheck;
    private boolean manual;
    private TemporaryDataManager tempdataHandler;

    public ApplicationUpdateHandler(Context context, String PREF_FILE_NAME) {
        tempdataHandler = new TemporaryDataManager(context, PREF_FILE_NAME);
        init();
    }

    private void init() {
        // Reads as false until init has once stored the marker, so the defaults below are written
        // only on first use; auto update starts as the mode.
        boolean firstTime = tempdataHandler.getBoolean(FIRST_TIME);
        if (firstTime == false) {
            tempdataHandler.setBoolean(FIRST_TIME, true);
            tempdataHandler.setBoolean(AUTO_UPDATE, true);
            tempdataHandler.setBoolean(AUTO_CHECK, false);
            tempdataHandler.setBoolean(MANUAL, false);
            tempdataHandler.commit();
        }
    }

    /**
     * Writes all three flags together and commits them, so the stored state never holds two modes
     * at once.
     */
    private void setValues() {
        tempdataHandler.setBoolean(AUTO_UPDATE, autoUpdate);
        tempdataHandler.setBoolean(AUTO_CHECK, autoCheck);
        tempdataHandler.setBoolean(MANUAL, manual);
        tempdataHandler.commit();

    }

    public void setAutoUpdate() {
        autoUpdate = true;
        autoCheck = false;
        manual = false;
        setValues();
    }

    public void setManual() {
        autoUpdate = false;
        autoCheck = false;
        manual = true;
        setValues();
    }

    public void setAutoCheck() {
        autoUpdate = false;
        autoCheck = true;
        manual = false;
        setValues();
    }

    /**
     * Reads the stored value, so it also reflects a mode committed by another instance using the
     * same file.
     */
    public boolean isAutoUpdate() {
        return tempdataHandler.getBoolean(AUTO_UPDATE);
    }

    public boolean isAutoCheck() {
        return tempdataHandler.getBoolean(AUTO_CHECK);
    }

    public boolean isManual() {
        return tempdataHandler.getBoolean(MANUAL);
    }
}
