/*
 * Renders VideoListItem rows for a ListView using the view-holder pattern. getView inflates
 * video_list_item only when no recycled row is given and caches its three child views in a
 * ListRowHolder tag. On every call it fills the label, the optional left and right PNG icons and
 * the background from the item at that position. The adapter reads the same list instance the
 * ArrayAdapter base holds, so removeAllData empties the caller's list too.
 */
package com.brimemex.video_list;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.infoview.VideoListItem;
import com.brimemex.utils.io.BitmapsManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter {
    private ArrayList<String> icon;
    private Context ctx;
    ArrayList<VideoListItem> videoItemList= null;

    int mode=0;
    SearchBehavior searchBeh;

    public VideoListAdapter(Context context, int textviewresourceid,
                            ArrayList<VideoListItem> items) throws ResourceNotFoundOrCorruptException {
        super(context, textviewresourceid, items);
        this.ctx = context;
        this.videoItemList = items;
    }


    /**
     * Clears the shared list in place and then notifies the ListView, so the list redraws empty.
     */
    public void removeAllData()
    {
        if(videoItemList!=null)
        {
            videoItemList.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListRowHolder holder = null;
        View row = convertView;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            row = inflater.inflate(R.layout.video_list_item, parent, false);
            holder = new ListRowHolder();

            holder.txtMainlabel=(TextView) row.findViewById(R.id.txtMainlabel);
            holder.imgNavigator=(ImageView) row.findViewById(R.id.imgNavigator);
            holder.imgIcon=(ImageView) row.findViewById(R.id.imgIcon);

            // Text colour is applied only when a row is inflated, so a recycled row keeps the
            // colour of the item it was first built for.
            holder.txtMainlabel.setTextColor(ResourceManager.createSelectorsForTextView(videoItemList.get(position).getTextColor()));

            row.setTag(holder);
        }
        else
        {

            holder = (ListRowHolder)row.getTag();
        }

        // Names are parsed as HTML, so markup such as <b> is rendered rather than shown as text.
        holder.txtMainlabel.setText(Html.fromHtml(videoItemList.get(position).getName()));

        // A null image name hides the view with GONE, freeing its space. Otherwise VISIBLE is
        // restored, since a recycled row may have hidden it, and the file at the images path plus
        // "/" plus the name plus ".png" is decoded at icon_height; for example "arrow" loads
        // .../arrow.png.
        if (videoItemList.get(position).getRightImageName()==null) {
            holder.imgNavigator.setVisibility(View.GONE);
        } else {
            holder.imgNavigator.setVisibility(View.VISIBLE);

            holder.imgNavigator.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getVideoListImagesPath() + "/" + videoItemList.get(position).getRightImageName() + ".png", ctx.getResources().getInteger(R.integer.icon_height)));
        }

        if (videoItemList.get(position).getLeftImageName()==null) {
            holder.imgIcon.setVisibility(View.GONE);
        } else {
            holder.imgIcon.setVisibility(View.VISIBLE);

            holder.imgIcon.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getVideoListImagesPath() + "/" + videoItemList.get(position).getLeftImageName() + ".png", ctx.getResources().getInteger(R.integer.icon_height)));
        }

        ResourceManager.setDrawable(row, ResourceManager.createSelectors(videoItemList.get(position).getBackgroundColor()));

        return row;
    }



    /**
     * Holds the child views found once per inflated row, so later getView calls for that row skip
     * findViewById.
     */
    static class ListRowHolder
    {
        TextView txtMainlabel;
        ImageView imgNavigator;

        ImageView imgIcon;
    }


}
