/*
 * One callback; the varargs can carry caller-specific data, or nothing at all.
 */
package com.brimemex.content_view;

/**
 * Handles the home button of the view with the given id.
 */
public interface OnHomeClickListener {
	public void onHomeClickListener(int currentViewId, Object... args);
}
