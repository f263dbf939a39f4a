/*
 * A single callback with no arguments; the listener is not told which page was loaded.
 */
package com.brimemex.content_view;

/**
 * Told when a content view loads another page.
 */
public interface OnUpdateContentListener {
	public void onUpdateContentListener();
}
