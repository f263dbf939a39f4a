/*
 * Extends Node with an ordered child list and two flags: isLeaf, which is true until the first
 * child is added and never turns true again, and isLeafChild, which marks nodes that carry a page.
 * Children are placed at their own 1-based index minus one, so list position follows the dotted
 * number.
 */
package com.brimemex.guideline_toc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

public class TreeViewNode extends Node {
	private final ArrayList<TreeViewNode> Children;
	private boolean isLeaf;
	public boolean isLeafChild;
	public TreeViewNode(String numTreeItem, String nameTreeItem,
			String htmlfileNameItem) {
		super(numTreeItem, nameTreeItem, htmlfileNameItem);
		this.Children = new ArrayList<TreeViewNode>();
		this.isLeaf = true;
		// Compares with the four-letter text "null", not a null reference; any other name,
		// including an empty one, marks the node as having a page.
		if (htmlfileNameItem.equals("null")) {
			isLeafChild = false;
		} else {
			isLeafChild = true;
		}
	}
	
	public TreeViewNode(Node node){
		super(node.getNumTreeItem(), node.getNameTreeItem(), node.getHtmlfileNameItem());
		this.Children = new ArrayList<TreeViewNode>();
		this.isLeaf = true;
		if (node.getHtmlfileNameItem().equals("null")) {
			isLeafChild = false;
		} else {
			isLeafChild = true;
		}
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public ArrayList<TreeViewNode> getChildren() {
		if(this.isLeaf){
			
			throw new LeafElementException(toString()+" is a leaf Node.");
		}
		return Children;
	}
	
	public String[] getChildrenStringList(){
		String[] childList = new String[Children.size()];
		if(this.isLeaf){
			throw new LeafElementException(toString()+" is a leaf Node.");
		}
		for(int i=0;i<Children.size();i++){
			childList[i]=Children.get(i).getNameTreeItem();
		}
		return childList;
	}
	
	public String[] getChildrenHTMLList(){
		String[] childList = new String[Children.size()];
		if(this.isLeaf){
			throw new LeafElementException(toString()+" is a leaf Node.");
		}
		for(int i=0;i<Children.size();i++){
			childList[i]=Children.get(i).getHtmlfileNameItem();
		}
		return childList;
	}
	
	public TreeViewNode getChildAt(int index){
		return Children.get(index);
	}
	public int getChildCount(){
		return Children.size();
	}
	public void setChildren(ArrayList<TreeViewNode> children) {
		if(this.isLeaf){
			this.isLeaf=false;
		}
		Iterator<TreeViewNode> A =  children.iterator();
		while(A.hasNext())
		{
			TreeViewNode child = A.next();
			this.Children.add(((Node)child).getIndex()-1,child);
		}
	}

	public void addChild(TreeViewNode child){
		if(this.isLeaf){
			this.isLeaf=false;
		}
		this.Children.add(((Node)child).getIndex()-1,child);
	}
	
	public Enumeration<TreeViewNode> children(){
		return Collections.enumeration(this.getChildren());
	}

	/**
	 * An overload unrelated to the no-argument getIndex used for placement; it returns -1 for any
	 * argument.
	 */
	public int getIndex(TreeMap set) {
		return -1;
	}
}
