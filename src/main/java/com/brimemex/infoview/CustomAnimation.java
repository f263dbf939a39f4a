/*
 * Each factory builds a fresh animation through slide, so the incoming and outgoing views never
 * share one instance; only the horizontal start and end differ.
 */
package com.brimemex.infoview;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Horizontal slide animations for paging a ViewAnimator by one parent width, as the user guide
 * does: to the next page the new view comes in from the right and the old one leaves to the left,
 * and back the other way round.
 */
public class CustomAnimation {

	/**
	 * Every slide, in or out, takes 300 ms, so the two views move in step.
	 */
	private static final long DURATION = 300;

	public static Animation infromRightAnimation() {
		return slide(1.0f, 0.0f);
	}

	public static Animation outtoLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	public static Animation infromLeftAnimation() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation outtoRightAnimation() {
		return slide(0.0f, 1.0f);
	}

	/**
	 * Moves along x from fromX to toX parent widths.
	 */
	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(DURATION);
		// AccelerateInterpolator starts slowly and speeds up toward the end.
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
}
