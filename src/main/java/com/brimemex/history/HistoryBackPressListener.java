/*
 * Single-method callback interface whose onHistoryBackPress takes no arguments and returns
 * nothing.
 */
package com.brimemex.history;

public interface HistoryBackPressListener {
	public void onHistoryBackPress();
}
