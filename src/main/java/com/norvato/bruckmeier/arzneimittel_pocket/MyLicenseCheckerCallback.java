package com.norvato.bruckmeier.arzneimittel_pocket;

import android.os.Handler;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

public class MyLicenseCheckerCallback implements LicenseCheckerCallback {
	MainActivity	mainActivity;
	Handler			mHandler;
	LicensingConstants licensingCon;
	public MyLicenseCheckerCallback(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		licensingCon=new LicensingConstants();
	}

	/**
	 * Result code 1 goes with the granted message.
	 */
	public void allow(int policyReason) {
		if (mainActivity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}
		// Should allow user access.
		mainActivity.displayResult("Access granted!",1);
	}

	public void dontAllow(int policyReason) {
		if (mainActivity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}
		boolean result=false;
		// Retry is allowed only when the policy reason is RETRY; any other reason gives a dialog
		// without retry.
		if(policyReason==Policy.RETRY){
			result=true;
		}
		// Should not allow access; the flag tells whether the check may be retried.
		mainActivity.displayDialog(result);
	}

	public void applicationError(int errorCode) {
		if (mainActivity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}
		// The license checker library was set up or called incorrectly.
		String result = String.format(mainActivity.licenseDialogBehavior.getErrorMsg(), errorCode);
		mainActivity.displayResult(result,2);
		boolean bValue=false;
		// This compares an error code with Policy.RETRY, a policy reason constant.
		if(errorCode==Policy.RETRY){
			bValue=true;
		}
		
		mainActivity.displayDialog(bValue);
	}
}
