package com.talvoria;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * dataList holds only the visible rows, in display order. getCount and getItem read dataList, not
 * the list passed to the super constructor.
 */
public class MultilevelListAdaptor<E extends TocListNode> extends ArrayAdapter<MultilevelTreeNode> {

       
    private MultilevelTreeView<E> tree;
    protected ArrayList<E> dataList;
    
    public MultilevelListAdaptor(Context context, int textViewResourceId, MultilevelTreeView<E> tree) {
        super(context, textViewResourceId, tree.getRoot().getChildren());
        
        this.tree = tree;
        this.dataList = new ArrayList<E>();
        
        this.populateListAtLocation(-1); // initialize list at root
    }

    /**
     * Expands or collapses the node at the given location. A location of -1
     * initializes the list with the top-level nodes.
     * 
     * MultilevelListView Notes:
     * For a node to be visible, all of its ancestors must be in an expanded state. For
     * instance, the user interface may appear as follows, where the subsections of Section
     * 1.2 are not visible because Section 1.2 is still in the collapsed state
     * 
     * 1. Section One
     * 1.1 Section One One
     * 1.2 Section One Two  -- Collapsed
     * 1.2.1 Hidden
     * 1.2.2 Hidden
     * 1.2.2.1 Hidden
     * 1.2.3 Hidden
     * 1.2.3.1 Hidden
     * ... 
     *
     * @param location 
     *            The index value of the click and where to manipulate the ListView.
     */
	protected void populateListAtLocation(int location) {
	    /**
	     * To collapse a node the datalist is traversed until the next sibling in the hierarchy is reached,
	     * removing every deeper-level node on the way.
	     * 
	     * To expand a node its children are inserted directly after it.
	     */
	    if (location == -1) { // initialize
            // Location -1 loads the children of node "0" as the top level. The list is copied, so
            // later inserts and removals do not alter the tree's own child list.
            this.dataList = new ArrayList<E>( (ArrayList<E>)this.tree.get("0").getChildren().clone() );
            return;
        }
	    
	    E selectedNode = (E) this.dataList.get(location);
	    if (!selectedNode.isLeafNode()) { // leaves need no expansion
	        if (selectedNode.isExpanded()) { // the selected node's children must be removed
	            removeChildren(selectedNode, location);
	        } else {
	            // Children are inserted directly after their parent, in tree order. Their own
	            // children stay hidden until they are expanded in turn.
	            this.dataList.addAll(location+1, new ArrayList<E>(selectedNode.getChildren()) );
	            selectedNode.setExpanded(true);
	        }
	    }
	}

	/**
	 * location must be the index of parent within dataList, because the scan starts at the row
	 * after it.
	 */
	@SuppressWarnings("unused")
	private void removeChildren(E parent, int location){
	    int parentLevel = parent.getLevel();
        ArrayList<E> toRemove = new ArrayList<E>();
	      
        // The scan stops at the first row whose value at the parent's level exceeds the parent's,
        // which is the next sibling or a later branch.
        for(int i = location +1; i < this.dataList.size() &&
                       this.dataList.get(i).getLevelVlaue(parent.getLevel()) <=                  
                       parent.getLevelVlaue(parent.getLevel()); i++){              
             
             // only nodes deeper than the parent are removed
             if (this.dataList.get(i).getLevel() > parentLevel) {
                 toRemove.add(this.dataList.get(i));
                 // Removed descendants are marked collapsed too, so expanding the parent again
                 // shows only its direct children.
                 this.dataList.get(i).setExpanded(false);
             }
         }
         
         this.dataList.removeAll(toRemove);
         parent.setExpanded(false);    
	}
	
	protected boolean isLeafNode(int location){
	    return this.dataList.get(location).isLeafNode();
	}
	
	@Override
	public int getCount() {
	    return this.dataList.size();
	}
	
	@Override
	public E getItem(int position) {
	    return (E) this.dataList.get(position);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    return super.getView(position, view, parent);
	}
	
	@Override
	public boolean isEmpty() {
	    // A null list also counts as empty.
	    return (this.dataList == null || this.dataList.size() < 1);
	}
}
