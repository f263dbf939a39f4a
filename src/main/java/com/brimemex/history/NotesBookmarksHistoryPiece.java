/*
 * Records the notes and bookmarks view as a history entry: the active tab, scroll offset, delete
 * mode and which guideline ids are expanded. HistoryManager sends types 106 and 108 here. When the
 * pointer already sits on an entry of the same type, it only updates that entry's tab through
 * setTabType instead of adding a new one. The string constants name the saved fields, and
 * getExpandedGlIdForDatabase flattens the expanded ids for storage.
 */
package com.brimemex.history;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The class NotesBookmarksHistoryPiece
 * 
 * 
 */
public class NotesBookmarksHistoryPiece extends HistoryBase
{

    public final static String TAB_TYPE = "TabType";

    public final static String SCROLL_Y = "ScrollY";

    public final static String EXPANDED_GL_ID = "ExpandedGLID";

    public static final String IS_DELETED_MODE = "IsDeleteMode";

    private int tabType;

    private int ScrollY;

    private boolean IsDeleteMode;

    private ArrayList<String> ExpandedGLID;

    public NotesBookmarksHistoryPiece(int type)
    {
        super(type);
    }

    public ArrayList<String> getExpandedGLID()
    {
        return ExpandedGLID;
    }

    public void setExpandedGLID(ArrayList<String> expandedGLID)
    {
        ExpandedGLID = expandedGLID;
    }

    public int getScrollY()
    {
        return ScrollY;
    }

    public void setScrollY(int scrollY)
    {
        ScrollY = scrollY;
    }

    public int getTabType()
    {
        return tabType;
    }

    public void setTabType(int tabType)
    {
        this.tabType = tabType;
    }

    public boolean isIsDeleteMode()
    {
        return IsDeleteMode;
    }

    public void setIsDeleteMode(boolean isDeleteMode)
    {
        IsDeleteMode = isDeleteMode;
    }

    public String getExpandedGlIdForDatabase()
    {
        // Joins the ids with commas and no spaces, so ["12", "40"] gives "12,40". A null or empty
        // list gives an empty string.
        StringBuffer guidelinenIds = new StringBuffer();
        if (ExpandedGLID == null)
        {
            return "";
        }
        Iterator<String> iterator = ExpandedGLID.iterator();
        if (iterator.hasNext())
        {
            guidelinenIds.append(iterator.next());
            while (iterator.hasNext())
                guidelinenIds.append("," + iterator.next());
        }
        return guidelinenIds.toString();
    }

    @Override
    protected NotesBookmarksHistoryPiece clone()
    {
        // The copy shares the same id list object and does not carry tabType, which stays 0.
        NotesBookmarksHistoryPiece historyPiece = new NotesBookmarksHistoryPiece(getType());
        historyPiece.setExpandedGLID(ExpandedGLID);
        historyPiece.setIsDeleteMode(IsDeleteMode);
        historyPiece.setScrollY(ScrollY);
        return historyPiece;
    }
}
