/*
 * Holds app-wide tablet-view flags in a lazily created singleton, and also offers a screen-size
 * check and a dump of Build fields to standard output. Both flags start false and change only
 * through their setters, since the constructor's tablet detection never runs.
 */
package com.brimemex.tablet_view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class AppViewType {

    /**
     * Created on the first getInstance call; later calls return it unchanged and ignore their
     * Context argument.
     */
    private static AppViewType instance;
    private boolean isEnableTabletView;
    private boolean isTabletModeActivated;
    /**
     * Keeps the Context from the first getInstance call for the life of the singleton; isTablet
     * reads it.
     */
    private Context context;

    public static AppViewType getInstance(Context context){

        if(instance==null)
            instance = new AppViewType(context);

        return instance;

    }

    private AppViewType(Context context){

        this.context = context;
        isEnableTabletView = false;
        //Tablet detection is disabled
        if(false)
            isTabletModeActivated = isTablet();

    }

    /**
     * Detects device is Tablet or not.
     * @return detects device is Tablet or not.
     */
    private boolean isTablet() {
        // screenLayout packs several fields, so masking with SCREENLAYOUT_SIZE_MASK isolates the
        // size bucket before the comparison.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // True when either size bucket matches; any other bucket, including an undefined size,
        // gives false.
        return (xlarge || large);
    }

    /**
     * Prints information about device via System.out.print commands.
     */
    public void getDeviceInformation(){
        System.out.println("Brand:="+ Build.BRAND);
        System.out.println("Device:="+ Build.DEVICE);
        System.out.println("Display:="+ Build.DISPLAY);
        System.out.println("manufacturer:="+ Build.MANUFACTURER);
        System.out.println("model:="+ Build.MODEL);
        System.out.println("product:="+ Build.PRODUCT);
        System.out.println("type:="+ Build.TYPE);
        System.out.println("user:="+ Build.USER);
        System.out.println("tag:="+ Build.TAGS);
        System.out.println("BATTERY_STATUS_CHARGING:=2");
    }

    public boolean isTabletModeActivated() {
        return isTabletModeActivated;
    }

    public void setTabletModeActivated(boolean tabletModeActivated) {
        isTabletModeActivated = tabletModeActivated;
    }

    public boolean isEnableTabletView() {
        return isEnableTabletView;
    }

    public void setEnableTabletView(boolean enableTabletView) {
        isEnableTabletView = enableTabletView;
    }
}
