/*
 * Declares one no-argument callback method, onAppResume, for implementers to run.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

public interface AppResumeListener
{
	public void onAppResume ();
}
