/*
 * Contract for screens set up in steps: init binds views, then configure, style and wire events.
 */
package com.brimemex.user_account;

import android.view.View;

public interface InitMathodsInterface {
    public final static String ARGUMENT_USER_NAME = "userName";
    public void init(View backgroundView);
    public void setInitConfig();
    public void setDrawConfig();
    public void setEvents();

}
