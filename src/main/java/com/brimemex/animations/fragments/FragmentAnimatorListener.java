/*
 * Adapts Animator.AnimatorListener by giving empty start and repeat callbacks. onAnimationEnd and
 * onAnimationCancel stay abstract, so every subclass must implement them.
 */
package com.brimemex.animations.fragments;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

/**
 * AnimatorListener for sliding fragments and rows: users override onAnimationEnd and
 * onAnimationCancel; start and repeat need nothing.
 */
public abstract class FragmentAnimatorListener implements AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
