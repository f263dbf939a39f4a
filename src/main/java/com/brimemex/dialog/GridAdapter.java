/*
 * Lets a GridView show one item bitmap per cell from an item list, inflating each cell from the
 * home grid item layout. Rows are recycled through a holder stored in each row's tag, and every
 * bind redraws the image through the shared bitmap holder.
 */
package com.brimemex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.home_association.Item;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Item> itemList;
	private BitmapsHolder bitmapsHolder;

	public GridAdapter(Context c, ArrayList<Item> itemList) {
		mContext = c;
		this.itemList = itemList;
		bitmapsHolder = Constants.getBitmapsHolder();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		if (itemList != null)
			return itemList.size();
		return 0;
	}

	@Override
	public Item getItem(int position) {
		if (itemList != null)
			return (Item) itemList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {

		// Every position reports the id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = null;

		// A row is inflated only when there is none to recycle. Its ImageView is looked up once
		// and kept in a holder in the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			row = layoutInflater.inflate(R.layout.home_grid_item, parent,
					false);
			holder = new GridItemHolder();

			holder.imgProduct = (ImageView) row.findViewById(R.id.imgHomeItem);

			row.setTag(holder);
		} else {
			row = (View) convertView;
			holder = (GridItemHolder) row.getTag();
		}

		// Visibility is forced on at every bind, so a recycled row shows its image whatever state
		// it held before.
		holder.imgProduct.setVisibility(View.VISIBLE);
		bitmapsHolder.setBitmapWithoutBound(holder.imgProduct, getItem(position).getBitmap());
		return row;
	}

	/**
	 * Caches the image view of one row so rebinding needs no view lookup.
	 */
	static class GridItemHolder {

		ImageView imgProduct;
	}

}
