package com.brimemex.animations;

import android.util.Property;
import android.view.View;

/**
 * Animation property for the horizontal translation as a fraction of the view width.
 */
public class FractionXProperty extends Property<View, Float> {

	public FractionXProperty() {
		super(Float.class, "fractionX");
	}

	/**
	 * A view of width 0 reports fraction 0 instead of dividing by zero.
	 */
	@Override
	public Float get(View object) {
		int width = object.getWidth();
		if (width == 0) {
			return 0f;
		}
		return object.getTranslationX() / width;
	}

	@Override
	public void set(View object, Float value) {
		int width = object.getWidth();
		// Before layout the width is 0, so the view is pushed far off-screen; with width 400 a
		// value of 0.5 gives 200 px.
		float translationX = width > 0 ? width * value : Float.MAX_VALUE;
		object.setTranslationX(translationX);
	}
}
