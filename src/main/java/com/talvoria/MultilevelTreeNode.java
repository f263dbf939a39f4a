/*
 * Tree node that adds a parent link and a child list, empty at creation, to NumberedNode. Neither
 * setter updates the other side of the link.
 */
package com.talvoria;

import com.brimemex.toclib.NumberedNode;

import java.util.ArrayList;

public class MultilevelTreeNode extends NumberedNode{
	
	private MultilevelTreeNode parent;
	private ArrayList<MultilevelTreeNode> children = new ArrayList<MultilevelTreeNode>();
	
	public MultilevelTreeNode(String nodeName) {
		super(nodeName);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends MultilevelTreeNode> ArrayList<T> getChildren() {
		return (ArrayList<T>) children;
	}
	
	public void setChildren(ArrayList<MultilevelTreeNode> children) {
		this.children = children;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends MultilevelTreeNode> T getParent() {
		return (T) parent;
	}
	
	public void setParent(MultilevelTreeNode parent){
		this.parent = parent;
	} 
	
	/**
	 * A null child list counts as a leaf, and so does an empty one.
	 */
	public boolean isLeafNode() {
		return (this.children == null || this.children.size() < 1);
	}
}
