/*
 * A single callback; the varargs carry extra data that the implementer must know how to cast.
 */
package com.brimemex.content_view;

/**
 * Handles the left navigation button (back or home) of a view; level is the button type set
 * in the behaviour, currentView the id of the view that shows it.
 */
public interface NavigationLeftButtonClickListener {
	public void onNavigationLeftButtonClick(int level, int currentView, Object... args);
}
