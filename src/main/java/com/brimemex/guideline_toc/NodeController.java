/*
 * Holds a node list and a root; the one-argument constructor seeds both with the same node.
 */
package com.brimemex.guideline_toc;

import java.util.ArrayList;

public class NodeController {
	private ArrayList<Node> Nodes = new ArrayList<Node>();
	private Node Root = null;
	
	
	public NodeController(){
		
	}
	
	public NodeController(Node node){
		this();
		Nodes.add(node);
		this.Root=node;
	}
}
