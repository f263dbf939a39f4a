// Stand-in for the Play licensing library's Policy (the licence server cannot be reached): the reason codes the app reads.
package com.google.android.vending.licensing;

/**
 * Holds only RETRY, whose value differs from the library's constant.
 */
public interface Policy {
	/** The answer could not be had; the check may be tried again. */
	int RETRY = 1;
}
