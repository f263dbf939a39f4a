/*
 * Builds the cells of a paged folder grid like its parent adapter, then tags each cell with its
 * item's navigation target so click handling can read where the cell leads.
 */
package com.brimemex.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.brimemex.appbehavior.Target;
import com.brimemex.home_association.Item;
import com.brimemex.home_association.Page;

import java.util.ArrayList;

/**
 * @see com.brimemex.home_association.Item
 */

public class CustomFolderDialogGridAdapter extends DragedGridViewAdapter
{

	private ArrayList<CustomFolderItem> itemList;

	public CustomFolderDialogGridAdapter(Context context, Button[] pagerButtons, boolean showIndicators, ArrayList<Page> list,ArrayList<CustomFolderItem> itemList)
	{
		super(context, pagerButtons, showIndicators, list);
		this.itemList=itemList;
	}
	@Override
	public View view(int z, int i)
	{
		View view=super.view(z, i);
		Item item=super.getItem(z, i);
		// The grid item's id is used as an index into itemList. CustomFolderViewDialogFragment
		// builds the items with ids equal to their list positions, so both lists must stay in the
		// same order.
		CustomFolderItem itemData=itemList.get((int)item.getId());
		Target target=itemData.getTarget();
		// The tag has the form CustumFragment#id/extras, e.g. id 3 with extras abc gives
		// CustumFragment#3/abc.
		view.setTag("CustumFragment" + "#"
			+ target.getId() + "/"
			+ target.getExtras());
		return view;
	}

}
