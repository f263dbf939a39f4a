/*
 * Adds no behaviour: it fixes HomeItemList's item type to CustomFolderItem and passes the list and
 * title on unchanged.
 */
package com.brimemex.dialog;

import com.brimemex.home_association.HomeItemList;
import com.brimemex.viewBehavior.TextViewBehavior;

import java.util.ArrayList;

/**
 * The items and title of one custom folder profile.
 */
public class CustomFolderItemList extends HomeItemList<CustomFolderItem>
{
	public CustomFolderItemList(ArrayList<CustomFolderItem> list, TextViewBehavior title)
	{
		super(list, title);
	}
}
