/*
 * One callback that receives the tree node and the bar whose title was clicked.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.TreeViewNode;

/**
 * Told when the title of the navigation bar is clicked.
 */
public interface OnBarClickListener {
	public void onBarClickListener(TreeViewNode node, NavigationBar navigationBar);
}
