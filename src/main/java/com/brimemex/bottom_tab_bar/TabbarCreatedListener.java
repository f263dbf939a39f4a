/*
 * Callback the host activity receives once the bottom tab bar view exists.
 */
package com.brimemex.bottom_tab_bar;

public interface TabbarCreatedListener {
	public void onTabbarCreatedListener(Object...param);
}
