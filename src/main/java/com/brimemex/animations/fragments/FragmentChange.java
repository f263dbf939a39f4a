/*
 * A single callback with no arguments; the listener is not told which fragment is now shown.
 */
package com.brimemex.animations.fragments;

/**
 * Told by a BaseFragment when the fragment shown changes.
 */
public interface FragmentChange {
	public void onFragmentChange();
}
