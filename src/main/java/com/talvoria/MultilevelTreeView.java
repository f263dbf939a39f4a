package com.talvoria;

import com.brimemex.toclib.NumberedNode;

/**
 * Template class for representing the next level hierarchal data structure. 
 * 
 * You are expected to extend the MultilevelTreeNode class if you wish to extend any functionality
 * within the MultilevelTreeView class  
 */
public class MultilevelTreeView<E extends MultilevelTreeNode> { 
    
    private E root;
    
    public MultilevelTreeView(E root){
        this.root = root;
    }
    
    public void setRoot(E root){
        this.root = root;
    } 
    
    public E getRoot(){
        return this.root;
    }
    
    /** 
     * Inserts the child at the position given by its last level value (1-based).
     */
    public void addChild(E child){
       // Level-0 nodes go under the root. Others go under the node from getParentNode, which must
       // already be in the tree. The index is the last level value minus one, so a value of 3 goes
       // to index 2 and needs two siblings already present.
       if(child.getLevel() == 0){
           this.root.getChildren().add((child.getLevelVlaue(child.getLevel()) -1), child);
       }else{
           this.get(child.getParentNode()).getChildren().add((child.getLevelVlaue(child.getLevel()) -1), child);
       }
    } 
    
    public E get(String nodeName){
        return this.get(new NumberedNode(nodeName));
    }
    
    public E get(NumberedNode node){
        E nodeToGet = this.root;
        
        int route = node.getLevel();
        
        if(this.root == null)
            throw new RuntimeException("Root is null.");
        
        // One step per level, using each level value minus one as the child index. A level-1 node
        // with values 1 and 2 takes child 0 of the root, then child 1 of that node.
        for(int i = 0; i <= route; i++){
            nodeToGet = (E) nodeToGet.getChildren().get(node.getLevelVlaue(i) -1);
        }
        
        return nodeToGet;
    }
    
}
