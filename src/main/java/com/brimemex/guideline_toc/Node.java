/*
 * Adds a heading and an HTML file name to a numbered position.
 */
package com.brimemex.guideline_toc;

public class Node extends NumberedNode{
	private String nameTreeItem,htmlfileNameItem;

	public Node(String numTreeItem, String nameTreeItem, String htmlfileNameItem) {
		super(numTreeItem);
		this.nameTreeItem=nameTreeItem;
		this.htmlfileNameItem=htmlfileNameItem;
	}
	
	public String getNumTreeItem() {
		return toString();
	}

	public void setNumTreeItem(String numTreeItem) {
		setNode(numTreeItem);
	}

	public String getNameTreeItem() {
		return nameTreeItem;
	}

	public void setNameTreeItem(String nameTreeItem) {
		this.nameTreeItem = nameTreeItem;
	}

	public String getHtmlfileNameItem() {
		return htmlfileNameItem;
	}

	public void setHtmlfileNameItem(String htmlfileNameItem) {
		this.htmlfileNameItem = htmlfileNameItem;
	}
}
