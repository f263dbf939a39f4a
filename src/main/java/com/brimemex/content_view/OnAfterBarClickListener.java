/*
 * Both callbacks receive the tree node involved and the bar itself, so the listener can update the
 * bar.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

/**
 * Told after the navigation bar has handled a next or back click.
 */
public interface OnAfterBarClickListener {
	public void onNextClick(TreeViewNode node, NavigationBar navigationBar);

	public void onBackClick(TreeViewNode node, NavigationBar navigationBar);
}
