// Stand-in for the Play licence server (its library is not served): every check is refused, answered later on the main thread.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	/** The stand-in server's only answer: not licensed. */
	private static final int NOT_LICENSED = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Arguments are ignored; the library's constructor throws IllegalArgumentException for an
	 * invalid public key.
	 */
	public LicenseChecker(Context context, Policy policy, String publicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(() -> callback.dontAllow(NOT_LICENSED));
	}

	/** Drops answers not yet given. */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
