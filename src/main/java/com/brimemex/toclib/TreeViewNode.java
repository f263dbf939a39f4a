/*
 * Tree node with a parent link and an ordered child list, in which the child numbered k sits at
 * list position k-1. The isLeaf flag starts true and turns false once a child is added. While it
 * is true, getChildren and children() return null even though the list exists. Sibling navigation
 * compares the node's last number component with the parent's list, and getChildAt takes 1-based
 * positions.
 */
package com.brimemex.toclib;

import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class TreeViewNode extends Node
{
	private ArrayList<TreeViewNode> Children;
	private boolean isLeaf;
	private TreeViewNode Parent;
	 
	
	
	public TreeViewNode(String NumTree, String NameTree, String html,
			String id,String Mail_Content,String guidelineId) 
	{
		super(NumTree,NameTree,html,id,Mail_Content,guidelineId);
		Children=new ArrayList<TreeViewNode>();
		isLeaf=true;
	}
	
	public TreeViewNode(Node _node)
	{
		super(_node.getNumTree(),_node.getNameTree(),_node.getHtmlPage(),_node.getId(),
				_node.getEmailContent(),_node.getGuidelineId());
		Children=new ArrayList<TreeViewNode>();
		isLeaf=true;		
	}
	
	
	@Override
	public TreeViewNode nextSibling() throws LastChildReached
	 {
		
		try
		 {
			// The index is 1-based, so list position index is the next sibling: node 2.3 at
			// position 2 returns position 3. Going past the end is reported as LastChildReached.
			return Parent.getChildren().get(this.getIndex());
			
		}
		catch (IndexOutOfBoundsException e)
		 {
			
			throw new LastChildReached(this.toString());
			
		}
		
	}
	
	@Override
	public TreeViewNode previousSibling() throws FirstChildReached
	 {
		
		try
		 {
			// Position index-2 is the previous sibling. For the first child this is -1, which is
			// reported as FirstChildReached.
			return Parent.getChildren().get(this.getIndex() - 2);
			
		}
		catch (IndexOutOfBoundsException e)
		 {
			
			throw new FirstChildReached(this.toString());
			
		}
		
	}

	
	
	public TreeViewNode getFirstChild()
	 {
		
		if(Children.size()==0)throw new LeafElementException(this.toString());
		return Children.get(0);
		
	}
	
	public TreeViewNode getLastChild()
	 {
	
		if(Children.size()==0)throw new LeafElementException(this.toString());
		return Children.get(Children.size()-1);
		
	}
	
	public boolean isLastChild()
	 {
		
		try
		 {
			
			// A node is last when the parent's child count is not above its index: index 3 among 3
			// children gives true.
			return (Parent.getChildCount()>this.getIndex())?false:true;
			
		}
		catch (ArrayIndexOutOfBoundsException e)
		 {
			
			LogCatManager.printLog(e);
			
		}		
		return true;
		
	}
	
	public boolean isFirstChild()
	 {
	
		try
		 {
			
			// True only for an index of 1 or lower.
			return (1<this.getIndex())?false:true;
			
		}
		catch (ArrayIndexOutOfBoundsException e)
		 {
			
			LogCatManager.printLog(e);
			
		}		
		return true;
		
	}
	
	public TreeViewNode getParent()
	 {
		return Parent;
		
	}
	
	public void setParent(TreeViewNode _Parent)
	 {
		
		this.Parent = _Parent;
		
	}
	
	public boolean isLeaf()
	 {
		return isLeaf;
		
	}
	
	public void setIsLeaf(boolean _isLeaf)
	 {
		this.isLeaf = _isLeaf;
		
	}
	
	public ArrayList<TreeViewNode> getChildren()
	 {
		
		// Leaves return null, not an empty list.
		return (!isLeaf) ?Children:null;
		
	}
	
	public TreeViewNode getChildAt(int indexValue) throws NoNodeFoundException
	 {

		try
		 {
			
			// indexValue is 1-based, so 1 returns the first child.
			return Children.get(indexValue-1);
			
		}
		catch(ArrayIndexOutOfBoundsException e)
		 {

			throw new NoNodeFoundException(e.toString());
			
		}
	}
	
	public int getChildCount()
	 {
		
		return Children.size();
		
	}
	
	public void setChildren(ArrayList<TreeViewNode> _children)
	 {
		
		// Each child goes to position index-1, so the nodes must come in ascending number order
		// with no gaps. Parent links are not set here.
		if(isLeaf)
			isLeaf=false;
		else if(_children==null) return;
		for(TreeViewNode node :_children)
		 {
			Children.add(node.getIndex()-1,node);
		}
		
	}
	
	
	public void addChild(TreeViewNode node)
	 {
		// The caller must set the child's parent, as TreeView.addChild does. The child's number
		// decides its position.
		if(isLeaf)
			isLeaf=false;		
		Children.add(node.getIndex()-1,node);
		
	}
	
	/**
	 * Appends at the end whatever the node's number, and sets its parent.
	 */
	public void insertChild(TreeViewNode node)
	 {
		if(isLeaf)
			isLeaf=false;
		
		Children.add(node);
		node.setParent(this);
	}
	
	public String toString()
	 {
		
		return this.getNumTree()+"@"+this.getHtmlPage();
		
	}
	
	public Enumeration<TreeViewNode> children()
	 {
	
		ArrayList<TreeViewNode> list = getChildren();
		return (list == null) ? null : Collections.enumeration(list);
		
	}
	
	
}
