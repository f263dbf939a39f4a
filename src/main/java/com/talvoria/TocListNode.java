/*
 * Tree node that adds an expanded flag, false at creation, which the list adapter toggles as rows
 * are shown or hidden.
 */
package com.talvoria;

public class TocListNode extends MultilevelTreeNode {

    private boolean expanded;
    
    public TocListNode(String nodeName) {
        super(nodeName);
    }
    
    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
}
