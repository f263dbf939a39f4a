package com.brimemex.subject_area_home_screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the ordered list of folder items shown on one page; order in the list is the display order
 * that swap, remove and delete act on.
 */
public class SubjectAreaPage {

    private List<SubjectAreaFolderGItem> items = new ArrayList<SubjectAreaFolderGItem>();


    public SubjectAreaPage() {}


    public List<SubjectAreaFolderGItem> getItems()
    {
        return items;
    }

    public void setItems(List<SubjectAreaFolderGItem> items)
    {
        this.items = items;
    }

    public void addItem(SubjectAreaFolderGItem item)
    {
        items.add(item);
    }

    public void swapItems(int from, int to)
    {
        Collections.swap(items, from, to);
    }

    /**
     * Returns the removed item so a caller can move it to another page; an out-of-range position
     * throws IndexOutOfBoundsException.
     */
    public SubjectAreaFolderGItem removeItem(int pos)
    {
        SubjectAreaFolderGItem gItem = items.get(pos);
        items.remove(pos);
        return gItem;
    }

    public void deleteItem(int pos)
    {
        items.remove(pos);
    }

}
