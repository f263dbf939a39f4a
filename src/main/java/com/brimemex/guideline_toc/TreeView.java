/*
 * Builds and queries a four-level tree of TreeViewNode objects under a synthetic root numbered
 * 0.0.0.0. A node's dotted number gives its path: each non-zero part is a 1-based position among
 * siblings, so lookups walk down from the root using each part minus one. Nodes must be added
 * parent first, because addChild finds the parent by position and does not create it. Lookups
 * check each position against child counts and throw NoNodeFoundException when one is too large,
 * while an empty tree or a request for children below the deepest level throws
 * LeafElementException.
 */
package com.brimemex.guideline_toc;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeView {
	TreeViewNode Root = new TreeViewNode("0.0.0.0", "Root", "");

	/**
	 * Every added node whose HTML file name is not the text "null", in insertion order.
	 */
	ArrayList<TreeViewNode> lastClickedChildernList = new ArrayList<TreeViewNode>();

	public void addChildren(ArrayList<TreeViewNode> list) {
		Iterator<TreeViewNode> it = list.iterator();
		while (it.hasNext()) {
			addChild(it.next());
		}
	}
	
	public ArrayList<TreeViewNode> getLastClickedChildernList(){
		return lastClickedChildernList;
	}
	
	public void addChild(TreeViewNode node) {
		NumberedNode parent = node.getParentNode() ;
		int level = parent.getLevel();
		// Recorded before placement, so the node stays in the list even if a lookup below throws.
		if(node.isLeafChild){
			lastClickedChildernList.add(node);
		}
		if (level == Level.Root) {
			Root.addChild(node);
			
		} else if (level == Level.GrandParent) {
			((TreeViewNode) Root.getChildAt(node.getGrandParent() - 1))
					.addChild(node);
		} else if (level == Level.Parent) {
			TreeViewNode grandParent = (TreeViewNode) Root.getChildAt(node
					.getGrandParent() - 1);
			((TreeViewNode) grandParent.getChildAt(node.getParent() - 1))
					.addChild(node);
		} else if (level == Level.Child) {
			TreeViewNode grandParent = (TreeViewNode) Root.getChildAt(node
					.getGrandParent() - 1);
			TreeViewNode Parent = (TreeViewNode) grandParent.getChildAt(node
					.getParent() - 1);
			((TreeViewNode) Parent.getChildAt(node.getChild() - 1))
					.addChild(node);
		}
	}
	
	/**
	 * Returns a new list of the nodes at the given depth by expanding the root's children one
	 * level per pass and skipping leaves, whose missing descendants simply drop out; for example,
	 * root children A with a1 and a2 plus a leaf B give [a1, a2] for level 2. Any level outside 1
	 * to 4, including 0, yields a list holding only the root.
	 */
	public ArrayList<TreeViewNode> getChildrenAtLevel(int level){
		ArrayList<TreeViewNode> levelChild=null;
		ArrayList<TreeViewNode> rootChild = null;
		int i=0;
		// A root that never received a child counts as a leaf, so every query fails on an empty
		// tree.
		if(Root.isLeaf()){
			throw new LeafElementException("Root is empty.");
		}
		rootChild = new ArrayList<TreeViewNode>();
		rootChild.addAll(Root.getChildren());
		levelChild = new ArrayList<TreeViewNode>(rootChild);
		if(level==Level.GrandParent){
			//returns Root's Child
		}
		else if(level ==Level.Parent){
			ArrayList<TreeViewNode> temp1 = new ArrayList<TreeViewNode>(rootChild);
			levelChild = new ArrayList<TreeViewNode>();
			Iterator<TreeViewNode> iterator = temp1.iterator();
			while(iterator.hasNext()){
				TreeViewNode node = iterator.next();
				if(!node.isLeaf())
				{
				levelChild.addAll(node.getChildren());
				}
			}
		}
		else if(level==Level.Child){
			ArrayList<TreeViewNode> temp1 = new ArrayList<TreeViewNode>(rootChild);
			ArrayList<TreeViewNode> temp2 = new ArrayList<TreeViewNode>();
			// Two expansions from the root's children reach level 3; the level-4 branch below uses
			// three.
			while(i<2){
			Iterator<TreeViewNode> iterator = temp1.iterator();
			while(iterator.hasNext()){
				TreeViewNode node = iterator.next();
				if(!node.isLeaf())
				{
				temp2.addAll(node.getChildren());
				}
			}
			temp1 = new ArrayList<TreeViewNode>(temp2);
			temp2.clear();
			i++;
			}
			levelChild = new ArrayList<TreeViewNode>(temp1);
		}
		else if(level ==Level.GrandChild){
			ArrayList<TreeViewNode> temp1 = new ArrayList<TreeViewNode>(rootChild);
			ArrayList<TreeViewNode> temp2 = new ArrayList<TreeViewNode>();
			while(i<3){
			Iterator<TreeViewNode> iterator = temp1.iterator();
			while(iterator.hasNext()){
				TreeViewNode node = (TreeViewNode)iterator.next();
				if(!node.isLeaf())
				{
				temp2.addAll(node.getChildren());
				}
			}
			temp1 = new ArrayList<TreeViewNode>(temp2);
			temp2.clear();
			i++;
			}
			levelChild = new ArrayList<TreeViewNode>(temp1);
		}else{
			levelChild.clear();
			levelChild.add(Root);
		}
		return levelChild;
	}

	/**
	 * Level 0 returns a copy of the root's children, but levels 1 to 3 return the matched node's
	 * own child list, so changes to it alter the tree. A matched node with no children throws
	 * LeafElementException from getChildren, and so does any level-4 number.
	 */
	public ArrayList<TreeViewNode> getChildrenOf(NumberedNode node)
			throws NoNodeFoundException {
		int i = node.getLevel();
		ArrayList<TreeViewNode> rootChild = null;
		ArrayList<TreeViewNode> childList = null;

		if(Root.isLeaf()){
			throw new LeafElementException("Root is empty.");
		}
		
		rootChild = new ArrayList<TreeViewNode>();
		rootChild.addAll(Root.getChildren());

		if (i == Level.Root) {
			return rootChild;
		} else if (i == Level.GrandParent) {
			childList = new ArrayList<TreeViewNode>();
			// Parts are 1-based, so a count of 3 accepts parts 1 to 3 and rejects 4, which would
			// read index 3.
			if (rootChild.size() < node.getGrandParent()) {
				throw new NoNodeFoundException(node + " node does not exist");
			}
			TreeViewNode grandParent = (TreeViewNode) rootChild.get(node
					.getGrandParent() - 1);
			childList = grandParent.getChildren();
		} else if (i == Level.Parent) {
			childList = new ArrayList<TreeViewNode>();
			if (rootChild.size() < node.getGrandParent()) {
				throw new NoNodeFoundException(node + " node does not exist");
			}
			TreeViewNode grandParent = (TreeViewNode) rootChild.get(node
					.getGrandParent() - 1);
			if (grandParent.getChildCount() < node.getParent()) {
				throw new NoNodeFoundException(node + " node does not exist");
			}
			TreeViewNode parent = (TreeViewNode) grandParent.getChildAt(node
					.getParent() - 1);
			childList = parent.getChildren();
		}
		else if(i==Level.Child){ 
			childList = new ArrayList<TreeViewNode>();
			if (rootChild.size() < node.getGrandParent()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			TreeViewNode grandParent = (TreeViewNode) rootChild.get(node
					.getGrandParent() - 1);
			if (grandParent.getChildCount() < node.getParent()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			TreeViewNode parent = (TreeViewNode) grandParent.getChildAt(node
					.getParent() - 1);
			if (parent.getChildCount() < node.getChild()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			TreeViewNode child = (TreeViewNode) parent
					.getChildAt(node.getChild() - 1);
			childList = child.getChildren();
		}
		else{
			throw new LeafElementException(node + " ia a leaf Node."); 
		}

		return childList;
	}

	/**
	 * The text must hold four dot-separated integers; fewer parts fail with
	 * ArrayIndexOutOfBoundsException and non-numeric parts with NumberFormatException during
	 * parsing.
	 */
	public ArrayList<TreeViewNode> getChildrenOf(String node)
			throws NoNodeFoundException {
		return getChildrenOf(new NumberedNode(node));
	}

	public TreeViewNode getNode(String node) throws NoNodeFoundException {

		return getNode(new NumberedNode(node));
	}

	/**
	 * Returns the heading of the node at the dotted position.
	 */
	public String getNodeData(String node) throws NoNodeFoundException {
		return getNode(new NumberedNode(node)).getNameTreeItem();
	}

	/**
	 * Resolves a dotted number to the stored node, walking one step per non-zero part with the
	 * same bounds checks as getChildrenOf. Level 0 returns the root itself, but only after the
	 * empty-tree check, so even the root lookup throws on an empty tree.
	 */
	public TreeViewNode getNode(NumberedNode node) throws NoNodeFoundException {
		TreeViewNode tempNode;
		int i = node.getLevel();
		ArrayList<TreeViewNode> rootChild = null;
		if(Root.isLeaf()){
			throw new LeafElementException("Root is empty.");
		}
		rootChild = new ArrayList<TreeViewNode>();
		rootChild.addAll(Root.getChildren());
		if (i == Level.Root) {
			return Root;
		} else if (i == Level.GrandParent) {
			if (rootChild.size() < node.getGrandParent()) {
				throw new NoNodeFoundException(node + " node does not exist");
			}
			tempNode = (TreeViewNode) rootChild.get(node.getGrandParent() - 1);
		} else if (i == Level.Parent) {
			if (rootChild.size() < node.getGrandParent()) {
				throw new NoNodeFoundException(node + " node does not exist");
			}
			TreeViewNode grandParent = (TreeViewNode) rootChild.get(node
					.getGrandParent() - 1);
			if (grandParent.getChildCount() < node.getParent()) {
				throw new NoNodeFoundException(node + " node does not exist");
			}
			tempNode = (TreeViewNode) grandParent.getChildAt(node.getParent() - 1);
		}
		else if(i==Level.Child){
			
			if (rootChild.size() < node.getGrandParent()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			TreeViewNode grandParent = (TreeViewNode) rootChild.get(node
					.getGrandParent() - 1);
			if (grandParent.getChildCount() < node.getParent()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			TreeViewNode parent = (TreeViewNode) grandParent.getChildAt(node
					.getParent() - 1);
			if (parent.getChildCount() < node.getChild()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			tempNode = (TreeViewNode) parent.getChildAt(node.getChild() - 1);
		}
		else{
			if (rootChild.size() < node.getGrandParent()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			TreeViewNode grandParent = (TreeViewNode) rootChild.get(node
					.getGrandParent() - 1);
			if (grandParent.getChildCount() < node.getParent()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			TreeViewNode parent = (TreeViewNode) grandParent.getChildAt(node
					.getParent() - 1);
			if (parent.getChildCount() < node.getChild()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			
			TreeViewNode child = (TreeViewNode) parent.getChildAt(node
					.getChild() - 1);
			if (child.getChildCount() < node.getGrandChild()) {
				throw new NoNodeFoundException(node + " node does not exist.");
			}
			tempNode = (TreeViewNode) child.getChildAt(node
					.getGrandChild() - 1);
		}
		return tempNode;
	}
}
