/*
 * Binds each subject area item to a row in the popup list. Each row shows the item's name, a
 * selected or unselected icon loaded from the popup image folder, and a background drawn in code.
 * All styling comes from the SubjectAreaPopupViewBehavior passed in. The adapter keeps no
 * selection state of its own: it reads each item's selected flag on every getView call, so callers
 * change the flags and then call notifyDataSetChanged to repaint.
 */
package com.brimemex.subject_area_popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SubjectAreaPopupViewBehavior;
import com.brimemex.utils.io.BitmapsManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.brimemex.infoview.TemporaryDataManager;

import java.util.ArrayList;

public class SubjectAreaListAdapter  extends ArrayAdapter {

    private Context ctx;
    SubjectAreaPopupViewBehavior subjectAreaBehaviour;
    private ArrayList<SubjectAreaItem> subjectAreaNameList;
    private TemporaryDataManager tempdataManager;


    public SubjectAreaListAdapter(Context context, int textViewResourceId,SubjectAreaPopupViewBehavior subjectAreaBehaviour) {
        super(context, textViewResourceId, subjectAreaBehaviour.getSubjectAreaItemlist());
        this.ctx = context;
        this.subjectAreaBehaviour = subjectAreaBehaviour;
        subjectAreaNameList = subjectAreaBehaviour.getSubjectAreaItemlist();

        // Building the adapter also writes -1 under "subject_area" in a TemporaryDataManager that
        // is connected just before the write and closed just after it, so each new list starts
        // with that stored value cleared.
        tempdataManager = new TemporaryDataManager(ctx);
        tempdataManager.connectDB();
        tempdataManager.setInt("subject_area", -1);
        tempdataManager.closeDB();
    }

    /**
     * Recycled rows are reused through the ListRowHolder kept in the view tag, so findViewById
     * runs only when a row is first inflated. Text, icon and background are all set again on every
     * call, because a recycled row still shows the previous item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //give each list row , a holder reference object

        ListRowHolder holder;

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //check if its an existing row
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_area_popup_list_item, parent, false);

            holder = new ListRowHolder();

            holder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
            holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
            holder.rlImpressum = (RelativeLayout) convertView.findViewById(R.id.rlImpressum);

            convertView.setTag(holder);
        } else {
            holder = (ListRowHolder) convertView.getTag();
        }


        holder.txtMainlabel.setText(subjectAreaNameList.get(position).getName());

        subjectAreaBehaviour.getListItemTextBehaviour().apply(holder.txtMainlabel);

        if (subjectAreaNameList.get(position).isSelected()) {
            holder.imgNavigator.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getSubjectAreaPopupViewImagesPath()+"/"+subjectAreaBehaviour.getSlectedImageName()+".png", ctx.getResources().getInteger(R.integer.icon_height)));
            // A selected row uses the second background color when the behaviour supplies two or
            // more colors, otherwise the first. With colors {A, B} the selected row gets B and the
            // others get A; with {A} every row gets A.
            if(subjectAreaBehaviour.getListItemBgColor().length>1) {
                holder.rlImpressum.setBackground(getShape(subjectAreaBehaviour.getListItemBgColor()[1],subjectAreaBehaviour.isroundedCornerListItem()));
            } else {
                holder.rlImpressum.setBackground(getShape(subjectAreaBehaviour.getListItemBgColor()[0],subjectAreaBehaviour.isroundedCornerListItem()));
            }

        } else {

            holder.imgNavigator.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getSubjectAreaPopupViewImagesPath()+"/"+subjectAreaBehaviour.getUnSelectedImageName()+".png", ctx.getResources().getInteger(R.integer.icon_height)));

            holder.rlImpressum.setBackground(getShape(subjectAreaBehaviour.getListItemBgColor()[0],subjectAreaBehaviour.isroundedCornerListItem()));
        }
        return convertView;
    }

    /**
     * Builds a linear gradient whose three stops are the same color, so it paints as a solid fill
     * and the gradient center set below has no visible effect. The eight radii are x/y pairs for
     * the four corners: 15 each when rounded, 0 otherwise.
     */
    private Drawable getShape(int color,boolean isRounded){
        final int startColor = color;
        final int middleColor = color;
        final int endColor = color;

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] {startColor,
                        middleColor,
                        endColor, });
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if(isRounded) {
            float[] radius = new float[]{15, 15, 15, 15, 15, 15, 15, 15};
            gd.setCornerRadii(radius);
        } else {
            float[] radius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            gd.setCornerRadii(radius);
        }
        gd.setGradientCenter(0f, 0.45f);
        return gd;
    }

    /**
     * Caches one row's three child views so getView can rebind a recycled row without searching
     * its view hierarchy again.
     */
    static class ListRowHolder {
        TextView txtMainlabel;
        ImageView imgNavigator;
        RelativeLayout rlImpressum;
    }
}
