/*
 * Static helpers that compose Android drawables: fills come from createGradientDrawable,
 * rectangles add corner radii and a stroke through DrawableGradient, selectors pair drawables or
 * colours with view states, and border drawables stack two colour layers.
 */
package com.brimemex.graphics;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

/**
 * Builds the backgrounds and colour selectors of the configurable views. A colour array of one
 * colour gives a plain colour, of more a top-to-bottom gradient; null gives no fill. A stroke is
 * {width, colour} or null; sizes are in pixels.
 */
public class ResourceManager {

	/**
	 * setBackground exists from API 16 on; older devices need the deprecated
	 * setBackgroundDrawable.
	 */
	public static <E extends View> void setDrawable(E view, Drawable drawable) {
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	public static void setDrawable(View view, int[] colors) {
		setDrawable(view, createGradientDrawable(colors));
	}

	public static DrawableGradient createGradientDrawable(int[] colors) {
		DrawableGradient gradient = new DrawableGradient(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// With one colour, setColor makes the drawable a solid fill rather than a gradient over a
		// single entry; null and longer arrays go to the constructor as they are.
		if (colors != null && colors.length == 1) {
			gradient.setColor(colors[0]);
		}
		return gradient;
	}

	public static Drawable createRectangleShape(int[] bgColors, int[] stroke, int cornerRadius) {
		return createRectangleShape(bgColors, stroke, new int[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius });
	}

	/**
	 * cornerRadii holds the top-left, top-right, bottom-right and bottom-left radius; null gives
	 * square corners.
	 */
	public static Drawable createRectangleShape(int[] bgColors, int[] stroke, int[] cornerRadii) {
		// Missing entries stay 0 and entries past the fourth are ignored, so {8, 8} rounds only
		// the top-left and top-right corners.
		float[] radii = new float[4];
		for (int i = 0; cornerRadii != null && i < radii.length && i < cornerRadii.length; i++) {
			radii[i] = cornerRadii[i];
		}
		// Without a stroke, width 0 and a transparent colour are passed, so no border shows.
		return createGradientDrawable(bgColors).setRectangularshape(radii,
				DrawableGradient.LINEAR_GRADIENT, 0, stroke == null ? 0 : stroke[0],
				stroke == null ? Color.TRANSPARENT : stroke[1], 0);
	}

	/**
	 * A white field, as the search bars have.
	 */
	public static Drawable createSearchBarRectangleShape(int[] stroke, int[] cornerRadii) {
		return createRectangleShape(new int[] { Color.WHITE }, stroke, cornerRadii);
	}

	public static StateListDrawable createSelectors(Drawable normal, Drawable pressed) {
		return (StateListDrawable) new DrawableSelector(null).createSelectors(normal, pressed, null);
	}

	/**
	 * colors holds the normal colour and, if given, the pressed one.
	 */
	public static Drawable createSelectors(int[] colors) {
		// An empty array throws; with one colour null is passed as the pressed drawable.
		return createSelectors(new ColorDrawable(colors[0]), colors.length > 1 ? new ColorDrawable(colors[1]) : null);
	}

	/**
	 * colors holds the normal text colour and, if given, the pressed one.
	 */
	public static ColorStateList createSelectorsForTextView(int[] colors) {
		// For {normal, pressed} the pressed colour is passed first and the normal one second; with
		// one colour index 0 is passed for both.
		return new DrawableSelector(colors).createTextColorSelector(colors[colors.length > 1 ? 1 : 0], colors[0]);
	}

	/**
	 * A null text colour stands for black.
	 */
	public static ColorStateList createColorStateListDrawable(Integer textColor, Integer disabledTextColor) {
		// The disabled entry comes first because ColorStateList takes the first matching entry and
		// the empty set matches every state.
		return new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, {} },
				new int[] { disabledTextColor, textColor != null ? textColor : Color.BLACK });
	}

	public static Drawable createCheckBoxSelectors(Drawable unchecked, Drawable checked) {
		// Checked is listed before the empty set for the same first-match reason.
		return createSelectorsWithStates(new int[][] { { android.R.attr.state_checked }, {} },
				new Drawable[] { checked, unchecked });
	}

	/**
	 * The first entry whose states match is shown, so the most general comes last.
	 */
	public static Drawable createSelectorsWithStates(int[][] states, Drawable[] drawables) {
		StateListDrawable selector = new StateListDrawable();
		// states and drawables are paired by index, so drawables must be at least as long as
		// states.
		for (int i = 0; i < states.length; i++) {
			selector.addState(states[i], drawables[i]);
		}
		return selector;
	}

	/**
	 * The background colour inset by strokeWidths (left, top, right, bottom) over the stroke
	 * colour, so the stroke shows as a border on those sides.
	 */
	public static LayerDrawable getBottomBorderDrawable(int bgColor, int strokeColor, int[] strokeWidths) {
		// Layer 0, the stroke colour, fills the whole bounds and layer 1 is inset over it; {0, 0,
		// 0, 3} leaves a 3 pixel stroke strip along the bottom only.
		LayerDrawable border = new LayerDrawable(new Drawable[] { new ColorDrawable(strokeColor), new ColorDrawable(bgColor) });
		border.setLayerInset(1, strokeWidths[0], strokeWidths[1], strokeWidths[2], strokeWidths[3]);
		return border;
	}

	/**
	 * A 3 dp bottom border.
	 */
	public static Drawable getBottomThikDrawable(int bgColor, int strokeColor) {
		return getBottomBorderDrawable(bgColor, strokeColor, new int[] { 0, 0, 0, dpToPx(3) });
	}

	/**
	 * A 1 dp bottom border.
	 */
	public static Drawable getBottomThinDrawable(int bgColor, int strokeColor) {
		return getBottomBorderDrawable(bgColor, strokeColor, new int[] { 0, 0, 0, dpToPx(1) });
	}

	private static int dpToPx(int dp) {
		// Uses the system display metrics, so no Context is needed; the cast truncates, e.g. 3 dp
		// at density 1.5 gives 4.5 and then 4 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}
}
