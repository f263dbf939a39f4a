/*
 * One callback carrying a single boolean, isPageLoadedInitially, which the caller fills in.
 */
package com.brimemex.content_view;

/**
 * Told when the content view has moved to another page.
 */
public interface PageChangedListener {
	public void onPageChanged(boolean isPageLoadedInitially);
}
