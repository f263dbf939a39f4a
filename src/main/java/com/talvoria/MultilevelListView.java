/*
 * ListView that wraps every item click listener once it is given a MultilevelListAdaptor. Clicking
 * a non-leaf row makes the adapter expand or collapse it, then the list refreshes, scrolls to the
 * row and calls the caller's listener. The typed setAdapter stores the adapter and installs the
 * wrapper even when no listener was set. The plain ListAdapter overload only passes the adapter
 * through, leaving the field null.
 */
package com.talvoria;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MultilevelListView extends ListView{

    /**
     * Set only by the typed setAdapter. While it is null, the click wrapper skips expansion and
     * refresh.
     */
    private MultilevelListAdaptor<TocListNode> adapter;
    
    public MultilevelListView(Context context) {
        super(context);
    }

    public MultilevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultilevelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }
    
    
    /** <pre> 
     * Setting the List Adaptor will automatically include the OnItemClickListener for the
     * MultilevelListView.
     *
     * @param adapter as a MultilevelListAdaptor 
     */
    public <E extends TocListNode> void setAdapter(MultilevelListAdaptor<E> adapter) {
        super.setAdapter(adapter);
        this.adapter = (MultilevelListAdaptor<TocListNode>) adapter;
        
        // Passing null still goes through the overridden setOnItemClickListener, which installs
        // the expanding wrapper with no caller listener. An existing listener is left alone
        // because it was already wrapped.
        if(this.getOnItemClickListener() == null){
            this.setOnItemClickListener(null);
        } 
    }
    
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Every listener, null included, is replaced by this wrapper, so getOnItemClickListener
        // returns the wrapper rather than the caller's listener.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(MultilevelListView.this.adapter != null && !MultilevelListView.this.adapter.isLeafNode(position))
                    MultilevelListView.this.adapter.populateListAtLocation(position);
                
                if(MultilevelListView.this.adapter != null)
                    MultilevelListView.this.adapter.notifyDataSetChanged();
                
                // The clicked position stays valid after toggling, because expanding or collapsing
                // only inserts or removes rows after it.
                MultilevelListView.this.smoothScrollToPosition(position);
                
                if (listener != null) // execute the user provided listener now
                    listener.onItemClick(parent, view, position, id);
            }
        });
    }

}
