/*
 * Supplies string rows to a spinner, inflating the same item layout for the closed view and the
 * drop-down list. Both methods reuse a recycled row and find its label through a Holder stored as
 * the view tag. Only drop-down rows also get the background built from the color array by
 * ResourceManager.
 */
package com.brimemex.user_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brimemex.graphics.ResourceManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class DropDownSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Colors passed to ResourceManager.setDrawable for every drop-down row; all rows share the
     * same array.
     */
    int[] itemBgColor;

    public DropDownSpinnerAdapter(Context context, String[] objects, int[] itemBgColor) {
        super(context, R.layout.layout_user_profile_spinner_item, objects);
        this.itemBgColor = itemBgColor;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_user_profile_spinner_item, parent, false);
            holder = new Holder();
            holder.label = (TextView) convertView.findViewById(R.id.textTitle);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Applied on every call, including recycled rows, so each drop-down row gets this
        // background.
        ResourceManager.setDrawable(convertView, itemBgColor);
        holder.label.setText(getItem(position));
        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_user_profile_spinner_item, parent, false);
            holder = new Holder();
            holder.label = (TextView) convertView.findViewById(R.id.textTitle);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The closed spinner view gets only the item text, with no extra background.
        holder.label.setText(getItem(position));
        return convertView;
    }

    class Holder {
        public TextView label;
    }
}
