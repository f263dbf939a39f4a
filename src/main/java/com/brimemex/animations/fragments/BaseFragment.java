package com.brimemex.animations.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.norvato.bruckmeier.arzneimittel_pocket.AppResumeListener;
import com.norvato.bruckmeier.arzneimittel_pocket.MainActivity;

/**
 * Every fragment extends this BaseFragment to do stuff and receive listener to
 * work.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Informed when a fragment stops.
	 */
	public interface FragmentStopListener {
		public void onFragmentStop();
	}

	/** Tag of a base view that brings its own background. */
	public static final String BACKGROUND_TAG = "backgroundTag";

	/**
	 * All four listeners are the MainActivity itself and stay null in any other activity.
	 */
	private Animator.AnimatorListener animatorListener;
	private FragmentStopListener fragmentStopListener;
	private FragmentChange fragmentChangeListener;
	private AppResumeListener appResumeListener;

	private BitmapsHolder bitmapHolder;
	private AppCommonUI appCommonUI;
	private View view;

	/**
	 * The listeners are taken from the calling activity, but only if it is the
	 * MainActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// make sure to initialize fragments only in MainActivity
		if (getActivity() instanceof MainActivity) {
			animatorListener = (Animator.AnimatorListener) activity;
			fragmentChangeListener = (FragmentChange) activity;
			appResumeListener = (AppResumeListener) activity;
			fragmentStopListener = (FragmentStopListener) activity;
		}
	}

	/**
	 * Attaches the activity's animator listener to the fragment animation.<br>
	 * Don't forget to invoke.
	 * 
	 * <code>
	 * public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
			Animator animator = super.onCreateAnimator(transit, enter, nextAnim);
	 * </code>
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator animator = super.onCreateAnimator(transit, enter, nextAnim);
		// super may return null when no animation is set, and the listener is null outside
		// MainActivity.
		if (animatorListener != null && animator != null) {
			animator.addListener(animatorListener);
		}

		return animator;
	}

	/**
	 * We need here to inject the background.
	 * 
	 * Don't forget to invoke.
	 * 
	 * <code>
	 * public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
	 * </code>
	 * 
	 * @param view
	 *            The base view of the calling fragment.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// make sure to initialize fragments only in MainActivity
		if (getActivity() instanceof MainActivity) {
			// super is called only inside MainActivity, and view, bitmapHolder and appCommonUI
			// stay null outside it.
			super.onViewCreated(view, savedInstanceState);
			this.view = view;
			bitmapHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
			appCommonUI = AppCommonUI.getInstance();
			int orientation = getResources().getConfiguration().orientation;
			String bitmapUrl = appCommonUI.getBackgroundImage(orientation);

			// We use the first found global background image.
			if (bitmapUrl != null) {
				bitmapHolder.setBitmap(view, Constants.getCommonImagesPath()
						+ "/" + bitmapUrl);
			} else {
				// If background image is not set, apply a color-gradient.
				// We also don't want to color fragments that have a custom
				// drawables set in layout-file.
				// We use the TAG attribute to indicate whether or not a fragment
				// has a custom design by default.
				if (view.getTag() == null ||
						!view.getTag().toString().equals(BACKGROUND_TAG)) {
					ResourceManager.setDrawable(view,
							ResourceManager.createGradientDrawable(
									appCommonUI.getBackgroundColor()));
				}
			}
			// Everytime we change the fragment we also inform the listener.
			fragmentChangeListener.onFragmentChange();
		}
	}

	/**
	 * Changing the orientation, we also want to change the background image.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Uses the view, bitmapHolder and appCommonUI stored in onViewCreated, so it relies on
		// that having run first.
		if (getActivity() instanceof MainActivity) {
			int orientation = getResources().getConfiguration().orientation;
			String bitmapUrl = appCommonUI.getBackgroundImage(orientation);

			// We use the first found global background image.
			if (bitmapUrl != null) {
				bitmapHolder.setBitmap(view, Constants.getCommonImagesPath()
						+ "/" + bitmapUrl);
			}

		}
	}

	/**
	 * Informs the activity's resume listener every time the fragment starts.
	 */
	@Override
	public void onStart() {
		// The resume listener is told before super.onStart, on every start and not only the first.
		if (getActivity() instanceof MainActivity) {
			appResumeListener.onAppResume();
		}
		super.onStart();
	}

	/**
	 * Informs the activity's stop listener.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (getActivity() instanceof MainActivity) {
			fragmentStopListener.onFragmentStop();
		}

	}

	/**
	 * Each fragment decides how it is recorded in history.
	 */
	public abstract void saveInHistory();

}
