/*
 * Feeds a Spinner from a fixed String array. getView inflates viewLayout for the closed Spinner
 * and applies the ButtonBehavior on every call, while getDropDownView inflates dropdownResource
 * without it. Both methods keep the txtContent TextView as the view tag for reuse.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.brimemex.viewBehavior.ButtonBehavior;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class DropDownAdapter implements SpinnerAdapter {
    private Context context;
    private String[] list;
    private int viewLayout, dropdownResource;

    /**
     * Applied to every closed-Spinner view, whether new or recycled, so restyling never depends on
     * inflation.
     */
    private ButtonBehavior listItemBehavior;

    public DropDownAdapter(Context context, String[] list, int viewLayout, int dropdownResource, ButtonBehavior listItemBehavior) {
        super();
        this.context = context;
        this.list = list;
        this.viewLayout = viewLayout;
        this.dropdownResource = dropdownResource;

        this.listItemBehavior = listItemBehavior;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public String getItem(int position) {
        return list[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtContent;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Both layouts must contain a TextView with id txtContent, because the tag holds only
            // that view.
            convertView = inflater.inflate(viewLayout, parent, false);
            txtContent = (TextView)convertView.findViewById(R.id.txtContent);

            convertView.setTag(txtContent);
        } else {
            txtContent = (TextView)convertView.getTag();
        }

        txtContent.setText(getItem(position));
        // Runs after the text is set, so the behaviour sees the current item.
        listItemBehavior.apply(convertView);

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return (list == null || list.length == 0);
    }

    /**
     * Observers are not stored, so the adapter never reports data changes. Changes to the array
     * show only when views are next requested.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * Every item gets id 0, which matches hasStableIds returning false.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView txtContent;

        if (convertView == null) {
            // Dropdown rows use their own layout and skip the ButtonBehavior, so they keep the
            // layout's styling.
            convertView = inflater.inflate(dropdownResource, parent, false);
            txtContent = (TextView)convertView.findViewById(R.id.txtContent);

            convertView.setTag(txtContent);
        } else {
            txtContent = (TextView)convertView.getTag();
        }

        txtContent.setText(getItem(position));

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * One view type; a Spinner refuses any other count.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
