/*
 * Records a home-screen visit as a history entry of type 100, holding the selected item name and
 * folder settings. HistoryManager.saveHistory sends type 100 here and throws
 * RepeatedEntryException when the pointer is on the last entry and that entry is also a home
 * entry.
 */
package com.brimemex.history;

/**
 * The class HomeScreenHistoryPiece
 * 
 * 
 */
public class HomeScreenHistoryPiece extends HistoryBase
{

    public static final String POS_ITEM_NAME = "PosItemName";

    /** Simple Home */
    public static final int TYPE_SIMPLE_HOME = 1;

    /** The Constant TYPE_SUBJECT_AREA_HOME. */
    public static final int TYPE_SUBJECT_AREA_HOME = 2;

    private String PosItemName;

    private int folderGlNo;

    private String folderConfig;

    public HomeScreenHistoryPiece()
    {
        super(100);
    }

    /**
     * The folder number is not set here and stays 0 until setFolderGlNo is called.
     */
    public HomeScreenHistoryPiece(String posItemName, String folderConfig)
    {
        super(100);
        PosItemName = posItemName;
        this.folderConfig = folderConfig;
    }

    public String getPosItemName()
    {
        return PosItemName;
    }

    public void setPosItemName(String posItemName)
    {
        PosItemName = posItemName;
    }

    @Override
    protected HomeScreenHistoryPiece clone()
    {
        // The copy carries only the item name, so folderGlNo and folderConfig keep their defaults
        // of 0 and null.
        HomeScreenHistoryPiece historyPiece = new HomeScreenHistoryPiece();
        historyPiece.setPosItemName(PosItemName);
        return historyPiece;
    }

    public int getFolderGlNo()
    {
        return folderGlNo;
    }

    public void setFolderGlNo(int folderGlNo)
    {
        this.folderGlNo = folderGlNo;
    }

    public String getFolderConfig()
    {
        return folderConfig;
    }

    public void setFolderConfig(String folderConfig)
    {
        this.folderConfig = folderConfig;
    }
}
