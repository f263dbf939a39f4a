/*
 * Loads the home-screen subject areas from HomeScreenDatabaseHandler once, in the constructor, and
 * splits them into Page objects that a paged drag-and-drop grid reads through the
 * PagedDragDropGridAdapter methods. The grid asks for page counts, item counts and views by page
 * and position. Swaps, moves and deletes change those in-memory pages directly, and nothing here
 * writes them back to the database. Moves and setPagerIndex recolour pagerButtons so that only the
 * current page's button uses the active drawable. A delete reaches the MsgSender callback only
 * when this adapter has instance 0 and icon deletion is allowed.
 */
package com.brimemex.subject_area_home_screen;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.brimemex.home_association.Item;
import com.brimemex.home_association.Page;
import com.brimemex.toc_module.DrawableManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubjectAreaFolderGridAdapter implements PagedDragDropGridAdapter {

    private final Context context;

    /**
     * Filled only in the constructor; every page index taken by the methods below refers into this
     * list, and moves and deletes change the pages inside it but never add or remove pages.
     */
    private final List<Page> pages;
    private BitmapsHolder bitmapsHolder;
    HomeScreenDatabaseHandler homeScreenDataBaseHandler;
    MsgSender msgSender;
    boolean isEdit;
    String densityFolder;
    boolean isIconDeleteAllowed;
    /**
     * Decides what hashCode returns and whether deleteItem reports to msgSender; only the value 0
     * is treated specially.
     */
    int instance;
    String[] pagers = null;
    public Button[] pagerButtons;
    String type;


    /**
     * colPosition controls where the first page break falls. pagerButtons holds one button per
     * page, by page number; pages past its last button have none. DensityFolder is passed on to
     * build each icon's bitmap path.
     */
    public SubjectAreaFolderGridAdapter(MsgSender msgSender,Context context, Button[] pagerButtons, boolean isEdit, String type, int instance, int colPosition, String DensityFolder, boolean isIconDeleteAllowed) {
        this.context = context;
        this.densityFolder = DensityFolder;
        this.isIconDeleteAllowed = isIconDeleteAllowed;
        this.pagerButtons = pagerButtons;
        this.isEdit = isEdit;
        this.instance = instance;
        this.msgSender = msgSender;
        pages = new ArrayList<Page>();
        bitmapsHolder =Constants.getBitmapsHolder();

        homeScreenDataBaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        ArrayList<SubjectAreaViewItem> layout = homeScreenDataBaseHandler.getHomeScreenSubjectAreaItems();
        List<Item> itemList = new ArrayList();
        // The page being filled; it joins pages either when it overflows or once after the loop.
        Page page = new Page();

        try{
            for (int position = 0; position < layout.size(); position++) {

                SubjectAreaViewItem subjectAreaViewItem = layout.get(position);
                String subjectName = subjectAreaViewItem.getSubjectName();
                String iconName = subjectAreaViewItem.getIconName();
                int homepositionid = subjectAreaViewItem.getPositionOnHomeScreen();
                // The loop index is passed first and the subject area ID second; the bitmap path
                // is built per item from that ID, the icon name and the density folder.
                itemList.add(new Item(position, subjectAreaViewItem.subjectAreaID, subjectName, 0, DrawableManager.getSubjectDrawableBitmapPath(1, subjectAreaViewItem.subjectAreaID, iconName,DensityFolder,context), subjectAreaViewItem.type, homepositionid));

                // The item is added before this check, so a page ends with colPosition + 2 items:
                // the item that exceeds colPosition is its last entry, not the first of the next.
                if (itemList.size() > colPosition + 1) {
                    page.setItems(itemList);
                    pages.add(page);
                    page = new Page();
                    itemList = new ArrayList();
                    itemList.clear();
                }
            }
            // The last page is added even when empty. An empty database gives one empty page, and
            // an exact fill leaves a trailing empty page: colPosition 0 with 4 items gives pages
            // of 2, 2 and 0.
            page.setItems(itemList);
            pages.add(page);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Buttons are shown only when there are at least two pages, and only those whose index has
        // a page; with one page every button keeps its existing visibility.
        for (int i = 0; i < pages.size() && i < pagerButtons.length; i++) {
            if (pages.size() > 1) {
                this.pagerButtons[i].setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int hashCode() {
        // Every adapter with instance 0 hashes to 0 and any other instance value hashes to 1.
        if(instance ==0){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public int columnCount() {
        return 2;
    }

    @Override
    public int rowCount() {
        return -1;
    }

    @Override
    public int pageCount() {
        return pages.size();
    }

    public List<Item> itemsInPage(final int page) {
        List<Item> itemsInPage = null;
        // A page index past the end yields an immutable empty list rather than throwing, so
        // itemCountInPage reports 0 for it; a negative index still fails in pages.get.
        if (pages.size() > page) {
            itemsInPage = pages.get(page).getItems();
        } else {
            itemsInPage = Collections.emptyList();
        }
        return itemsInPage;
    }

    @Override
    public View view(final int page, final int position) {
        // A new ImageView is built on every call. Its tag joins the item's type and real ID with
        // '#', so code holding the view can split the tag to get both values back.
        ImageView view = new ImageView(context);
        Item item = getItem(page, position);
        bitmapsHolder.setBitmapWithoutBound(view, item.getBitmap());
        view.setPadding(3, 5, 3, 15);
        view.setTag(item.getType() + "#" + item.getItemRealID());
        return view;
    }

    public Item getItem(final int page, final int position) {
        // Throws IndexOutOfBoundsException when position is outside the page, including any
        // position on a page index past the end.
        return itemsInPage(page).get(position);
    }

    @Override
    public int itemCountInPage(final int page) {
        return itemsInPage(page).size();
    }

    @Override
    public void printLayout() {
        int pageNum = 0;
        for (final Page page : pages) {
            Log.d("Page", Integer.toString(pageNum++));

            for (final Item item : page.getItems()) {
                Log.d("Item", Long.toString(item.getId()));
            }
        }
    }

    private Page getPage(final int page) {
        return pages.get(page);
    }


    @Override
    public void swapItems(final int page, final int firstPosition, final int secondPosition) {
        getPage(page).swapItems(firstPosition, secondPosition);
    }


    /*
     * moves the item at the given position to the previous page, if there is one
     */
    @Override
    public void moveItemToPreviousPage(final int page, final int position) {

        final int newPage = page - 1;
        // On page 0 nothing moves and no pager button changes.
        if (newPage >= 0) {

            final Page thisPage = getPage(page);
            final Item movedItem = thisPage.removeItem(position);

            final Page anotherPage = getPage(newPage);
            anotherPage.addItem(movedItem);
            // The highlighted pager button follows the item to the page it was moved to.
            setPager(newPage);
        }
    }


    public void setPager(int index) {
        for (int i = 0; i < pages.size() && i < pagerButtons.length; i++) {
            // Only buttons that have a page are touched; an index with no matching page marks all
            // of them passive.
            if (index == i) {
                pagerButtons[i].setBackgroundResource(R.drawable.pager_indicator_active);
            } else {
                pagerButtons[i].setBackgroundResource(R.drawable.pager_indicator_passive);
            }
        }
    }

    /*
     * moves the item at the given position to the next page, if there is one
     */
    @Override
    public void moveItemToNextPage(final int page, final int position) {

        final int newPage = page + 1;
        // On the last page nothing happens; a move never creates a new page.
        if (newPage < pageCount()) {
            final Page thisPage = getPage(page);
            final Item movedItem = thisPage.removeItem(position);

            final Page anotherPage = getPage(newPage);
            anotherPage.addItem(movedItem);
            setPager(newPage);
        }
    }

    @Override
    public void deleteItem(int pageIndex, int position) {
        // The listener runs before the removal, so getItem still finds the item at position.
        // Swapping the two steps would report the next item or throw. Adapters with other instance
        // values remove the item without any callback.
        if (instance == 0) {
            if (isIconDeleteAllowed) {
                Item item = getItem(pageIndex, position);
                msgSender.onItemDeleted(item.getItemRealID(), this);
            }
        }
        if (isIconDeleteAllowed) {
            getPage(pageIndex).deleteItem(position);
        }
    }

    @Override
    public void setPagerIndex(final int page) {
        setPager(page);
    }

    @Override
    public void setGridinEditMode(boolean isedit) {
        this.isEdit = isedit;
    }

    @Override
    public boolean giveAllowingIconDeleteState() {
        return isIconDeleteAllowed;
    }

    /**
     * Implemented by the owner to learn the real ID of a deleted item and which adapter removed
     * it.
     */
    public interface MsgSender {
        void onItemDeleted(String itemrealId, SubjectAreaFolderGridAdapter adapter);
    }
}
