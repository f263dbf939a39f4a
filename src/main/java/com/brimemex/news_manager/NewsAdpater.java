/*
 * Builds simple list rows for NewsProfile items: a date label, a cleaned-up title label, a
 * next-arrow image and a marker image shown only for items not yet visited. Rows are inflated once
 * and their child views are cached in a ListRowHolder kept as the row's tag. Each getView call
 * sets the images, visibility and text again for whichever item the recycled row now shows. Both
 * image paths are built once in the constructor from NewsTocBehaviour, which also supplies colors,
 * sizes, styles and font families.
 */
package com.brimemex.news_manager;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class NewsAdpater extends ArrayAdapter {
	private Context ctx;
	private ArrayList<NewsProfile> newsDataNodes;
	private NewsTocBehaviour newsTocBehaviour;

	private String nextArrowDrawable;
	/**
	 * Image shown on rows whose item has not been visited yet.
	 */
	private String refreshDrawable;

	public NewsAdpater(Context context, int textViewResourceId,
			ArrayList<NewsProfile> newsDataNodes,
			NewsTocBehaviour newsTocBehaviour) {
		super(context, textViewResourceId, newsDataNodes);
		this.ctx = context;
		this.newsDataNodes = newsDataNodes;
		this.newsTocBehaviour = newsTocBehaviour;

		nextArrowDrawable = Constants.getNewsToolViewImagesPath() + "/" + newsTocBehaviour.getNewsNextArrowImg();
		refreshDrawable = Constants.getNewsToolViewImagesPath() + "/" + newsTocBehaviour.getNewsNewImage();

	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ListRowHolder holder = null;
		LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (row == null) {
			row = vi.inflate(R.layout.news_list_item, parent, false);
			holder = new ListRowHolder();
			// txtMainlabel holds the date view and txtMainlabel_1 holds the title view.
			holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMainlabelDate);
			holder.imgNavigator = (ImageView) row.findViewById(R.id.imgNavigator);
			holder.txtMainlabel_1 = (TextView) row.findViewById(R.id.txtMainlabelNews);
			holder.imgNewIcon = row.findViewById(R.id.imgNewIcon);

			row.setTag(holder);
		} else {
			holder = (ListRowHolder) row.getTag();
		}

		Constants.getBitmapsHolder().setBitmap(holder.imgNewIcon, refreshDrawable,ctx.getResources().getInteger(R.integer.small_icon_height));
		Constants.getBitmapsHolder().setBitmap(holder.imgNavigator, nextArrowDrawable,ctx.getResources().getInteger(R.integer.small_icon_height));
		// Both branches set visibility, so a recycled row does not carry over the previous item's
		// marker.
		if (!newsDataNodes.get(position).isIsvisited()) {
			holder.imgNewIcon.setVisibility(View.VISIBLE);
		}else{
			holder.imgNewIcon.setVisibility(View.INVISIBLE);
		}

		ResourceManager.setDrawable(row, newsTocBehaviour.getTocListBgColor_hex());

		TextViewBehavior dnbNavDateBehaviour = new TextViewBehavior(newsDataNodes .get(position).getDate(),
				Integer.valueOf(newsTocBehaviour.getTocListItemTitleFontColor_hex()),
				newsTocBehaviour.getTocListItemDateFontSize(), null);
		dnbNavDateBehaviour.setStyle(newsTocBehaviour.getTocListItemDateFontStyle());
		dnbNavDateBehaviour.setFontFamily(newsTocBehaviour.getTocListItemDateFontFamily());
		dnbNavDateBehaviour.apply(holder.txtMainlabel);

		String title = newsDataNodes.get(position).getTitle();
		// Placeholder sequences are replaced before HTML parsing: "A##1024B" becomes "A-B" and
		// "x##1025y" becomes "x " y".
		title = title.replace("##1024", "-");
		title = title.replace("##1025", " \" ");
		// (char) 65533 is U+FFFD, the Unicode replacement character, and every occurrence is
		// removed.
		title = title.replace("" + (char) 65533, "");
		// fromHtml resolves entities and strips tags, and toString keeps only the plain text.
		Spanned spannedText = Html.fromHtml(title);
		title = spannedText.toString();
		TextViewBehavior dnbNavMain1LabelBehaviour = new TextViewBehavior(
				title,
				Integer.valueOf(newsTocBehaviour
						.getTocListItemTitleFontColor_hex()),
						newsTocBehaviour.getTocListItemTitleFontSize(), null);
		dnbNavMain1LabelBehaviour.setStyle(newsTocBehaviour.getTocListItemTitleFontStyle());
		dnbNavMain1LabelBehaviour.setFontFamily(newsTocBehaviour.getTocListItemTitleFontFamily());
		dnbNavMain1LabelBehaviour.apply(holder.txtMainlabel_1);

		return row;

	}


	/**
	 * Child views are looked up once per inflated row and reused through the row's tag.
	 */
	static class ListRowHolder {
		public TextView txtMainlabel;
		public ImageView imgNavigator;
		public TextView txtMainlabel_1;
		public View imgNewIcon;
	}

	void sortNews(){
		for(int i= 0; i < newsDataNodes.size(); i++){
			for(int j=i+1; j < newsDataNodes.size(); j++){
				NewsProfile p  = newsDataNodes.get(i);
			}
		}

	} 

}
