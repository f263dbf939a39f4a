/*
 * An adapter that shows one character per row in a TextView in the given color, with a selector
 * background that runs from transparent to color + 100. The text size comes from webViewHeight and
 * the screen density, and getView clamps it to the range 11 to 14.
 */
package com.brimemex.content_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.graphics.ResourceManager;
import com.norvato.bruckmeier.arzneimittel_pocket.R;

public class IndexList extends ArrayAdapter<Character> {

    private int resource;
    private Context context;
    private int color;
    private Character[] alphabets;
    /**
     * Height in pixels that getTextSize divides to get a text size that scales with the list area.
     */
    private int webViewHeight;

    public IndexList(Context context, int textViewResourceId, int color,
            Character[] alphabets, int webViewHeight) {
        super(context, textViewResourceId, alphabets);
        this.context = context;
        this.resource = textViewResourceId;
        this.alphabets = alphabets;
        this.color = color;
        this.webViewHeight = webViewHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resource, parent, false);
            txt = (TextView) convertView.findViewById(R.id.textLabel);
            // The tag caches the TextView, so recycled rows skip findViewById.
            convertView.setTag(txt);
        } else {
            txt = (TextView) convertView.getTag();
        }
        txt.setText(alphabets[position] + "");
        txt.setTextColor(color);
        Drawable draw;
        // Whatever getTextSize yields is clamped: 20 becomes 14 and 9 becomes 11. The default
        // density value of 16 also ends up as 14.
        int size = getTextSize();
        if (size > 14)
            size = 14;
        else if (size < 11)
            size = 11;
        txt.setTextSize(size);

        // Adds 100 to the packed ARGB int, so the pressed shade is an arithmetic change to the
        // color value rather than a named color.
        draw = ResourceManager.createSelectors(new int[] { Color.TRANSPARENT,
                color + 100 });

        ResourceManager.setDrawable(convertView, draw);

        return convertView;
    }

    /**
     * Uses integer division before conversion. With medium, high or extra-high density, a height
     * of 936 gives 936 / 78 = 12. Extra-extra-high density divides by 104 instead. Any other
     * density returns 16 without using the height.
     */
    private int getTextSize() {
        int size = 16, resolution = getContext().getResources()
                .getDisplayMetrics().densityDpi;

        switch (resolution) {
        case DisplayMetrics.DENSITY_MEDIUM:
            size = Constants.getDpValue(webViewHeight / 78);
            break;
        case DisplayMetrics.DENSITY_HIGH:
            size = Constants.getDpValue(webViewHeight / 78);
            break;

        case DisplayMetrics.DENSITY_XHIGH:
            size = Constants.getDpValue(webViewHeight / 78);
            break;

        case DisplayMetrics.DENSITY_XXHIGH:
            size = Constants.getDpValue(webViewHeight / 104);
            break;

        default:
            size = 16;
            break;
        }

        return size;
    }

}
