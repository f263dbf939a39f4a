/*
 * Applies text, size, colour and a font style to an Android TextView from string settings. The
 * text is parsed as HTML, the size as a float and the colour with Color.parseColor, which throws
 * on an unrecognised colour.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.widget.TextView;

public class NewsSetBehaviour {


	/**
	 * To set attributes to TextView
	 */
	public static void setTextViewBehaviour(TextView mTextView,
			String textData, String style, String fontFamily,
			String textSize, String textColor) {

		mTextView.setText(Html.fromHtml(textData));
		float txtSize = Float.parseFloat(textSize);
		mTextView.setTextSize(txtSize);
		int intColor = Color.parseColor(textColor);
		mTextView.setTextColor(intColor);

		// Case is ignored; any other style, such as "regular", falls back to NORMAL in the given
		// family.
		if (style.equalsIgnoreCase("bold")) {
			Typeface bold = Typeface.create(fontFamily, Typeface.BOLD);
			mTextView.setTypeface(bold);
		} else if (style.equalsIgnoreCase("italic")) {
			Typeface italic = Typeface.create(fontFamily, Typeface.ITALIC);
			mTextView.setTypeface(italic);
		}else{
			Typeface normal = Typeface.create(fontFamily, Typeface.NORMAL);
			mTextView.setTypeface(normal);
		}

	}

}
