/*
 * Holds the state saved in history for the interactive tools screen: which view was shown, its
 * search text and one position value.
 */
package com.brimemex.subscription;

import com.brimemex.history.HistoryDataNode;

public class InteractiveToolHistoryPiece extends HistoryDataNode<String> {
	private int viewType;
	private String searchTerm;
	/**
	 * Defaults to -1. The parent stores either the systematic expanded group or the alphabetic
	 * first visible row here.
	 */
	private int expandedGroup = -1;

	public InteractiveToolHistoryPiece(int viewType, String searchTerm) {
		this.viewType = viewType;
		this.searchTerm = searchTerm;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public int getExpandedGroup() {
		return expandedGroup;
	}

	public void setExpandedGroup(int expandedGroup) {
		this.expandedGroup = expandedGroup;
	}
}
