/*
 * Callback reporting a slide change with its position and view.
 */
package com.brimemex.adbanner;

import android.view.View;

public interface SlideChangeListener {
	public void onSlideChangeListener(int pos, View view);
}
