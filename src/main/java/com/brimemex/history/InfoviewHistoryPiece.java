/*
 * Holds the state of an info view entry: its scroll offset, the positions of expanded items and a
 * tree key. HistoryManager routes a set of type codes here, including 109, 121, 135 and 136. For
 * type 121 it compares getNumTree to decide whether the entry repeats the one before the pointer.
 * Type 136 goes to saveNewsToolContent instead.
 */
package com.brimemex.history;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The class InfoviewHistoryPiece
 * 
 * 
 */
public class InfoviewHistoryPiece<T> extends HistoryBase<T>
{
    public final static String EXPANDED_ITEM = "ExpandedItem";

    public final static String SCROLL_Y = "ScrollY";

    private String NumTree;

    private int ScrollY;

    private ArrayList<Integer> ExpandedItem;

    public InfoviewHistoryPiece(int type)
    {
        super(type);
    }

    public int getScrollY()
    {
        return ScrollY;
    }

    public void setScrollY(int scrollY)
    {
        ScrollY = scrollY;
    }

    public ArrayList<Integer> getExpandedItem()
    {
        return ExpandedItem;
    }

    public void setExpandedItem(ArrayList<Integer> expandedItem)
    {
        ExpandedItem = expandedItem;
    }

    /**
     * @return expanded item values, comma-delimited
     */
    public String getExpandedItemForDatabase()
    {
        // Joins the positions with commas and no spaces, so [2, 5, 7] gives "2,5,7". A null or
        // empty list gives an empty string.
        StringBuffer name = new StringBuffer();
        if (ExpandedItem == null)
        {
            return "";
        }
        Iterator<Integer> iterator = ExpandedItem.iterator();
        if (iterator.hasNext())
        {
            name.append(iterator.next());

            while (iterator.hasNext())
                name.append("," + iterator.next());
        }

        return name.toString();
    }

    public String getNumTree()
    {
        return NumTree;
    }

    public void setNumTree(String numTree)
    {
        NumTree = numTree;
    }

    @Override
    protected InfoviewHistoryPiece<T> clone()
    {
        // The copy shares the same expanded-item list object and does not carry NumTree.
        InfoviewHistoryPiece<T> historyPiece = new InfoviewHistoryPiece<T>(getType());
        historyPiece.setExpandedItem(ExpandedItem);
        historyPiece.setScrollY(ScrollY);
        return historyPiece;
    }
}
