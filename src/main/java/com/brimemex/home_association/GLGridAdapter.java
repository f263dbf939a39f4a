/*
 * Implements PagedDragDropGridAdapter over a list of Page objects whose Item entries are built
 * from guideline records loaded through HomeScreenDatabaseHandler. The constructor loads the
 * guidelines for a section, or all downloaded ones when no section id is given, and puts them all
 * on page 0, creating the other pages empty. The swap, move and delete methods then rearrange
 * items between pages. Moves refresh the pager indicator buttons through setPager. Deletions are
 * reported to the MsgSender callback only when instance is 0 and deleting is allowed.
 */
package com.brimemex.home_association;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brimemex.DataBase.HomeScreenDatabaseHandler;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.brimemex.toc_module.DrawableManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GLGridAdapter implements PagedDragDropGridAdapter {
	private final Context context;
	private final List<Page> pages;
	public boolean isIconDeleteAllowed;
	public Button[] pagerButtons;
	public boolean isEdit;
	String densityFolder;
	String type;
	private BitmapsHolder bitmapsHolder;
	private HomeScreenDatabaseHandler homeScreenDataBaseHandler;
	int instance;
	int pagerLength;
	String[] pagers = null;
	MsgSender msgSender;
	public GLGridAdapter(MsgSender msgSender, Context context, Button[] pagerButtons,
			boolean isEdit, String sectionID, int firstItem, int lastItem,
						 final int pagerLength, String densityFolder, boolean isIconDeleteAllowed) {


		this.context = context;
		this.densityFolder = densityFolder;
		this.isIconDeleteAllowed = isIconDeleteAllowed;
		this.pagerButtons = pagerButtons;
		this.isEdit = isEdit;
		this.instance = firstItem;
		this.msgSender = msgSender;
		this.pages = new ArrayList<Page>();
		bitmapsHolder = Constants.getBitmapsHolder();
		homeScreenDataBaseHandler = HomeScreenDatabaseHandler
				.getInstance(context);
		this.pagerLength = pagerLength;
		ArrayList<GuidelineItem> guideLineList = null;
		// With firstItem 0, pagerLength is set to 1 and raised back to the argument only if that
		// is above 1: an argument of 3 gives 3, and an argument of 0 gives 1. For any other
		// firstItem the argument is kept as given and type stays null.
		if (firstItem == 0) {

			type = "FOLDER_GL_";
			this.pagerLength = 1;
			if(1<pagerLength)
			{
				this.pagerLength=pagerLength;
			}
		}

		{
			// Buttons are made visible only when there is more than one page, so pagerButtons
			// needs at least this.pagerLength entries in that case or this loop throws.
			for (int i = 0; i < this.pagerLength; i++) {

				if (this.pagerLength>1) {

					pagerButtons[i].setVisibility(View.VISIBLE);
				}

			}
		}
		// A null sectionID selects every downloaded guideline instead of one section's.
		if (sectionID != null) {
			guideLineList = this.homeScreenDataBaseHandler.getGuidelinesFromSA(sectionID);
		} else {
			guideLineList = this.homeScreenDataBaseHandler.getAllDownloadedGuidelines();
		}
		// The full guideline list fills the first page only; the other pages start empty and
		// receive items moved from it.
		for (int j = 0; j < this.pagerLength; j++) {

			Page mPage = new Page();
			List<Item> allItems = new ArrayList<Item>();

			// Any failure stops filling the page at that guideline
			try {
				// Each Item takes its list index as id, the guideline id as real id, the product
				// name, and the icon path resolved by DrawableManager for the density folder. A
				// null list throws inside the try and leaves page 0 empty.
				for (int i = 0; j == 0 && i < guideLineList.size(); i++) {
					String gName=guideLineList.get(i).getProductName();
					String iName=guideLineList.get(i).getIconName();
					String value = DrawableManager.getGuidelineFolderDrawableBitmapPath(
							1,guideLineList.get(i).getGuidelineID(), iName,
							densityFolder, context);
					Item mItem = new Item((long) i, guideLineList.get(i).getGuidelineID(), gName,
							0, value, guideLineList.get(i).itemType, guideLineList.get(i)
									.getPositionOnHomeScreen());
					allItems.add(mItem);
				}

			} catch (Exception e) {
				// keep the items collected so far
			}

			mPage.setItems(allItems);

			pages.add(mPage);




		}
		if(firstItem==0&&this.pagerLength<pagerLength)
		{
			int countedPages=pagerLength-this.pagerLength;

			for(int i=0;i<countedPages;i++)
			{
				Page mPage = new Page();
				mPage.setItems(new ArrayList<Item>());
				pages.add(mPage);
			}
		}

	}

	@Override
	public int hashCode() {
		 // The hash depends only on whether instance is 0: it is 0 in that case and 1 otherwise.
		 if(instance==0)
             return 0;
         return 1;

	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	@Override
	public int itemCountInPage(int pageNumber) {

		return itemsInPage(pageNumber).size();
	}

	/**
	 * A page number at or above the page count returns an immutable empty list instead of
	 * throwing; a negative number still reaches pages.get and throws.
	 */
	public List<Item> itemsInPage(int pageNumber) {
		if (pages.size() > pageNumber)
			return pages.get(pageNumber).getItems();
		return Collections.emptyList();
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
	public View view(int inPageNumber, int position) {
		// A new ImageView is built on every call. Its tag joins the item's type and real id with
		// '#', so type "GL" and id "12" give "GL#12".
		ImageView imageView = new ImageView(context);
		Item item = getItem(inPageNumber, position);
		bitmapsHolder.setBitmapWithoutBound(imageView, item.getBitmap());
		imageView.setPadding(3, 5, 3, 15);

		imageView.setTag(item.getType() + "#" + item.getItemRealID());
		return imageView;
	}

	public Item getItem(int inPageNumber, int position) {
		return itemsInPage(inPageNumber).get(position);
	}



	@Override
	public void printLayout() {
		int pageCt = 0;
		for (Page page : pages) {
			Log.d("Page", Integer.toString(pageCt));
			pageCt++;
			for (Item i : page.getItems()) {
				Log.d("Item", Long.toString(i.getId()));
			}
		}
	}

	private Page getPage(int index) {
		return pages.get(index);
	}

	@Override
	public void swapItems(int pageNumber, int position1, int position2) {
		getPage(pageNumber).swapItems(position1, position2);
	}

	@Override
	public void moveItemToPreviousPage(int prevPageNumber, int position) {
		// prevPageNumber is the source page. The item is removed from it, added to the page before
		// it, and that destination page becomes the active indicator. A call on page 0 does
		// nothing.
		if (prevPageNumber - 1 >= 0) {
			int fromPageNumber = prevPageNumber;
			int toPageNumber = --prevPageNumber;

			Page fromPage = getPage(fromPageNumber);
			Page toPage = getPage(toPageNumber);
			Item item = fromPage.removeItem(position);
			toPage.addItem(item);
			setPager(prevPageNumber);
		}
	}

	/**
	 * Marks the button at index active and every other button passive; an index outside
	 * 0..pagerLength-1 leaves all buttons passive. Unlike the constructor, this reads
	 * pagerButtons[0] even when there is only one page.
	 */
	public void setPager(int index) {
		for (int p = 0; p < pagerLength; p++) {

			if (index == p) {
				pagerButtons[p].setBackgroundResource(R.drawable.pager_indicator_active); // set image for active pager
			} else {
				pagerButtons[p].setBackgroundResource(R.drawable.pager_indicator_passive); // set another image for rest of the pagers
			}
		}
	}

	@Override
	public void moveItemToNextPage(int nextPageNumber, int position) {
		// Mirrors moveItemToPreviousPage in the other direction: the item goes to the following
		// page, and a call on the last page does nothing.
		if ((nextPageNumber + 1) < pageCount()) {
			int fromPageNumber = nextPageNumber;
			int toPageNumber = ++nextPageNumber;

			Page fromPage = getPage(fromPageNumber);
			Page toPage = getPage(toPageNumber);
			Item item = fromPage.removeItem(position);
			toPage.addItem(item);
			setPager(nextPageNumber);
		}
	}

	@Override
	public void deleteItem(int pageNumber, int position) {


		// The callback runs before the removal, while getItem can still find the item at this
		// position. Reversing the two steps would report the next item or throw.
		if (instance==0&&isIconDeleteAllowed) {
			this.msgSender.onItemDeleted(getItem(pageNumber, position).getItemRealID(), this);
		}
		if (isIconDeleteAllowed) {
			getPage(pageNumber).deleteItem(position);
		}

	}

	@Override
	public boolean giveAllowingIconDeleteState()
	{
		return isIconDeleteAllowed;
	}

	@Override
	public void setPagerIndex(int index) {
		setPager(index);

	}

	@Override
	public void setGridinEditMode(boolean state) {
		this.isEdit = state;
	}
	/**
	 * Receives the real id of a deleted item together with the adapter it was removed from.
	 */
	public interface MsgSender
	{
		public void onItemDeleted(String itemID,GLGridAdapter glGridAdapter);
	}

}
