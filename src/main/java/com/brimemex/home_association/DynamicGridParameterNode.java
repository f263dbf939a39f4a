/*
 * Mutable holder for one grid setup: how many items fit on a single page, the
 * LinearLayout.LayoutParams to apply, and a density folder name. It computes nothing, and each
 * value is 0 or null until a caller sets it.
 */
package com.brimemex.home_association;

import android.widget.LinearLayout;

public class DynamicGridParameterNode {
	private int itemsinSinglePage;
	private LinearLayout.LayoutParams parameters;
	String densityFolderName;
	public String getDensityFolderName() {
		return densityFolderName;
	}
	public void setDensityFolderName(String densityFolderName) {
		this.densityFolderName = densityFolderName;
	}
	public int getItemsinSinglePage() {
		return itemsinSinglePage;
	}
	public void setItemsinSinglePage(int itemsinSinglePage) {
		this.itemsinSinglePage = itemsinSinglePage;
	}
	public LinearLayout.LayoutParams getParameters() {
		return parameters;
	}
	public void setParameters(LinearLayout.LayoutParams parameters) {
		this.parameters = parameters;
	}
	
	
}
