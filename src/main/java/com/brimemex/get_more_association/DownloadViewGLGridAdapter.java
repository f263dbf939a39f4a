/*
 * Supplies grid cells for either a list of guideline items or a list of tools, each cell showing
 * an icon with a selection overlay on top. The constructor picks the tool grid when no guideline
 * list is given, and whichgrid then drives both getCount and getView. Cells keep their two image
 * views in a ListRowHolder stored in the view tag so recycled cells skip the lookups. Selected
 * entries show the overlay and draw their icon at alpha 120 instead of 255.
 */
package com.brimemex.get_more_association;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.toc_module.DrawableManager;
import com.brimemex.toc_module.ToolDataNode;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.util.ArrayList;

public class DownloadViewGLGridAdapter extends BaseAdapter {


    private Context ctx;
    ArrayList<GuidelineItem> guidlinesDataSet;
    ArrayList<ToolDataNode> toolsDataSet;


    /**
     * Passed on to DrawableManager when the icon for a guideline is looked up.
     */
    String densityFolder;
    // 0 = guideline grid, 1 = tool grid (used when no guideline data is given)
    int whichgrid = 0;

    /**
     * Shared holder taken from Constants; it sets both the overlay image and the guideline icons
     * from the strings DrawableManager returns.
     */
    private BitmapsHolder bitmapsHolder;


    public DownloadViewGLGridAdapter(Context ctx, ArrayList<GuidelineItem> allGuidelineData, ArrayList<ToolDataNode> allToolDataSet, String densityfolder) {
        this.ctx = ctx;
        guidlinesDataSet = allGuidelineData;
        toolsDataSet = allToolDataSet;
        densityFolder = densityfolder;
        if (allGuidelineData == null)
            whichgrid = 1;
        bitmapsHolder = Constants.getBitmapsHolder();
    }

    @Override
    public int getCount() {
        // A whichgrid value other than 0 or 1 leaves the count at 0, giving an empty grid.
        int count = 0;
        switch (whichgrid) {
            case 0:
                count = guidlinesDataSet.size();
                break;
            case 1:
                count = toolsDataSet.size();

            default:
                break;
        }
        return count;
    }

    /**
     * No item objects or ids are exposed; getView reads the data sets by position directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The checked overlay image is the same for every cell, so it is set once when a cell is
        // inflated and kept across reuse.
        if (view == null) {
            LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.ll_download_view_grid_list_item, parent, false);
            ListRowHolder listRowHolder = new ListRowHolder();

            listRowHolder.imgGLIcon = (ImageView) view.findViewById(R.id.imgGridItemImage);
            listRowHolder.imgSelGL = (ImageView) view.findViewById(R.id.imgSelGL);
            String b = DrawableManager.getGuidelineCheckedDrawableBitmap(1, ctx);
            bitmapsHolder.setBitmap(listRowHolder.imgSelGL, b);

            view.setTag(listRowHolder);
        }
        ListRowHolder holder = (ListRowHolder) view.getTag();


        // Clears any dimming left on a recycled cell that last showed a selected entry, before the
        // branch below sets its own alpha.
        holder.imgGLIcon.setAlpha(255);
        switch (whichgrid) {
            case 0:


                String b = DrawableManager.getGuidelineDrawableBitmap(1, guidlinesDataSet.get(position).getGuidelineID(), densityFolder, ctx);
                bitmapsHolder.setBitmapWithoutBound(holder.imgGLIcon, b);
                System.out.println("\n Position=" + position);

                // A selected guideline shows the overlay over an icon dimmed to alpha 120 of 255;
                // otherwise the overlay is set to GONE and the icon drawn fully opaque.
                if (guidlinesDataSet.get(position).isSelected()) {
                    holder.imgSelGL.setVisibility(View.VISIBLE);
                    holder.imgGLIcon.setAlpha(120);
                } else {
                    holder.imgSelGL.setVisibility(View.GONE);
                    holder.imgGLIcon.setAlpha(255);
                }
                break;
            case 1:
                // Tool icons are drawable resource ids, so they are set directly rather than
                // through bitmapsHolder.
                holder.imgGLIcon.setImageResource(toolsDataSet.get(position).toolDrawable);
                if (toolsDataSet.get(position).isselected) {
                    holder.imgSelGL.setVisibility(View.VISIBLE);
                    holder.imgGLIcon.setAlpha(120);
                } else {
                    holder.imgSelGL.setVisibility(View.GONE);
                    holder.imgGLIcon.setAlpha(255);
                }
            default:
                break;
        }

        return view;
    }

    static class ListRowHolder {
        ImageView imgGLIcon, imgSelGL;
    }

}
