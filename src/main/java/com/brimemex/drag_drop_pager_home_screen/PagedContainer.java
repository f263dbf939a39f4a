/*
 * Declares the pager operations a drag-and-drop grid calls: jumping or stepping between pages,
 * reading the current page, locking scrolling and asking whether a neighbour page exists.
 */
package com.brimemex.drag_drop_pager_home_screen;

/**
 * The scrolling pager that holds a DragDropGrid; the grid uses it to page while an icon is
 * dragged.
 */
public interface PagedContainer {

    void scrollToPage(int page);

    void scrollLeft();

    void scrollRight();

    int currentPage();

    boolean setPagerIndex(int page);

    void enableScroll();

    void disableScroll();

    boolean canScrollToNextPage();

    boolean canScrollToPreviousPage();
}
