/*
 * Animates a swap between two views, either as a two-stage turn about the vertical axis or as both
 * views sliding sideways across the screen at once. The flip methods are static and chain the
 * outgoing and incoming rotations in one AnimatorSet, so the second view starts turning only after
 * the first has reached edge-on. The slide methods need an instance, because they use the screen
 * width read from the Display in the constructor as the travel distance. Listeners on the
 * animators set alpha and visibility as the animations run, leaving the outgoing view GONE when
 * they end.
 */
package com.brimemex.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brimemex.utils.io.BitmapsManager;

/**
 * Flip and slide animations between two views.
 * The flip animations rotate the first view out and then rotate the second view in,
 * setting the first view to View.GONE once it has turned away.
 * prepareFlipOutView gives a view a bitmap copy of another view as background.
 */

public class AnimationManager {

	/**
	 * Screen width in pixels, read once at construction; nothing here updates it if the display
	 * size changes later.
	 */
	private int screenWidth;

	public AnimationManager(Display display) {
		Point screenSize = new Point();
		display.getSize(screenSize);
		screenWidth = screenSize.x;
	}

	/**
	 * Turns setToGONE from 0 to 90 degrees, then setToVISIBLE from -90 to 0, each taking duration
	 * ms, so the whole flip lasts twice duration (300 gives 600 ms).
	 */
	public static void doRightflipAnimation(final View setToGONE,
			final View setToVISIBLE, int duration) {
		// Places both views at the parent's left edge, clearing any offset left by an earlier
		// slide, so they turn in place.
		setToGONE.setX(0);
		setToVISIBLE.setX(0);
		ObjectAnimator oa1 = ObjectAnimator
				.ofFloat(setToGONE, "rotationY", 0F, 90F);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(setToVISIBLE, "rotationY",
				-90F, 0F);
		oa2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				// Runs only after the first half has ended, and restores the alpha that the first
				// animator's start listener set to zero.
				setToVISIBLE.setAlpha(1F);
				setToVISIBLE.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		oa1.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				setToGONE.setAlpha(1F);
				setToGONE.setVisibility(View.VISIBLE);
				// Keeps the incoming view invisible while the first view turns away, so it cannot
				// show through at its current rotation before its own animator starts.
				setToVISIBLE.setAlpha(0F);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The view leaves the layout once it is edge-on, and its rotationY stays at 90.
				setToGONE.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		oa2.setDuration(duration);
		oa1.setDuration(duration);
		oa2.setInterpolator(new AccelerateDecelerateInterpolator());
		oa1.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimatorSet animSet = new AnimatorSet();
		// Sequences the two halves; playing them together would show both views turning at the
		// same time.
		animSet.play(oa1).before(oa2);
		animSet.start();
	}

	/**
	 * Mirrors the right flip: the outgoing view turns to -90 and the incoming view comes in from
	 * 90, so the turn goes the other way.
	 */
	public static void doLeftflipAnimation(final View setToGONE,
			final View setToVISIBLE, int duration) {
		setToGONE.setX(0);
		setToVISIBLE.setX(0);
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(setToGONE, "rotationY", 0F,
				-90F);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(setToVISIBLE, "rotationY",
				90F, 0F);
		oa2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				setToVISIBLE.setAlpha(1F);
				setToVISIBLE.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		oa1.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				setToGONE.setAlpha(1F);
				setToGONE.setVisibility(View.VISIBLE);
				setToVISIBLE.setAlpha(0F);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				setToGONE.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		oa2.setDuration(duration);
		oa1.setDuration(duration);
		oa2.setInterpolator(new AccelerateDecelerateInterpolator());
		oa1.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(oa1).before(oa2);
		animSet.start();
	}

	/**
	 * Slides fadeOut out to the left and fadeIn in from the right.
	 * 
	 * @param fadeOut
	 * @param fadeIn
	 * @param duration
	 * @param fading
	 */
	public void slideLeft(final View fadeOut, final View fadeIn, int duration,
			boolean fading) {
		// The incoming view stays transparent until inSet's start listener makes it visible.
		fadeIn.setAlpha(0F);
		AnimatorSet outsetSet = new AnimatorSet();
		AnimatorSet inSet = new AnimatorSet();
		// Only the outgoing view's position is reset here; the incoming view's translation is set
		// by its own animator.
		fadeOut.setX(0F);

		// Moves fadeOut one full screen width to the left, e.g. translationX 0 to -1080 on a
		// 1080-pixel screen, while fadeIn goes from 1080 to 0 over the same duration.
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(fadeOut, "translationX",
				0, -screenWidth);

		ObjectAnimator oa2 = ObjectAnimator.ofFloat(fadeIn, "translationX",
				screenWidth, 0);

		oa2.setDuration(duration);
		oa1.setDuration(duration);
		// With fading, each view's alpha also moves between 1 and 0.3 over the same duration, in
		// parallel with its slide.
		if (fading) {
			ObjectAnimator oa3 = ObjectAnimator.ofFloat(fadeOut, "alpha", 1F,
					0.3F);
			ObjectAnimator oa4 = ObjectAnimator.ofFloat(fadeIn, "alpha", 0.3F,
					1F);
			oa3.setDuration(duration);
			oa4.setDuration(duration);
			outsetSet.play(oa1).with(oa3);
			inSet.play(oa2).with(oa4);
			fadeOut.setAlpha(0F);
		} else {
			outsetSet.play(oa1);
			inSet.play(oa2);
		}
		outsetSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				fadeOut.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
				fadeOut.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Ends transparent and GONE so the view no longer takes layout space; cancelling
				// does the same.
				fadeOut.setAlpha(0F);

				fadeOut.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
				fadeOut.setAlpha(0F);
				fadeOut.setVisibility(View.GONE);
			}
		});

		inSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				// Without fading the view is fully opaque for the whole slide; with fading the
				// alpha animator then drives it up from 0.3.
				fadeIn.setAlpha(1F);

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		// The two sets run independently but start together, so both views move side by side.
		outsetSet.start();
		inSet.start();
	}

	/**
	 * Mirrors slideLeft: fadeOut travels to +screenWidth and fadeIn enters from -screenWidth.
	 */
	public void slideRight(final View fadeOut, final View fadeIn, int duration,
			boolean fading) {
		fadeIn.setAlpha(0F);
		AnimatorSet outsetSet = new AnimatorSet();
		AnimatorSet inSet = new AnimatorSet();
		fadeOut.setX(0F);

		ObjectAnimator oa1 = ObjectAnimator.ofFloat(fadeOut, "translationX",
				0F, screenWidth);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(fadeIn, "translationX",
				-screenWidth, 0F);
		oa2.setDuration(duration);
		oa1.setDuration(duration);
		if (fading) {
			ObjectAnimator oa3 = ObjectAnimator.ofFloat(fadeOut, "alpha", 1F,
					0.3F);
			ObjectAnimator oa4 = ObjectAnimator.ofFloat(fadeIn, "alpha", 0.3F,
					1F);
			oa3.setDuration(duration);
			oa4.setDuration(duration);
			outsetSet.play(oa1).with(oa3);
			inSet.play(oa2).with(oa4);
			fadeOut.setAlpha(0F);
		} else {
			outsetSet.play(oa1);
			inSet.play(oa2);
		}

		outsetSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				fadeOut.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
				fadeOut.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				fadeOut.setAlpha(0F);

				fadeOut.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
				fadeOut.setAlpha(0F);
				fadeOut.setVisibility(View.GONE);
			}
		});

		inSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				fadeIn.setAlpha(1F);

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		outsetSet.start();
		inSet.start();
	}

	/**
	 * Draws the first view into a bitmap through BitmapsManager and sets it as the background of
	 * the second view, which is made VISIBLE and returned.
	 */
	public static View prepareFlipOutView(Resources resources,
			View fromThisViewYouDrawTheBitmap,
			View whichIsTheToAnimateAndNeedsTheBitmap) {
		Bitmap bmp = BitmapsManager
				.createBitmap(fromThisViewYouDrawTheBitmap);
		whichIsTheToAnimateAndNeedsTheBitmap.setVisibility(View.VISIBLE);
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			whichIsTheToAnimateAndNeedsTheBitmap
					.setBackgroundDrawable(new BitmapDrawable(resources, bmp));
		} else {
			whichIsTheToAnimateAndNeedsTheBitmap.setBackground(new BitmapDrawable(resources,
					bmp));
		}
		return whichIsTheToAnimateAndNeedsTheBitmap;
	}
}
