/*
 * Draws a black rectangle-shaped box with white, centred text over the current activity's content,
 * at 0.7 alpha. The first show() builds the box and attaches it, and later calls only set the text
 * and make it visible again. dismiss() sets it to GONE but leaves it attached, so the same view is
 * reused on the next show().
 */
package com.brimemex.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.graphics.ResourceManager;

public class FlavouredToast extends RelativeLayout
{

	private TextView textView;

	private Activity context;

	private boolean initialized;

	public FlavouredToast(Activity context)
	{
		super(context);
		this.context = context;
		init();
	}

	private void init()
	{
		textView=new TextView(context);
	}

	private void make()
	{
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		// A 5dp margin converted to pixels, e.g. 10 px at a display density of 2.0.
		int margin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		params.setMargins(margin, margin, margin, margin);
		addView(textView, params);

		Drawable bg=ResourceManager.createRectangleShape(new int[]
			{Color.parseColor("#000000")}, null, 15);

		ResourceManager.setDrawable(this, bg);

		setAlpha(0.7f);

		// The box is added to the last child of the content view, not to the content view itself,
		// so that child must be a ViewGroup or the cast fails.
		ViewGroup container=(ViewGroup)context.findViewById(android.R.id.content);

		LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LayoutParams params2=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(CENTER_IN_PARENT);
		// The width is the screen width minus 100 pixels, e.g. 980 px on a screen 1080 px wide.
		params2.width=context.getResources().getDisplayMetrics().widthPixels-100;

		setGravity(Gravity.CENTER);

		((ViewGroup)container.getChildAt(container.getChildCount()-1)).addView(this,params2);
		bringToFront();

		textView.setTextColor(Color.WHITE);

		initialized=true;

	}

	/**
	 * The size is in raw pixels, not scaled units, so it does not follow the user's font scale.
	 */
	public void setTextSize(int px)
	{
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void show(String text)
	{
		textView.setText(text);
		// make() must run only once because it adds this view to a parent, and adding a view that
		// already has a parent throws.
		if(!initialized)
		{
			make();
			setVisibility(VISIBLE);
		}
		else
		{
			setVisibility(VISIBLE);
		}
	}

	public void setTextGravity(int gravity)
	{
		textView.setGravity(gravity);
	}

	public void dismiss()
	{
		setVisibility(GONE);
	}

}
