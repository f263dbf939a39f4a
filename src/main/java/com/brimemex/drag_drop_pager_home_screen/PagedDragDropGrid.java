/*
 * Pages one drag-and-drop grid sideways inside a scroll view, taking the view's own measured width
 * as one page. On a lift or cancel the touch listener rounds the scroll offset to the nearest
 * page. scrollToPage then records mActivePage, passes the index to the adapter and smooth-scrolls
 * there. The left and right moves and both boundary checks read mActivePage, and the upper bound
 * comes from the adapter's page count, so paging needs an adapter. notifyDataSetChanged drops the
 * grid child and builds a new one, reattaching the adapter, this container and the saved click
 * listener.
 */
package com.brimemex.drag_drop_pager_home_screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class PagedDragDropGrid extends HorizontalScrollView implements PagedContainer {
    /**
     * Index of the page last set through scrollToPage or setmActivePage; it starts at 0 and is
     * never recomputed from the scroll offset.
     */
    public int mActivePage = 0;
    public PagedDragDropGridAdapter adapter;
    public DragDropGrid grid;
    public View.OnClickListener listener;
    private Context context;


    public PagedDragDropGrid(Context context) {
        super(context);
        initPagedScroll();
        initGrid(context);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPagedScroll();
        initGrid(context);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPagedScroll();
        initGrid(context);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle, PagedDragDropGridAdapter adapter) {
        super(context, attrs, defStyle);
        this.adapter = adapter;
        initPagedScroll();
        initGrid(context);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, PagedDragDropGridAdapter adapter) {
        super(context, attrs);
        this.adapter = adapter;
        initPagedScroll();
        initGrid(context);
    }

    public PagedDragDropGrid(Context context, PagedDragDropGridAdapter adapter) {
        super(context);
        this.adapter = adapter;
        initPagedScroll();
        initGrid(context);
    }

    /**
     * The delete-icon flag is read from the adapter only if one is already set; the constructors
     * taking an adapter assign it before calling here, and the others build the grid with the flag
     * false.
     */
    private void initGrid(Context c) {
        boolean allowDeleteIcon = false;
        if (adapter != null)
            allowDeleteIcon = adapter.giveAllowingIconDeleteState();
        grid = new DragDropGrid(getContext(), allowDeleteIcon);
        addView(grid);
    }

    public void initPagedScroll() {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int scrollX = getScrollX();
                    // One page is the view's width: with width 1000 and scrollX 1400, (1400 + 500)
                    // / 1000 gives page 1, while scrollX 1600 gives page 2.
                    int featureWidth = v.getMeasuredWidth();
                    // Snap to the page whose centre is nearest to the current scroll position
                    int page = ((scrollX + (featureWidth / 2)) / featureWidth);
                    scrollToPage(page);
                    // Returning true consumes the lift, so the scroll view's own fling handling
                    // does not run and only the snap does; other actions return false and scroll
                    // normally.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * The listener is kept so notifyDataSetChanged can attach it to the replacement grid.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.listener = listener;
        grid.setOnClickListener(listener);
    }

    /**
     * The new grid must exist before the adapter, container and listener are set on it, and its
     * delete-icon flag is read again from the current adapter.
     */
    public void notifyDataSetChanged() {
        this.removeAllViews();
        this.initGrid(context);
        grid.setAdapter(adapter);
        grid.setContainer(this);
        grid.setOnClickListener(listener);

    }

    @Override
    public void scrollToPage(int pageNo) {
        this.mActivePage = pageNo;
        // Page 2 on a 1000-pixel-wide view targets scrollX 2000.
        int scrollX = (getMeasuredWidth() * (pageNo));
        adapter.setPagerIndex(pageNo);
        smoothScrollTo(scrollX, 0);
    }

    @Override
    public void scrollLeft() {

        int previousPageNo = mActivePage - 1;
        if (canScrollToPreviousPage()) {
            scrollToPage(previousPageNo);

    }
    }

    @Override
    public void scrollRight() {

        int nextPageNo = mActivePage + 1;

        if (canScrollToNextPage()) {
            scrollToPage(nextPageNo);

        }
    }

    @Override
    public int currentPage() {
        return mActivePage;
    }

    @Override
    public boolean setPagerIndex(int position) {
        return false;
    }

    @Override
    public void enableScroll() {
        // Clearing the disallow flag lets this view and its ancestors intercept touches again;
        // disableScroll sets it, so moves reach the grid instead of scrolling.
        requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void disableScroll() {
        requestDisallowInterceptTouchEvent(true);
    }


    @Override
    public boolean canScrollToNextPage() {
        // With 3 pages, page 2 is the last: 2 + 1 < 3 is false.
        return mActivePage + 1 < adapter.pageCount();
    }

    @Override
    public boolean canScrollToPreviousPage() {
        return mActivePage - 1 >= 0;
    }

    public int getmActivePage() {
        return mActivePage;
    }

    public void setmActivePage(int mActivePage) {
        this.mActivePage = mActivePage;
    }

    public DragDropGrid getGrid() {
        return grid;
    }

    public void setGrid(DragDropGrid grid) {
        this.grid = grid;
    }

    public PagedDragDropGridAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unlike notifyDataSetChanged, this keeps the existing grid, so the new adapter's delete-icon
     * flag is not applied until a rebuild.
     */
    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        grid.setAdapter(adapter);
        grid.setContainer(this);
    }
}
