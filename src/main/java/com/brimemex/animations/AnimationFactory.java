/*
 * Installs two FlipAnimation halves on the ViewAnimator and then calls showNext. The outgoing
 * child turns from 0 to 90 degrees. The incoming child starts one half later and turns from -90 to
 * 0 degrees, so the whole flip takes 600 ms.
 */
package com.brimemex.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Flips a ViewAnimator to its next child like a card: the shown child turns away about its
 * vertical centre line to edge-on, then the next child turns in from the other edge.
 */
public class AnimationFactory {

	public enum FlipDirection {
		LEFT_RIGHT
	}

	/**
	 * Duration of each half of the flip in ms.
	 */
	private static final long FLIP_DURATION = 300;

	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
		// The accelerating interpolator makes the old child speed up as it approaches edge-on.
		Animation out = new FlipAnimation(0, 90);
		out.setDuration(FLIP_DURATION);
		out.setInterpolator(new AccelerateInterpolator());
		// The incoming child waits edge-on (fill before) until the outgoing one has turned away.
		Animation in = new FlipAnimation(-90, 0);
		in.setDuration(FLIP_DURATION);
		// The start offset equals the duration, so the second half begins exactly when the first
		// half ends.
		in.setStartOffset(FLIP_DURATION);
		in.setInterpolator(new DecelerateInterpolator());
		// Both animations must be set before showNext, because the ViewAnimator applies them when
		// it changes the displayed child.
		viewAnimator.setOutAnimation(out);
		viewAnimator.setInAnimation(in);
		viewAnimator.showNext();
	}

	/**
	 * Turns a view about its vertical centre line from fromDegrees to toDegrees.
	 */
	private static class FlipAnimation extends Animation {

		private final float fromDegrees;
		private final float toDegrees;
		private final Camera camera = new Camera();
		private float centerX;
		private float centerY;

		FlipAnimation(float fromDegrees, float toDegrees) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The pivot comes from the view's own size. initialize runs before any
			// applyTransformation call, so the pivot is ready for every frame.
			centerX = width / 2f;
			centerY = height / 2f;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear in time: for the outgoing half, interpolatedTime 0.5 gives 45 degrees.
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			// save and restore stop rotations from building up in the one Camera that is reused
			// for every frame.
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// The Camera rotates about the origin (the top-left corner). Shifting by minus the
			// centre first and back afterwards turns the view about its centre; for example, width
			// 200 gives a shift of 100.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
