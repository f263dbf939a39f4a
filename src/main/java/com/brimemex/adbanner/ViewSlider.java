/*
 * A Gallery set up so that banners sit edge to edge at full opacity. Selection changes go through
 * one OnItemSelectedListener to the optional SlideChangeListener. Flings and setCurrentItem both
 * move the selection and ignore positions outside the adapter.
 */
package com.brimemex.adbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Shows the banners of its adapter one at a time, each as wide as the slider; a fling slides to
 * the next or previous banner, and every change of the shown banner is reported to the
 * SlideChangeListener.
 */
@SuppressWarnings("deprecation")
public class ViewSlider extends Gallery {

	private SlideChangeListener slideChangeListener;

	public ViewSlider(Context context) {
		super(context);
		init();
	}

	public ViewSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// No gap between banners, and neighbours are not dimmed.
		setSpacing(0);
		setUnselectedAlpha(1f);
		// Selection callbacks fire only once a fling has settled, so the listener is not told
		// about every banner that passes by.
		setCallbackDuringFling(false);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Changes made before a listener is set are not reported to anyone.
				if (slideChangeListener != null)
					slideChangeListener.onSlideChangeListener(position, view);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setSlideChangeListener(SlideChangeListener slideChangeListener) {
		this.slideChangeListener = slideChangeListener;
	}

	public void setCurrentItem(int position) {
		// Out-of-range positions are ignored; with an empty adapter (count 0) every call does
		// nothing.
		if (position >= 0 && position < getCount())
			setSelection(position);
	}

	public int getCurrentItem() {
		return getSelectedItemPosition();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// one banner per fling, in the fling's direction
		int position = getSelectedItemPosition() + (velocityX > 0 ? -1 : 1);
		// With velocityX > 0 (a rightward fling), the target is the previous banner. At position 0
		// that gives -1, which is dropped, so the slider stays put.
		if (position >= 0 && position < getCount())
			setSelection(position, true);
		// super.onFling is never called, so the Gallery's own momentum scroll never runs and the
		// move is exactly one banner. Returning true marks the fling as handled.
		return true;
	}
}
