/*
 * One-method callback that fragments call to make their activity switch screens.
 */
package com.brimemex.modules;

/**
 * Asks the activity to load the view with the given id, with any arguments that view needs.
 */
public interface OnLoadFragment {
	public void onLoadFragment(int viewId, Object... args);
}
