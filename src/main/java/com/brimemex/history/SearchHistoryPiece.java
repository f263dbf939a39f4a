/*
 * Holds the search tag and scroll offset of a search or filter view entry. HistoryManager routes
 * types 103, 104 and 140 here. Before saving, it drops a same-type last entry at the pointer or
 * removes any duplicate entry.
 */
package com.brimemex.history;

/**
 * The class SearchHistoryPiece
 * 
 * 
 */
public class SearchHistoryPiece extends HistoryBase
{
    public final static String SCROLL_Y = "ScrollY";

    public final static String SEARCH_TAG = "SearchTag";

    private int ScrollY;

    private String SearchTag;

    public SearchHistoryPiece(int type)
    {
        super(type);
    }

    public SearchHistoryPiece(int type, int subType)
    {
        super(type, subType);
    }

    public String getSearchTag()
    {
        return SearchTag;
    }

    public void setSearchTag(String searchTag)
    {
        SearchTag = searchTag;
    }

    public int getScrollY()
    {
        return ScrollY;
    }

    public void setScrollY(int scrollY)
    {
        ScrollY = scrollY;
    }

    @Override
    protected SearchHistoryPiece clone()
    {
        // The copy uses the one-argument constructor, so any subType is not passed on.
        SearchHistoryPiece historyPiece = new SearchHistoryPiece(getType());
        historyPiece.setScrollY(ScrollY);
        historyPiece.setSearchTag(SearchTag);
        return historyPiece;
    }

    @Override
    public boolean equals(Object history)
    {
        // Tags are compared ignoring case, so "Heart" and "heart" match. A null SearchTag on this
        // object throws NullPointerException once base equality holds.
        return super.equals(history)
                && SearchTag.equalsIgnoreCase(((SearchHistoryPiece) history).SearchTag);
    }
}
