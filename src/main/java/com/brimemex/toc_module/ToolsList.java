/*
 * Adapter that renders ToolInfo entries as list rows, styled with the level-1 values of a
 * ToolInfoProfile. getView inflates the row layout only when no recycled view is given. It stores
 * the child views in a ListRowHolder set as the row's tag, so later calls only rebind the row.
 * Each row shows the entry's name tree, parsed as HTML and drawn in bold, plus a type-0 navigation
 * button tinted gray and a bottom-border background over the level-1 color. When the TOC design
 * turns on interactive icons, an icon image named after the entry's interactive type is loaded
 * from the cell background images folder.
 */
package com.brimemex.toc_module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.TocDesignBehavior;
import com.brimemex.appbehavior.ToolInfo;
import com.brimemex.content_view.NavigationButton;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

import java.io.File;
import java.util.ArrayList;

public class ToolsList extends ArrayAdapter {
    private final ArrayList<ToolInfo> itools;
    private final Context ctx;
    private final ToolInfoProfile toolInfoProfile;
    private final BitmapsHolder bitmapsHolder;

    public ToolsList(Context context, int layoutResourceId, ArrayList<ToolInfo> itools,
                     ToolInfoProfile li) {
        super(context, layoutResourceId, itools);
        this.ctx = context;
        this.itools = itools;
        this.toolInfoProfile = li;
        // Fetched once here and reused for every row's icon.
        bitmapsHolder = Constants.getBitmapsHolder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is non-null when the list recycles an earlier row; that row's tag already
        // holds its holder.
        View row = convertView;
        ListRowHolder holder = null;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (row == null) {
            row = inflater.inflate(R.layout.tools_first_list_item, parent, false);

            holder = new ListRowHolder();
            holder.txtMainlabel = (TextView) row.findViewById(R.id.txtChapter);
            holder.imgNavigator = (NavigationButton) row.findViewById(R.id.imgNavigator);
            holder.imgTocIcon = (ImageView) row.findViewById(R.id.imgGLTocIcon);
            holder.btnStickerColor = (Button) row.findViewById(R.id.btnStickerColor);

            row.setTag(holder);
        } else {
            holder = (ListRowHolder) row.getTag();
        }

        holder.txtMainlabel.setText(Html.fromHtml(itools.get(position).getNameTree()));
        // Index 1 selects the Bar1 styling, so the profile must hold at least two levels.
        holder.txtMainlabel.setTextColor(toolInfoProfile.textColor[1]);
        holder.txtMainlabel.setTextSize(toolInfoProfile.textSize[1]);
        holder.txtMainlabel.setTypeface(Typeface.create("",Typeface.BOLD));

        holder.imgNavigator.setType(0);
        holder.imgNavigator.setColor(Color.parseColor("#696E75"));

        // Only the fourth entry of the width array is nonzero, set to 2 dp converted to pixels.
        ResourceManager.setDrawable(row,ResourceManager.getBottomBorderDrawable(
                toolInfoProfile.bgColor[1], Color.parseColor("#696E75"), new int[]{0,0,0, Constants.dpToPx(2.0F)}));

        if (TocDesignBehavior.getInstance().isInteractiveIcon()) {
            // The file name is the first character of the icon string plus ".png", so "Xyz" maps
            // to "X.png". An empty icon string makes substring throw.
            bitmapsHolder.setBitmapWithoutBound(holder.imgTocIcon,
                    Constants.getTocCellBackgroundImagesPath() + File.separator + itools.get(position).getInteractiveTypeIcon().substring(0, 1) + ".png");
        }

        return row;

    }

    /**
     * Holds a row's child views so that findViewById runs only when the row is first inflated.
     */
    static class ListRowHolder {
        NavigationButton imgNavigator;
        TextView txtChaptername;
        TextView txtMainlabel;
        Button btnStickerColor;
        ImageView imgTocIcon;
    }

}
