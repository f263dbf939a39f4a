/*
 * One callback that is handed the WebView itself, so the implementer needs no reference of its
 * own.
 */
package com.brimemex.content_view;

import android.webkit.WebView;

/**
 * Asks for the content web view to be reloaded, e.g. after a drawing was saved.
 */
public interface onRefreshContentWebView {
	public void refreshContentWebView(WebView webview);
}
