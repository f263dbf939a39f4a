/*
 * Declares the callbacks for a master/slave split layout with a bottom tab bar. Creation hooks
 * receive untyped varargs used to fill controls, update hooks swap in a new Fragment, and load
 * hooks place a Fragment at a list position. Because the Object varargs carry no types,
 * implementers must know the argument order each caller passes.
 */
package com.brimemex.tablet_view;

import android.app.Fragment;

/**
 * Fragment here is the platform android.app.Fragment, so support-library fragments cannot be
 * passed to these callbacks.
 */
public interface OnTabletViewInterface {

    /**
     * Called when the master view is created.
     * @param objects that is used for populating control at view.
     */
    void onMasterViewCreated(Object... objects);

    /**
     * Called when the slave view is created.
     * @param objects that is used for populating control at view.
     */
    void onSlaveViewCreated(Object... objects);

    /**
     * Called when the bottom tab bar is created.
     * @param objects that is used for populating control at view.
     */
    void onBottomTabBarCreated(Object... objects);

    /**
     * Called when the master view is updated.
     * @param fragment new fragment
     */
    void onUpdateMasterView(Fragment fragment);

    /**
     * Called when the slave view is updated.
     * @param fragment new fragment
     */
    void onUpdateSlaveView(Fragment fragment);

    /**
     * Called when the bottom tab bar is updated.
     * @param index List position value.
     */
    void onBottomTabBarUpdate(int index);

    /**
     * Called to load a fragment into the master view.
     * @param fragment new object to be inserted on the master view.
     * @param position List position value.
     */
    void onLoadMasterView(Fragment fragment, int position);

    /**
     * Called to load a fragment into the slave view.
     * @param fragment new object to be inserted on the slave view.
     * @param position List position value.
     */
    void onLoadSlaveView(Fragment fragment, int position);

}
