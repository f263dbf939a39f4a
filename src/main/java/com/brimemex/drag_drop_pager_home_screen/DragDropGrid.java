/*
 * Keeps pages as lists of child views in the adapter's order and lays all children out in one wide
 * view, with page p shifted by p times the page width. Every touch goes first to a
 * GestureDetector, where a tap leads to onTap and a long press to startDrag. While a drag runs,
 * move events update the finger position, and followDrag either swaps icons within the page or
 * arms a delayed move to the neighbouring page. Up or cancel ends the drag. Each swap, move or
 * delete is applied to both the adapter and pages, so the two stay in step. Scrolling of the
 * container is switched off while an icon is held.
 */
package com.brimemex.drag_drop_pager_home_screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * The icons of all pages side by side, one page per container width. A tap on an icon reports
 * the icon's tag ("type#id") to the ClickMessenger, a tap beside the icons reports the parent. A
 * long press starts edit mode: the icons wobble, the pressed one follows the finger and swaps
 * places with the icon it is dropped over, or moves to the neighbouring page when held at the
 * page edge; with icon deletion allowed each icon shows a delete badge.
 */
public class DragDropGrid extends ViewGroup {

    /**
     * Receives the grid's clicks: the listener given to setOnClickListener, or else the activity,
     * when it implements this. The activity gets (type, id), a listener (id, type).
     */
    public interface ClickMessenger {
        void onItemClicked(String type, String id);

        /**
         * In this class it is always called with 0.
         */
        void onParentClicked(int type);
    }

    /**
     * Milliseconds the held icon must stay in one edge zone before it moves to the neighbouring
     * page.
     */
    private static final int EDGE_DELAY = 600;

    private PagedDragDropGridAdapter adapter;
    private PagedContainer container;
    private OnClickListener clickListener;
    private final boolean allowDeleteIcon;
    private final GestureDetector gestureDetector;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp converted to pixels. It sets both the size of the badge and the 2·radius square at an
     * icon's top-left corner where a tap deletes the icon.
     */
    private final float badgeRadius;

    // the icon views per page, kept in the adapter's order
    private final List<List<View>> pages = new ArrayList<List<View>>();
    /**
     * columns starts at 1 so that the % and / by columns in onLayout never divide by zero.
     */
    private int pageWidth, cellWidth, cellHeight, columns = 1;

    private boolean editMode;
    /**
     * Non-null only while an icon is held. draggedPage and draggedIndex locate it in pages, and
     * dragX and dragY are the finger position in grid coordinates.
     */
    private View dragged;
    private int draggedPage, draggedIndex;
    private float dragX, dragY;
    /**
     * -1 while the held icon is in the left edge zone, 1 in the right edge zone, 0 otherwise.
     */
    private int edgeSide;
    private final Runnable edgeMove = new Runnable() {
        @Override
        public void run() {
            moveDraggedToNeighbourPage();
        }
    };

    public DragDropGrid(Context context, boolean allowDeleteIcon) {
        super(context);
        this.allowDeleteIcon = allowDeleteIcon;
        setWillNotDraw(false);
        badgeRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report taps and long presses
                // for that gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e.getX(), e.getY());
            }
        });
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        // Rebuilds every child from the adapter, so pages.get(p).get(i) is the adapter's view (p,
        // i).
        removeAllViews();
        pages.clear();
        for (int page = 0; page < adapter.pageCount(); page++) {
            List<View> views = new ArrayList<View>();
            for (int index = 0; index < adapter.itemCountInPage(page); index++) {
                View view = adapter.view(page, index);
                views.add(view);
                addView(view);
            }
            pages.add(views);
        }
        requestLayout();
    }

    public void setContainer(PagedContainer container) {
        this.container = container;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Leaves edit mode: stops the wobbling, hides the delete badges and ends a running drag.
     */
    public void cancelAnimations() {
        editMode = false;
        endDrag();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        pageWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 0 falls back to the screen width.
        if (pageWidth == 0) {
            pageWidth = getResources().getDisplayMetrics().widthPixels;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children are first measured with no limit to find the largest natural icon size. The
        // maxima start at 1, so the divisions below never divide by zero.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int biggestWidth = 1, biggestHeight = 1, mostItems = 0;
        for (List<View> views : pages) {
            mostItems = Math.max(mostItems, views.size());
            for (View view : views) {
                view.measure(unspecified, unspecified);
                biggestWidth = Math.max(biggestWidth, view.getMeasuredWidth());
                biggestHeight = Math.max(biggestHeight, view.getMeasuredHeight());
            }
        }
        // Adapter values win when positive. For example, pageWidth 1080 and biggestWidth 200 with
        // no adapter column count give 5 columns.
        columns = adapter != null && adapter.columnCount() > 0 ? adapter.columnCount() : Math.max(1, pageWidth / biggestWidth);
        int rows = adapter != null && adapter.rowCount() > 0 ? adapter.rowCount() : Math.max(1, height / biggestHeight);
        // Rows are raised to fit the fullest page: 12 icons in 5 columns need (12+4)/5 = 3 rows.
        rows = Math.max(rows, (mostItems + columns - 1) / columns);
        // With no usable height, the grid is as tall as its rows of the tallest icon.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) {
            height = rows * biggestHeight;
        }
        cellWidth = pageWidth / columns;
        cellHeight = height / Math.max(1, rows);
        // AT_MOST keeps each icon within its cell.
        int childWidth = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
        int childHeight = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        // The width covers every page side by side, and is at least one page wide.
        setMeasuredDimension(pageWidth * Math.max(1, pages.size()), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int page = 0; page < pages.size(); page++) {
            List<View> views = pages.get(page);
            for (int index = 0; index < views.size(); index++) {
                View view = views.get(index);
                int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();
                int left, top;
                // The held icon is centred under the finger instead of in its cell.
                if (view == dragged) {
                    left = (int) dragX - w / 2;
                    top = (int) dragY - h / 2;
                } else {
                    // For example, with pageWidth 1080, cellWidth 216 and 5 columns, index 7 on
                    // page 1 lands in column 2 of row 1: left = 1080 + 432 + (216 − w)/2.
                    left = page * pageWidth + (index % columns) * cellWidth + (cellWidth - w) / 2;
                    top = (index / columns) * cellHeight + (cellHeight - h) / 2;
                }
                view.layout(left, top, left + w, top + h);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Badges are drawn after the children, so they sit on top of the icons at each icon's
        // top-left corner.
        if (editMode && allowDeleteIcon) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                float cx = view.getLeft() + badgeRadius, cy = view.getTop() + badgeRadius, d = badgeRadius / 2;
                badgePaint.setColor(Color.DKGRAY);
                canvas.drawCircle(cx, cy, badgeRadius, badgePaint);
                badgePaint.setColor(Color.WHITE);
                badgePaint.setStrokeWidth(badgeRadius / 4);
                // Two diagonals, each reaching half a radius from the centre, draw an X inside the
                // circle.
                canvas.drawLine(cx - d, cy - d, cx + d, cy + d, badgePaint);
                canvas.drawLine(cx - d, cy + d, cx + d, cy - d, badgePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector before any drag handling. Returning true keeps the
        // whole gesture in this view.
        gestureDetector.onTouchEvent(event);
        if (dragged != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    dragX = event.getX();
                    dragY = event.getY();
                    followDrag();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void onTap(float x, float y) {
        int[] position = positionAt(x, y);
        // A tap beside every icon counts as a parent click.
        if (position == null) {
            ClickMessenger messenger = getMessenger();
            if (messenger != null) {
                messenger.onParentClicked(0);
            }
            return;
        }
        View view = pages.get(position[0]).get(position[1]);
        // With a badge radius of 30 px, the delete zone is the 60 × 60 px square at the icon's
        // top-left corner.
        if (editMode && allowDeleteIcon && x - view.getLeft() <= 2 * badgeRadius && y - view.getTop() <= 2 * badgeRadius) {
            int before = adapter.itemCountInPage(position[0]);
            adapter.deleteItem(position[0], position[1]);
            // The view is removed only if the adapter's count actually dropped, so a refused
            // delete leaves pages unchanged.
            if (adapter.itemCountInPage(position[0]) < before) {
                pages.get(position[0]).remove(position[1]);
                removeView(view);
            }
            return;
        }
        ClickMessenger messenger = getMessenger();
        if (messenger != null) {
            // The tag is split at the first '#': "folder#12" gives type "folder" and id "12". A
            // tag without '#' gives id "", and a null tag gives type "null".
            String[] tag = String.valueOf(view.getTag()).split("#", 2);
            String type = tag[0], id = tag.length > 1 ? tag[1] : "";
            // the activity reads (type, id); the fragments that set themselves as listener read the id first
            if (messenger == clickListener) messenger.onItemClicked(id, type);
            else messenger.onItemClicked(type, id);
        } else if (clickListener != null) {
            // Reached only when neither the listener nor the context is a ClickMessenger.
            clickListener.onClick(view);
        }
    }

    private ClickMessenger getMessenger() {
        // A listener that is a ClickMessenger takes precedence over the activity.
        if (clickListener instanceof ClickMessenger) {
            return (ClickMessenger) clickListener;
        }
        if (getContext() instanceof ClickMessenger) {
            return (ClickMessenger) getContext();
        }
        return null;
    }

    private void startDrag(float x, float y) {
        // The first long press enters edit mode and starts every icon wobbling. Later long presses
        // in edit mode only pick up an icon.
        if (!editMode) {
            editMode = true;
            if (adapter != null) {
                adapter.setGridinEditMode(true);
            }
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                // Swings between −2 and 2 degrees about the icon's centre, 120 ms each way,
                // repeating until cancelAnimations clears it.
                Animation wobble = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                wobble.setDuration(120);
                wobble.setRepeatMode(Animation.REVERSE);
                wobble.setRepeatCount(Animation.INFINITE);
                view.startAnimation(wobble);
            }
            invalidate();
        }
        int[] position = positionAt(x, y);
        // A long press beside the icons enters edit mode but holds nothing.
        if (position != null) {
            draggedPage = position[0];
            draggedIndex = position[1];
            dragged = pages.get(draggedPage).get(draggedIndex);
            dragX = x;
            dragY = y;
            // bringToFront changes only the drawing order among the children; pages, which decides
            // layout, is untouched.
            dragged.bringToFront();
            if (container != null) {
                container.disableScroll();
            }
            requestLayout();
        }
    }

    private void followDrag() {
        // The finger's x relative to the left edge of the held icon's page.
        float pageX = dragX - draggedPage * pageWidth;
        // Edge zones are half a cell wide. For example, with pageWidth 1080 and cellWidth 216,
        // pageX below 108 gives −1 and above 972 gives 1.
        int side = pageX < cellWidth / 2 ? -1 : pageX > pageWidth - cellWidth / 2 ? 1 : 0;
        // The timer is reset only when the zone changes. Leaving a zone cancels the pending move,
        // and staying in it lets the move fire after EDGE_DELAY.
        if (side != edgeSide) {
            edgeSide = side;
            removeCallbacks(edgeMove);
            if (side != 0) {
                postDelayed(edgeMove, EDGE_DELAY);
            }
        }
        if (side == 0 && dragY >= 0) {
            // For example, dragY 250 with cellHeight 200 gives row 1, and pageX 500 with cellWidth
            // 216 gives column 2. In 5 columns that is target 7.
            int target = ((int) dragY / cellHeight) * columns + (int) pageX / cellWidth;
            List<View> views = pages.get(draggedPage);
            // Empty cells past the page's last icon are ignored. The swap is applied to the
            // adapter and to pages alike.
            if (target < views.size() && target != draggedIndex) {
                adapter.swapItems(draggedPage, draggedIndex, target);
                views.set(draggedIndex, views.get(target));
                views.set(target, dragged);
                draggedIndex = target;
            }
        }
        requestLayout();
    }

    private void moveDraggedToNeighbourPage() {
        if (dragged == null || container == null) {
            return;
        }
        int target = draggedPage + edgeSide;
        // When the container cannot scroll that way, nothing changes. edgeSide keeps its value, so
        // no new attempt is armed until the finger leaves the zone and comes back.
        if (edgeSide < 0 && container.canScrollToPreviousPage()) {
            adapter.moveItemToPreviousPage(draggedPage, draggedIndex);
            container.scrollLeft();
        } else if (edgeSide > 0 && container.canScrollToNextPage()) {
            adapter.moveItemToNextPage(draggedPage, draggedIndex);
            container.scrollRight();
        } else {
            return;
        }
        // The icon becomes the last one on the neighbouring page in pages.
        pages.get(draggedPage).remove(draggedIndex);
        pages.get(target).add(dragged);
        draggedIndex = pages.get(target).size() - 1;
        draggedPage = target;
        // Shifts the icon by one page width, so it sits at the same spot within the neighbouring
        // page.
        dragX += edgeSide * pageWidth;
        // The reset lets the next edge zone arm a fresh timer.
        edgeSide = 0;
        requestLayout();
    }

    private void endDrag() {
        // Cancelling the pending move keeps it from firing after the icon is dropped.
        removeCallbacks(edgeMove);
        edgeSide = 0;
        if (dragged != null) {
            dragged = null;
            if (container != null) {
                container.enableScroll();
            }
            // The new layout puts the dropped icon back into its cell.
            requestLayout();
        }
    }

    /**
     * Page and index of the icon at this point, or null.
     */
    private int[] positionAt(float x, float y) {
        // Hit rects are in grid coordinates, the same as touch x and y. The first match in page
        // order wins, and the held icon counts at its position under the finger.
        Rect rect = new Rect();
        for (int page = 0; page < pages.size(); page++) {
            List<View> views = pages.get(page);
            for (int index = 0; index < views.size(); index++) {
                views.get(index).getHitRect(rect);
                if (rect.contains((int) x, (int) y)) {
                    return new int[]{page, index};
                }
            }
        }
        return null;
    }
}
