/*
 * Shows one full-size ImageView and animates its visibility changes through the view's own
 * LayoutTransition. The transition is installed at construction, but the image and both animators
 * are built only when the view is attached to a window, so the drawable, both callbacks and the
 * duration must be set before that. Making the image VISIBLE runs the appearing animator, which
 * moves fractionTranslationX from 1 to 0 and calls the start callback. Making it GONE runs the
 * disappearing animator, which moves the value from 0 to 1.1 and calls the end callback.
 */
package com.brimemex.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.dialog.Callback;
import com.brimemex.graphics.ResourceManager;

/**
 * Shows a splash image that slides in and out through the layout transition of this view.
 */
public class SplashScreenView extends FractionLinearLayout {

  // input
  private Drawable splashImageDrawable;

  // init
  private LayoutTransition transition;
  private ImageView splash;
  /**
   * The appearing animator calls this directly when it starts, with no null check, so it must be
   * set before the image is shown.
   */
  private Callback animationStartListener;
  private Callback animationEndListener;
  /**
   * Only make() reads this, so a value set after attachment does not reach animators that are
   * already built.
   */
  private int animationDuration;

  // state
  private boolean visible;

  public SplashScreenView(Context context) {
    super(context);
    init();
  }

  private void init() {
    setLayoutTransition(transition = new LayoutTransition());
  }

  /**
   * Each call adds a new ImageView, reassigns splash, and replaces both animators in the
   * transition.
   */
  private void make() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    splash = new ImageView(getContext());
    ResourceManager.setDrawable(splash, this.splashImageDrawable);
    addView(splash, params);

    // A null target lets LayoutTransition bind the animator to each appearing or disappearing child; the value runs
    // from 1 to 0 across the property "fractionTranslationX".
    ObjectAnimator appearingAnimator = ObjectAnimator.ofFloat(null, "fractionTranslationX", 1, 0).setDuration(animationDuration);
    appearingAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animator) {
        animationStartListener.callback();
        super.onAnimationStart(animator);
      }
    });
    // Ending at 1.1 rather than 1 carries the slide-out slightly past the point where the
    // appearing slide begins.
    ObjectAnimator disappearingAnimator = ObjectAnimator.ofFloat(null, "fractionTranslationX", 0, 1.1f).setDuration(animationDuration);
    disappearingAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animator) {
        animationEndListener.callback();
        super.onAnimationEnd(animator);
      }
    });
    transition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);
    transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator);
  }

  /**
   * Because the build waits until attachment, setters called after construction still shape the
   * image and the animators.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    make();
  }

  /**
   * Changing visibility here triggers the APPEARING animator and its start callback, and the flag
   * makes a second call do nothing.
   */
  private void showSplash() {
    if (visible) return;
    splash.setVisibility(View.VISIBLE);
    visible = true;
  }

  /**
   * Setting GONE triggers the DISAPPEARING animator, and the end callback fires once it finishes.
   */
  private void hideSplash() {
    if (visible) {
      splash.setVisibility(View.GONE);
      visible = false;
    }
  }

  private void triggerSplash() {
    if (visible) hideSplash();
    else showSplash();
  }

  public Drawable getSplashImageDrawable() {
    return splashImageDrawable;
  }

  public Callback getAnimationStartListener() {
    return animationStartListener;
  }

  public Callback getAnimationEndListener() {
    return animationEndListener;
  }

  public int getAnimationDuration() {
    return animationDuration;
  }

  public void setSplashImageDrawable(Drawable splashImageDrawable) {
    this.splashImageDrawable = splashImageDrawable;
  }

  public void setAnimationStartListener(Callback animationStartListener) {
    this.animationStartListener = animationStartListener;
  }

  public void setAnimationEndListener(Callback animationEndListener) {
    this.animationEndListener = animationEndListener;
  }

  public void setAnimationDuration(int animationDuration) {
    this.animationDuration = animationDuration;
  }
}
