/*
 * Supplies a paged drag-and-drop grid with pages of items and draws each item as a bordered image.
 * Page and item lookups read the page list handed to the constructor. Swaps and moves between
 * neighbouring pages change that same list, so the caller sees every change. After each move, the
 * pager indicator buttons are redrawn so that the destination page shows as active.
 */
package com.brimemex.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.brimemex.home_association.Item;
import com.brimemex.home_association.Page;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

 public class DragedGridViewAdapter implements  PagedDragDropGridAdapter {

    /**
     * setPager marks one button per page as far as pagerButtons reaches; pages past its last
     * button have none.
     */
    public DragedGridViewAdapter(Context context, Button[] pagerButtons,
            boolean isInEditMode, ArrayList<Page> pages) {
        this.context = context;
        this.pagerButtons = pagerButtons;
        this.isEdit=isInEditMode;

        this.pages = pages;

        // The bitmap holder is fetched once here, and every view() call draws through it.
        this.bitmapsHolder = Constants.getBitmapsHolder();

    }

    /**
     * Holds the caller's list by reference, so swaps and cross-page moves made here change the
     * caller's pages as well.
     */
    private final List<Page> pages;

    /**
     * Indexed by page number; button i is the indicator for page i.
     */
    public Button[] pagerButtons;
    private final Context context;
    private BitmapsHolder bitmapsHolder;
    boolean isEdit = false;
    private boolean isIconDeleteAllowed;

    public interface MsgSender {
        void onItemDeleted(String itemName, DragedGridViewAdapter adapter);
    }

    @Override
    public int pageCount() {
        return pages.size();
    }

    @Override
    public int columnCount() {
        return -1;
    }

    @Override
    public int rowCount() {
        return -1;
    }

    @Override
    public void deleteItem(int page, int item) {

    }

    @Override
    public void setGridinEditMode(boolean inEditMode) {

    }


    /**
     * A page index at or past the end gives an empty list, so itemCountInPage reports 0 for it. A
     * negative index still passes the size test and makes pages.get throw
     * IndexOutOfBoundsException.
     */
    private List<Item> itemsInPage(int page) {
        if (pages.size() > page) {
            return pages.get(page).getItems();
        } else {
            return Collections.emptyList();
        }
    }


    @Override
    public View view(int page, final int position) {
        // A fresh ImageView is built on every call; no earlier view is reused.
        ImageView bitmapImage = new ImageView(context);
        // Throws IndexOutOfBoundsException when position is past the page's items, including any
        // position on a page beyond the end, whose list is empty.
        Item item2 = getItem(page, position);
        bitmapImage.setBackgroundResource(R.drawable.shape_edittext_ap_border);
        bitmapsHolder.setBitmapWithoutBound(bitmapImage, item2.getBitmap());
        bitmapImage.setPadding(5, 5, 5, 15);
        // The tag holds the item's name, the only link from the returned view back to its item.
        bitmapImage.setTag(item2.getName());

        return bitmapImage;

    }
    public Item getItem(int page, int item) {
        return itemsInPage(page).get(item);
    }

    @Override
    public int itemCountInPage(int page) {
        return itemsInPage(page).size();
    }

    @Override
    public int hashCode() {

        return 1;
    }

    @Override
    public void printLayout() {
        // Logs each page index in order, followed by the ids of that page's items.
        int i = 0;
        for (Page p : pages) {
            Log.d("Page", Integer.toString(i++));
            for (Item item : p.getItems()) {
                Log.d("Item", Long.toString(item.getId()));
            }
        }
    }

    /**
     * Unlike itemsInPage, there is no range check here, so an invalid index throws.
     */
    private Page getPage(int index) {
        return pages.get(index);
    }

    @Override
    public void swapItems(int page, int index1, int index2) {
        getPage(page).swapItems(index1, index2);
    }

    @Override
    public void moveItemToPreviousPage(int page, int item) {
        // From page 0 there is no previous page, so the call does nothing. Example: page 2, item 1
        // takes that item out of page 2, passes it to page 1's addItem, and marks indicator 1
        // active.
        int previousPage = page - 1;
        if (previousPage >= 0) {
            Page p1 = getPage(page);
            Page p2 = getPage(previousPage);
            // removeItem runs first as the argument, so the item leaves its source page before the
            // target page receives it.
            p2.addItem(p1.removeItem(item));
            setPager(previousPage);
        }

    }

    /**
     * Makes exactly one indicator active. A page index outside the range, or past the last button,
     * leaves every indicator passive.
     */
    public void setPager(int page) {
        // Bounded by both the page count and the button count, so an extra page or an extra button
        // is never indexed past its array.
        for (int i = 0; i < pages.size() && i < pagerButtons.length; ++i) {
            if (page == i) {
                pagerButtons[i].setBackgroundResource(R.drawable.pager_indicator_active);
            } else {
                pagerButtons[i].setBackgroundResource(R.drawable.pager_indicator_passive);
            }
        }
    }

    @Override
    public void moveItemToNextPage(int page, int item) {
        int nextPage = page + 1;
        // On the last page, nextPage equals pageCount(), so the move is skipped and the indicators
        // are left unchanged.
        if (nextPage < pageCount()) {
            Page p1 = getPage(page);
            Page p2 = getPage(nextPage);
            p2.addItem(p1.removeItem(item));
            setPager(nextPage);
        }

    }

    @Override
    public void setPagerIndex(int page) {
        // Forwards directly to setPager, so the same out-of-range rule applies.
        setPager(page);
    }

    @Override
    public boolean giveAllowingIconDeleteState() {
        return isIconDeleteAllowed;
    }

}
