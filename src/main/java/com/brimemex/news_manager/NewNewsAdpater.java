/*
 * Builds list rows for NewsProfile items, each showing a title, a date, a plain-text description,
 * a next-arrow image, an unread marker and, for type "1" items, an icon image. Row views are
 * inflated once and their children are cached in a ListRowHolder stored as the row's tag, so
 * getView must reset every varying property on a recycled row. Colors, sizes, styles and fonts
 * come from NewsTocBehaviour. Icons load from a local folder when the file exists; otherwise
 * downloadImage starts FileDownloaderService with an imageDownloadReceiver, which sets the image
 * only while the ImageView's tag still equals the link it was started for.
 */
package com.brimemex.news_manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.network.FileDownloaderService;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;

public class NewNewsAdpater extends ArrayAdapter {
	private Context ctx;
	/**
	 * This is the same list passed to the ArrayAdapter super constructor, so positions in getView
	 * index the adapter's data.
	 */
	private ArrayList<NewsProfile> newsDataNodes;
	private NewsTocBehaviour newsTocBehaviour;

	private String nextArrowDrawable;

	private BitmapsHolder bitmapsHolder;
	/**
	 * Local folder for icon files; isImageFileExist and the cached load in getView both join it to
	 * the icon's file name with "/".
	 */
	private String localBasePath;

	public NewNewsAdpater(Activity context, int textViewResourceId,
			ArrayList<NewsProfile> newsDataNodes,
			NewsTocBehaviour newsTocBehaviour) {
		super(context, textViewResourceId, newsDataNodes);
		this.ctx = context;
		this.newsDataNodes = newsDataNodes;
		this.newsTocBehaviour = newsTocBehaviour;

		// The path is computed once here rather than for each row.
		nextArrowDrawable = Constants.getNewsToolViewImagesPath() + "/"
				+ newsTocBehaviour.getNewsNextArrowImg();

		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(context);

		localBasePath = Constants.getNewsToolViewImagesPath();

	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ListRowHolder holder = null;
		LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with attachToRoot false because the list attaches the returned row itself.
		if (row == null) {
			row = vi.inflate(R.layout.new_news_list_item, parent, false);
			holder = new ListRowHolder();
			holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMainlabelNews);
			holder.imgNavigator = (ImageView) row.findViewById(R.id.imgNavigator);
			holder.imgVideoIcon = (ImageView) row.findViewById(R.id.imgVideoIcon);
			holder.txtDate = (TextView) row.findViewById(R.id.txtMainlabelDate);
			holder.viewUnread =  row.findViewById(R.id.viewUnread);
			holder.txtDesc = (TextView) row.findViewById(R.id.txtNewsDescription);

			row.setTag(holder);
		} else {
			holder = (ListRowHolder) row.getTag();
		}

		Constants.getBitmapsHolder().setBitmap(holder.imgNavigator,
				nextArrowDrawable,
				ctx.getResources().getInteger(R.integer.small_icon_height));
		// Both branches set visibility, so a recycled row never keeps the previous item's marker.
		if (!newsDataNodes.get(position).isIsvisited()) {
			holder.viewUnread.setVisibility(View.VISIBLE);
		}else{
			holder.viewUnread.setVisibility(View.INVISIBLE);
		}

		final NewsProfile tempNewsProfile = (NewsProfile) newsDataNodes .get(position);

		ResourceManager.setDrawable(row, newsTocBehaviour.getTocListBgColor_hex());

		// Html.fromHtml strips markup and toString drops the styling spans, leaving plain title
		// text; Integer.valueOf parses the color string as a signed decimal int.
		TextViewBehavior mainLabelBehaviour = new TextViewBehavior(Html.fromHtml(newsDataNodes.get(position).getTitle()).toString(),
				Integer.valueOf(newsTocBehaviour.getTocListItemTitleFontColor_hex()),
				newsTocBehaviour.getTocListItemTitleFontSize(),	null);
		mainLabelBehaviour.setStyle(newsTocBehaviour.getTocListItemTitleFontStyle());
		mainLabelBehaviour.setFontFamily(newsTocBehaviour.getTocListItemTitleFontFamily());
		mainLabelBehaviour.apply(holder.txtMainlabel);


		// Only the first entry of the date color array is used.
		TextViewBehavior DateBehaviour = new TextViewBehavior(newsDataNodes.get(position).getDate(),
				Integer.valueOf(newsTocBehaviour.getTocListItemDateFontColor_hex()[0]),
				newsTocBehaviour.getTocListItemDateFontSize(),
				null);
		DateBehaviour.setStyle(newsTocBehaviour.getTocListItemDateFontStyle());
		DateBehaviour.setFontFamily(newsTocBehaviour.getTocListItemDateFontFamily());
		DateBehaviour.apply(holder.txtDate);

		String string = Html.fromHtml(newsDataNodes.get(position).getContent()).toString();
		if(string.startsWith("\uFFFC ")){
			string = string.substring(1, string.length());
		}

		TextViewBehavior descBehaviour = new TextViewBehavior(string,
				Integer.valueOf(newsTocBehaviour.getTocListItemTitleFontColor_hex()),
				newsTocBehaviour.getTocListItemTitleFontSize(),	null);
		descBehaviour.setStyle(newsTocBehaviour.getTocListItemTitleFontStyle());
		descBehaviour.setFontFamily(newsTocBehaviour.getTocListItemTitleFontFamily());
		descBehaviour.apply(holder.txtDesc);

		// Reads back the text that apply left in the view, strips the same prefix again and sets
		// the result.
		String text = holder.txtDesc.getText().toString();
		if(text.startsWith("\uFFFC ")){
			text = text.substring(1, text.length());
		}
		holder.txtDesc.setText(text);
		// The tag is set to the icon link before any load, so a later download result can tell
		// whether this row still shows that item; other types clear the tag and hide the icon, so
		// a recycled row shows no stale icon and a pending download cannot match it.
		if(tempNewsProfile.getType().equals("1") ){
			holder.imgVideoIcon.setTag(tempNewsProfile.getIconLink());
			// Checks for the link's file name under localBasePath, which is the same path loaded
			// on the next line.
			if(isImageFileExist(tempNewsProfile.getIconLink())){
				bitmapsHolder.setBitmapWithoutBound(holder.imgVideoIcon, localBasePath +"/" + getImageName(tempNewsProfile.getIconLink()));
				holder.imgVideoIcon.setVisibility(View.VISIBLE);
			}else{
				// download the image here 
				downloadImage(tempNewsProfile.getIconLink(), localBasePath, holder.imgVideoIcon);
			}
		}else {			
			holder.imgVideoIcon.setTag(null);
			holder.imgVideoIcon.setVisibility(View.GONE);
		}

		return row;

	}

	private boolean isImageFileExist(String iconLink) {
		File f = new File(localBasePath + "/" + getImageName(iconLink));
		if(f.exists()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Keeps the text after the last slash: "a/b/c.png" gives "c.png"; with no slash, lastIndexOf
	 * returns -1 and the whole link is returned.
	 */
	private String getImageName(String link){
		return link.substring(link.lastIndexOf("/") + 1);
	}

	private void downloadImage(String iconLink, String localBasePath,
			ImageView imgvideoicon) {
		// The download target uses the same "/" between folder and name as the path checked by
		// isImageFileExist.
		imageDownloadReceiver receiver = new imageDownloadReceiver(imgvideoicon, new Handler());
		// Set before startAction so the receiver can compare the link with the view's tag when a
		// result arrives.
		receiver.iconLink = iconLink;
		FileDownloaderService.startAction(getContext(), iconLink, localBasePath + FileDownloaderService.getFileName(iconLink), 
				receiver);
	}

	/**
	 * Sets the downloaded image on the ImageView captured when the download started, only if that
	 * row still shows the item whose icon was downloaded.
	 */
	class imageDownloadReceiver extends ResultReceiver{
		ImageView img ;
		String iconLink;
		public imageDownloadReceiver(ImageView img, Handler handler) {
			super(handler) ;
			this.img = img;
		}
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			// 100: download finished
			if(resultCode == 100){
				String filePath = resultData.getString("targetFilePath");
				if(filePath != null){
					// If the row was recycled for another item, or its tag was cleared to null,
					// the equals check fails and the image is not applied to the wrong row.
					if(img != null && iconLink != null && iconLink.equals(img.getTag())){
						bitmapsHolder.setBitmapWithoutBound(img, filePath);
						img.setVisibility(View.VISIBLE);
					}
					System.out.println("Downloaded " + filePath);
				}
			} 
		}

	}

	/**
	 * Child views are looked up once per inflated row and reused through the row's tag.
	 */
	static class ListRowHolder {
		public TextView txtMainlabel;
		public ImageView imgNavigator;
		public TextView txtDate;
		public View viewUnread;
		public TextView txtDesc;
		public ImageView imgVideoIcon;
	}

	void sortNews(){
		for(int i= 0; i < newsDataNodes.size(); i++){
			for(int j=i+1; j < newsDataNodes.size(); j++){
				NewsProfile p  = newsDataNodes.get(i);
			}
		}

	} 
	 

}
