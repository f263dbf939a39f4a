package com.brimemex.guideline_toc;

/**
 * This Class expands the Node Concept according to the TOC requirements.
 * 
 * This Class has 5 types of Levels. <br />
 * ROOT node (0) is the root of the Hierarchy. It contains ROOT's children. <br />
 * Grand Parent (1) Nodes has no parent node. <br />
 * Parent (2) Nodes have Grand Parent as its parent node. <br />
 * Child (3) Nodes have Grand Parent and Parent as its parent node. <br />
 * Grand Child (4) Nodes have Grand Parent, Parent and Child as its parent node. 
 * 
 * @see Node
 */
public class NumberedNode {

	/**
	 * Each part is a 1-based position under its parent, and 0 means the level is not used.
	 */
	private int GrandParent,Parent,Child,GrandChild;
	private int level;
	
	public int getLevel() {
		return level;
	}
	public NumberedNode(int GrandParent,int Parent,int Child,int GrandChild){
		this.GrandParent=GrandParent;
		this.Parent=Parent;
		this.Child=Child;
		this.GrandChild=GrandChild;
		setLevel();
	}
	/**
	 * The name must have four dot-separated integers. Fewer throws ArrayIndexOutOfBoundsException,
	 * and non-numbers throw NumberFormatException.
	 */
	public NumberedNode(String nodeName){
		setNode(nodeName);
	}
	/**
	 * Use this to navigate to Parent of the current Node
	 * @return parentNode
	 */
	public NumberedNode getParentNode(){
		NumberedNode parentNode = null;
		if(level==4){
		parentNode = new NumberedNode(GrandParent, Parent, Child, 0);
		}
		else if(level==3){
			parentNode = new NumberedNode(GrandParent, Parent, 0, 0);
		}
		else if(level==2){
			parentNode=new NumberedNode(GrandParent, 0, 0, 0); 
		}
		else if(level==1){
			parentNode=new NumberedNode(0, 0, 0, 0); 
		}
		return parentNode;
		
	}
	/**
	 * This is the 1-based position among siblings, from the deepest non-zero part. Root gives 0.
	 */
	public int getIndex(){
		int index = 0;
		if(level==4){
			index=GrandChild;
		}
		else if(level==3){
			index=Child;
		}
		else if(level==2){
			index=Parent;
		}
		else if(level==1){
			index= GrandParent; 
		}
		
		return index;
	}
	private void setLevel(){
		if(GrandChild!=0){
			level=Level.GrandChild;
		}
		else if(Child!=0){
			level=Level.Child;
		}
		else if(Parent!=0){
			level=Level.Parent;
		}
		else if(GrandParent!=0){
			level=Level.GrandParent;
		}
		else{
			level=Level.Root; 
		}
	}
	public void setNode(String nodeName){
		String [] token=nodeName.split("\\.");
		this.GrandParent=Integer.parseInt(token[0]);
		this.Parent=Integer.parseInt(token[1]);
		this.Child=Integer.parseInt(token[2]);
		this.GrandChild=Integer.parseInt(token[3]);
		setLevel();
	}
	public int getGrandParent() {
		return GrandParent;
	}
	/**
	 * The setters do not call setLevel, so level goes stale until setNode is called.
	 */
	public void setGrandParent(int grandParent) {
		GrandParent = grandParent;
	}
	public int getParent() {
		return Parent;
	}
	public void setParent(int parent) {
		Parent = parent;
	}
	public int getChild() {
		return Child;
	}
	public void setChild(int child) {
		Child = child;
	}
	public int getGrandChild() {
		return GrandChild;
	}
	public void setGrandChild(int grandChild) {
		GrandChild = grandChild;
	}
	public String toString(){
		return new String(""+GrandParent+"."+Parent+"."+Child+"."+GrandChild);
	}
}
