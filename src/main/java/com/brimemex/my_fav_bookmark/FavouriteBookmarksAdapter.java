/*
 * Array adapter that draws BookmarkDataNode entries as favourite-bookmark rows. Each row shows the
 * first chapter string as HTML, in the node's child font, text colour and background colour. It
 * also shows a next-arrow icon, whose image is chosen by whether the text colour is white.
 */
package com.brimemex.my_fav_bookmark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentViewBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.notes_bookmarks.BookmarkDataNode;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class FavouriteBookmarksAdapter extends ArrayAdapter 
{

	private Context ctx;
	private ArrayList<BookmarkDataNode> bookmarks;
	private int childColorCode;
	private String rightDrawable;
	private BitmapsHolder bitmapsHolder;

	public FavouriteBookmarksAdapter(Context context, int layoutResourceId,
			ArrayList<BookmarkDataNode> data) 
	{
		super(context, layoutResourceId, data);
		ctx = context;
		// The list is kept so that getView can read node fields the base adapter does not expose.
		bookmarks = data;	
		bitmapsHolder = Constants.getBitmapsHolder();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{	
		ListRowHolder holder;
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null)
		{


			convertView = inflater.inflate(R.layout.my_favourite_bookmarks_list_item, parent,false);

			holder = new ListRowHolder();
			holder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
			holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ListRowHolder) convertView.getTag();
		}
		// Each bookmark must have at least one entry in bookmarkChaps. A row whose first entry is
		// null is returned without rebinding.
		if (bookmarks.get(position).bookmarkChaps.get(0) != null) 
		{		
				String text=bookmarks.get(position).bookmarkChaps.get(0);
				// The chapter text is parsed as HTML, so markup in it is rendered rather than
				// shown literally.
				holder.txtMainlabel.setText(Html.fromHtml(text));

				holder.txtMainlabel.setTextColor(bookmarks.get(position).childTextColor);
				holder.txtMainlabel.setTypeface(Typeface.create(bookmarks.get(position).childFontFamily, Typeface.NORMAL));

				
				holder.txtMainlabel.setBackgroundColor(bookmarks.get(position).childBgDrawble);

				// Any non-white text colour gives code 1 and white gives 0; for example,
				// Color.BLACK maps to 1. This code selects the arrow image, which is then loaded
				// at the small icon height read from resources.
				childColorCode = bookmarks.get(position).childTextColor != Color.WHITE ? 1 : 0;
				rightDrawable = Constants.getCommonImagesPath()+"/"+ContentViewBehavior.getInstance(ctx).getNextButtonImage(childColorCode);
				bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable,ctx.getResources().getInteger(R.integer.small_icon_height));									

				convertView.setBackgroundColor(bookmarks.get(position).childBgDrawble);
			}
		return convertView;
	}


	static class ListRowHolder 
	{
		RelativeLayout rlBm;
		ImageView imgNavigator;
		TextView txtMainlabel;		
	}


}
