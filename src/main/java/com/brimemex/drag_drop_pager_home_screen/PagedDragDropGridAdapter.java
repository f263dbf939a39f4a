/*
 * Declares what a paged drag-and-drop grid asks of its data source: page and item counts, one View
 * per page and index, the grid's dimensions, and callbacks that apply swaps, cross-page moves,
 * deletions, edit mode and page changes to the pages.
 */
package com.brimemex.drag_drop_pager_home_screen;

import android.view.View;

/**
 * Supplies the pages and icons of a DragDropGrid and applies the grid's moves and deletions to
 * the underlying pages. A column or row count of -1 leaves it to the grid to fit as many as the
 * icon size allows.
 */
public interface PagedDragDropGridAdapter {

    int pageCount();

    int itemCountInPage(int page);

    View view(int page, int index);

    int rowCount();

    int columnCount();

    void printLayout();

    void swapItems(int page, int itemA, int itemB);

    void moveItemToPreviousPage(int page, int item);

    void moveItemToNextPage(int page, int item);

    void deleteItem(int page, int item);

    void setGridinEditMode(boolean inEditMode);

    void setPagerIndex(int page);

    boolean giveAllowingIconDeleteState();
}
