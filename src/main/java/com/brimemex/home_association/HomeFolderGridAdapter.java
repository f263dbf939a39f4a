package com.brimemex.home_association;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.brimemex.toc_module.DrawableManager;
import com.brimemex.utils.io.LogCatManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * This class is adapter of Home folder online product grid.it is used for both
 * edit and view mode in home folder
 * 
 */

public class HomeFolderGridAdapter implements PagedDragDropGridAdapter {

	private final List<Page> pages;
	public Button[] pagerButtons;

	MsgSender msgSender;
	private HomeScreenDatabaseHandler dbHandler;
	int instance;
	private final Activity context;
	boolean isEdit;
	public interface MsgSender {
		void onItemDeleted(String id, HomeFolderGridAdapter homeFolderGridAdapter);
	}
	String[] pagers = null;

	boolean isIconDeleteAllowed;

	/**
	 * will return item in particular page
	 * 
	 * @param pageIndex
	 * @return list of item
	 */
	public List<Item> itemsInPage(final int pageIndex) {
		// Out-of-range indices yield an empty list rather than throwing; negative indices still
		// throw.
		return this.pages.size() > pageIndex ? this.pages.get(pageIndex).getItems() :
				Collections.<Item> emptyList();
	}

	/**
	 * will return instance
	 * 
	 * @return int
	 */
	@Override
	public int hashCode() {
		if (instance == 0)
			return 0;
		else
			return 1;
	}

	/**
	 * will return no of page on config basis
	 * @return in
	 */
	@Override
	public int pageCount() {
		int count = 0;
		count = this.pages.size();
		return count;
	}

	/**
	 * will return view
	 * 
	 * @param pageIndex
	 * @param position
	 * @return view
	 */
	@Override
	public View view(int pageIndex, int position) {

		View view = null;
		view = new ImageView(context);
		Item item = getItem(pageIndex, position);
		Constants.getBitmapsHolder().setBitmapWithoutBound((ImageView) view,  item.getBitmap());
		view.setPadding(5, 5, 5, 15);
		// Tag format is "type#id" with the "type_" prefix stripped from the real id, e.g. type
		// "Tool" and real id "Tool_42" give "Tool#42".
		String tag = item.getType()+"#"+item.getItemRealID().replace(item.getType()+"_", "");
		view.setTag(tag);
		return view;
	}


	/**
	 * will return no of item in each page
	 *
	 * @return page item count
	 */
	@Override
	public int itemCountInPage(final int pageIndex) {
		return itemsInPage(pageIndex).size();
	}

	/**
	 * will print individual page layout
	 */
	@Override
	public void printLayout() {
		int pi=0;
		for (Page p : this.pages) {
			Log.d("Page", String.valueOf(pi++));
			for (Item i : p.getItems()) {
				Log.d("Item", String.valueOf(i.getId()));
			}

		}

	}

	/**
	 * will return specific page item
	 * 
	 * @param i
	 * @return
	 */
	private Page getPage(int i) {
		return pages.get(i);
	}

	/**
	 * will return count of one row in page
	 * @return int
	 */
	@Override
	public int columnCount() {
		// -1 is returned for both counts; how the grid treats this is decided by the grid, not
		// here.
		int count = -1;
		return count;
	}
	/**
	 * will return count of one column in page
	 * @return int
	 */
	@Override
	public int rowCount() {
		int count = -1;
		return count;
	}

	/**
	 * will swap the two item
	 */
	@Override
	public void swapItems(int pageIndex, int positionTo, int positionFrom) {
		getPage(pageIndex).swapItems(positionTo, positionFrom);
	}

	/**
	 * will return the previous page if click on the and drop the item in
	 * previous page
	 */
	@Override
	public void moveItemToPreviousPage(int pageIndex, int position) {
		// Moving from the first page does nothing; otherwise the item goes to the end of the
		// previous page and that page's indicator is made active.
		int prev = pageIndex - 1;
		if (prev >= 0) {
			Page pf = getPage(pageIndex);
			Page pt = getPage(prev);
			Item item = pf.removeItem(position);
			pt.addItem(item);
			setPager(prev);
		}
	}

	/**
	 * Pages past the last button have none; row outside 0..pages.size()-1 simply leaves all
	 * indicators passive.
	 */
	public void setPager(int row) {
		for (int j = 0; j < pages.size() && j < pagerButtons.length; j++) {
			if (row == j)
				pagerButtons[j].setBackgroundResource(R.drawable.pager_indicator_active);
			else
				pagerButtons[j].setBackgroundResource(R.drawable.pager_indicator_passive);
		}
	}

	/**
	 * will return the next page if click on the next button and drop the item
	 * in next page
	 */
	@Override
	public void moveItemToNextPage(int pageIndex, int position) {
		// Moving from the last page does nothing, mirroring the previous-page case.
		int next = pageIndex + 1;
		if (next < pageCount()) {
			Page pf = getPage(pageIndex);
			Page pt = getPage(next);
			Item item = pf.removeItem(position);
			pt.addItem(item);
			setPager(next);
		}
	}

	/**
	 * will  delete the item and this is use for both edit
	 * and view mode
	 */
	@Override
	public void deleteItem(int pageIndex, int position) {
		// The listener is told only for instance 0 and before the local delete, so getItem still
		// finds the item being removed.
		if (instance == 0 && isIconDeleteAllowed) {

			// The id passed on is "type_realId", the form the delete task hands to the database
			// handler.
			msgSender.onItemDeleted((getItem(pageIndex, position).getType() + "_"
							+ getItem(pageIndex, position).getItemRealID()), this);
		}
		// When deletion is not allowed the call is a no-op; the page is left unchanged.
		if (isIconDeleteAllowed) {
			Page page = getPage(pageIndex);
			page.deleteItem(position);
		}
	}

	/**
	 * will return the item in specific page and position
	 * 
	 * @param i
	 * @param j
	 * @return item
	 */
	public Item getItem(int i, int j) {
		Item model = itemsInPage(i).get(j);
		return model;
	}

	/**
	 * will set different pointer in page indicator to indicate which page user
	 * is viewing
	 * 
	 * @param page
	 */
	@Override
	public void setPagerIndex(int page) {
		setPager(page);
	}

	/**
	 * will set the edit mode flag of the home screen
	 */
	@Override
	public void setGridinEditMode(boolean b) {
		// Writes a static flag shared by the whole home screen, not this adapter's isEdit field.
		HomeMainClass.isGLEdit = b;
	}

	@Override
	public boolean giveAllowingIconDeleteState() {
		return isIconDeleteAllowed;
	}

	String densityFolder = "";
	/**
	 * will set the drag and drop class and set grid adapter accordingly
	 */
	public HomeFolderGridAdapter(Activity context, Button[] pagerButtons,
			int listSize, boolean isEdit, String pfolderid, int instance, String density, MsgSender msgSender,
			boolean isIconDelete) {
		this.context = context;
		densityFolder = density;
		this.isIconDeleteAllowed = isIconDelete;
		this.pagerButtons = pagerButtons;
		this.isEdit = isEdit;
		this.instance = instance;
		this.msgSender = msgSender;
		pages = new ArrayList<Page>();
		dbHandler = HomeScreenDatabaseHandler.getInstance(context);
		ArrayList<GuidelineFolderItem> guildelineList = dbHandler.getGuidelineFolderItemList(pfolderid);
		try {
			Page page = new Page();
			List<Item> items = new ArrayList<Item>();
			for (int i = 0; i < guildelineList.size(); i++) {
				GuidelineFolderItem item = guildelineList.get(i);
				if (item.isDownloaded) {
					String dbID = item.getItemID();
					String type = item.getItemType();
					int targetPage = item.getPositionOnHomeScreen();
					String fileName = item.getIconName();
					String guideID = item.getGuidelineID();
					if (type.equalsIgnoreCase("Guideline")) {
						items.add(new Item(targetPage, dbID, item.getItemName(), 0, DrawableManager.getGuidelineDrawableBitmapPath(1,guideID, item.iconName, density, context), "Guideline", item.getPositionOnHomeScreen()));
					} else if (type.equalsIgnoreCase("Tool")) {
						items.add(new Item(targetPage, dbID, item.getItemName(), 0,
								DrawableManager.getToolDrawableBitmapPath(1, guideID, fileName, density, context), "Tool", item.getPositionOnHomeScreen()));

					}  else if (type.equalsIgnoreCase("Extra")) {
						items.add(new Item(targetPage, dbID, item.getItemName(), 0,
								DrawableManager.getExtraFolderDrawableBitmapPath(1, guideID, fileName, density,context), "Extra", item.getPositionOnHomeScreen()));
					}
					// The current page is closed once it holds listSize items. Example: listSize
					// 12 with 14 items gives one page of 12 and one page of 2.
					// Skipped (not downloaded) items do not count toward a page.
					if (items.size() >= listSize) {
						page.setItems(items);
						this.pages.add(page);
						page = new Page();
						items = new ArrayList<Item>();
						items.clear();
					}
				}

			}
			// Adds the last partly filled page; a folder with no items still gets one empty
			// page.
			if (!items.isEmpty() || this.pages.isEmpty()) {
				page.setItems(items);
				this.pages.add(page);
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		// Buttons are shown only when there is more than one page; pages past the last button
		// have none.
		for (int i = 0; i < pages.size() && i < pagerButtons.length; i++) {
			if (pages.size() > 1)
				this.pagerButtons[i].setVisibility(View.VISIBLE);
		}

	}
}
