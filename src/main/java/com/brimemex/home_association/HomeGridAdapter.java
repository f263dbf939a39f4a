/*
 * Fills a grid with home items and shows each one either as an image or as a styled text label,
 * chosen by its type, over a background drawable built from its background colour. getCount and
 * getItem treat a null list as empty. getView reuses recycled rows through a holder kept in the
 * view's tag. Images are set through the shared bitmap holder taken from Constants when the
 * adapter is constructed.
 */
package com.brimemex.home_association;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseAdapter {

	// for text identification
	public static String TYPE_IMG = "IMG";
	public static String TYPE_TXT = "TXT";

	// parent activity
	private Context mContext;
	// items fill the grid
	private ArrayList<HomeItem> itemList;
	private BitmapsHolder bitmapsHolder;
	// constructor
	public HomeGridAdapter(Context context,ArrayList<HomeItem> itemList) {
		// set activity
		mContext = context;
		// set item names
		this.itemList = itemList;
		bitmapsHolder = Constants.getBitmapsHolder();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any position.
		if (itemList != null)
			return itemList.size();
		else
			return 0;

	}

	@Override
	public HomeItem getItem(int position) {
		// Null comes back only when the list itself is null; a position outside the list throws,
		// as List.get does.
		if(itemList!=null)
			return itemList.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GridItemHolder holder = null;

		// Only a new row inflates the layout and looks up its two child views; a recycled row gets
		// them back from the holder stored in its tag.
		if (convertView == null) {
			convertView = vi.inflate(R.layout.home_grid_item, parent, false);
			holder = new GridItemHolder();
			holder.txtProductName = (TextView) convertView.findViewById(R.id.txtHomeItemHeader);
			holder.imgProduct = (ImageView) convertView.findViewById(R.id.imgHomeItem);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}

		// The cases match the literal values of TYPE_IMG and TYPE_TXT, so each row shows just one
		// of its two views and hides the other with GONE.
		switch (getItem(position).getType()) {
			case "IMG":
				holder.txtProductName.setVisibility(View.GONE);
				holder.imgProduct.setVisibility(View.VISIBLE);
				bitmapsHolder.setBitmapWithoutBound(holder.imgProduct, getItem(position).getBitmap());
				break;
			case "TXT":
				holder.txtProductName.setVisibility(View.VISIBLE);
				holder.imgProduct.setVisibility(View.GONE);
				holder.txtProductName.setText(getItem(position).getName());
				holder.txtProductName.setTextSize(Float.valueOf(getItem(position).getFontSize()));
				holder.txtProductName.setTypeface(Typeface.create(getItem(position).getFontFamily(),getItem(position).getFontWeight()));

		};
		// The same background colour is passed as both colours, with all four edge values 0.
		// Color.parseColor accepts forms such as "#RRGGBB" or a colour name and throws
		// IllegalArgumentException for anything else.
		ResourceManager.setDrawable(convertView, ResourceManager.getBottomBorderDrawable(Color.parseColor(getItem(position).getBgColor()),Color.parseColor(getItem(position).getBgColor()),new int[]{0,0,0,0}));
		return convertView;
	}

	static class GridItemHolder {
		ImageView imgProduct;
		TextView txtProductName;
	}
}
