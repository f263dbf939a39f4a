/*
 * Declares one callback that takes any number of untyped arguments, and each caller decides what
 * those arguments mean.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

public interface ContinueButtonListener
{
	public void onContinueButtonListener (Object... param);
}
