/*
 * Applies text, size, color and typeface to an Android TextView from string settings. The text is
 * parsed as HTML, the size as a float, and the color with Color.parseColor. The style is chosen
 * case-insensitively as bold or italic, or normal otherwise.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class CalendarTextSetBehaviour {

    public static void setTextViewBehaviour(TextView textView, String textString, String fontStyle,
                                      String fontFamily, String textSize, String textColor){
        Spanned textSpan = Html.fromHtml(textString);
        textView.setText(textSpan);

        // An unparsable size or color throws here, after the text has already been set.
        textView.setTextSize(Float.parseFloat(textSize));
        textView.setTextColor(Color.parseColor(textColor));
        // A null fontStyle throws NullPointerException. Any value other than bold or italic falls
        // through to normal.
        if (fontStyle.equalsIgnoreCase("bold")) {
            textView.setTypeface(Typeface.create(fontFamily, Typeface.BOLD));
        }else if (fontStyle.equalsIgnoreCase("italic")){
            textView.setTypeface(Typeface.create(fontFamily, Typeface.ITALIC));
        }else {
            textView.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }

    }
}
