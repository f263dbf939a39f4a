/*
 * Declares an empty public class with no fields or methods.
 */
package com.brimemex.animations.fragments;

public class AnimationHandler {
}
