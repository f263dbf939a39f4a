/*
 * A LinearLayout that exposes its translation as a fraction of its own width or height, and its
 * layout-parameter width, through getter/setter pairs, so a caller can move or resize it in
 * view-relative units instead of pixels.
 */
package com.brimemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class FractionLinearLayout extends LinearLayout {

	DisplayMetrics matrics;
	public FractionLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrics = getContext().getResources().getDisplayMetrics();
	}
	public FractionLinearLayout(Context context) {
		super(context);
		matrics = getContext().getResources().getDisplayMetrics();
	}
	public FractionLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		matrics = getContext().getResources().getDisplayMetrics();	
	}
	public  float getFractionTranslationX() {
		// Example: a width of 200 and a translation of 50 give 0.25. A zero width, as before the
		// first layout pass, yields Float.MAX_VALUE instead of dividing.
		return getWidth()>0?(super.getTranslationX() / getWidth()):Float.MAX_VALUE;
	}

	public  void setFractionTranslationX(float fraction) {
		int width  = getWidth();
		super.setTranslationX(width>0?(getWidth() *fraction):Float.MAX_VALUE);
	}
	public  float getFractionTranslationY() {
		return getHeight()>0?(super.getTranslationY() / getHeight()):Float.MAX_VALUE;
	}

	public  void setFractionTranslationY(float fraction) {
		int height  = getHeight();
		super.setTranslationY(height>0?(getHeight() *fraction):Float.MAX_VALUE);
	}
	
	public float getAnimWidth(){
			return getLayoutParams().width;	
	}
	public void setAnimWidth(int width){
			// Changing the params alone does not resize the view; requestLayout triggers the pass
			// that applies the new width.
			getLayoutParams().width= width;
			requestLayout();
	}
	
	
}
