// Stand-in for the Play licensing library's LicenseCheckerCallback: where a licence check's answer goes.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
