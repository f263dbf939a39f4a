/*
 * Tree node for the product page that adds per-product colours to TreeViewNode: an array for the
 * cell background, an int for the cell text and an array for the navigation bar. All three are
 * readable and replaceable through getters and setters.
 */
package com.brimemex.productpage;

import com.brimemex.toclib.Node;
import com.brimemex.toclib.TreeViewNode;

public class ProductNode extends TreeViewNode {
	private int[] CellBackgroundColor;
	private int CellTextColor;
	private int[] NavigationBarColor;

	/**
	 * When built from a Node, the colour fields keep their defaults: both arrays are null and the
	 * text colour is 0.
	 */
	public ProductNode(Node nodeValues) {
		super(nodeValues);
	}

	public ProductNode(String displayName, String id, String urlValue,
			int[] CellBackgroundColor, int CellTextColor,
			int[] NavigationBarColor) {
		// The three trailing TreeViewNode arguments are passed as null.
		super(displayName, id, urlValue, null, null, null);
		// The arrays are stored by reference, so later changes the caller makes to them show
		// through the getters.
		this.CellBackgroundColor = CellBackgroundColor;
		this.CellTextColor = CellTextColor;
		this.NavigationBarColor = NavigationBarColor;	
	}

	public int[] getCellBackgroundColor() {
		return CellBackgroundColor;
	}

	public int getCellTextColor() {
		return CellTextColor;
	}

	public void setCellBackgroundColor(int[] cellBackgroundColor) {
		CellBackgroundColor = cellBackgroundColor;
	}

	public void setCellTextColor(int cellTextColor) {
		CellTextColor = cellTextColor;
	}

	public int[] getNavigationBarColor() {
		return NavigationBarColor;
	}

	public void setNavigationBarColor(int[] navigationBarColor) {
		NavigationBarColor = navigationBarColor;
	}

}
