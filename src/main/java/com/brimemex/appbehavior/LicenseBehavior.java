/*
 * Loads the license configuration once per process: the license public key and the license dialog
 * texts for the language named by Constants.LANGUAGE_NAME, wrapped into a LicenseDialogBehavior.
 * getInstance creates the instance lazily and keeps it until reset clears it. After a reset, the
 * next getInstance call reads the file again.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.JSONReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseBehavior {
	public static final String LICENSE_PUBLIC_KEY = "licensePublicKey";
	public static final String AVAILABLE_LAGUAGE = "availableLanuage";
	public static final String LANGUAGE_CODE = "languageCode";
	public static final String LICENSE_DIALOG = "licenseDialogues";

	public static final String CHECK_LICENSE = "check_license";
	public static final String CHECKING_LICENSE = "checking_license";
	public static final String SORRY = "sorry";
	public static final String DONT_ALLOW = "dont_allow";
	public static final String ALLOW = "allow";
	public static final String APPLICATION_ERROR = "application_error";
	public static final String DIALOG_TITLE = "unlicensed_dialog_title";
	public static final String DIALOG_BODY = "unlicensed_dialog_body";
	public static final String DIALOG_READY_BODY = "unlicensed_dialog_retry_body";
	public static final String BUY = "buy_button";
	public static final String RETRY = "retry_button";
	public static final String QUIT = "quit_button";

	private String PublicKey;
	private LicenseDialogBehavior DialogBehavior;
	private static LicenseBehavior instance;

	/**
	 * A load failure surfaces as an unchecked RuntimeException carrying only the message of the
	 * underlying ResourceNotFoundOrCorruptException. instance then stays null, so the next call
	 * tries the load again.
	 */
	public static LicenseBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new LicenseBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}

		return instance;
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * Reads licensePublicKey at the root, then walks availableLanuage, then the current language,
	 * then licenseDialogues. Every key is required, and any I/O or JSON error is rethrown as
	 * ResourceNotFoundOrCorruptException with the same message.
	 */
	private LicenseBehavior() throws ResourceNotFoundOrCorruptException {
		JSONReader reader = new JSONReader();
		try {

			JSONObject license = reader
					.readJsonFileToObject(Constants.getLicenseBehaviouralFilePath());

			PublicKey = license.getString(LICENSE_PUBLIC_KEY);
			license = license.getJSONObject(AVAILABLE_LAGUAGE).getJSONObject(
					Constants.LANGUAGE_NAME);
			license = license.getJSONObject(LICENSE_DIALOG);
			// Arguments are positional: unlicensed_dialog_retry_body becomes the retry body text
			// and retry_button becomes the retry button label, so swapping these two keys changes
			// which text appears where.
			this.DialogBehavior = new LicenseDialogBehavior(
					license.getString(CHECK_LICENSE),
					license.getString(CHECKING_LICENSE),
					license.getString(SORRY),
					license.getString(DONT_ALLOW),
					license.getString(ALLOW),
					license.getString(APPLICATION_ERROR),
					license.getString(DIALOG_TITLE),
					license.getString(DIALOG_BODY),
					license.getString(DIALOG_READY_BODY),
					license.getString(BUY), license.getString(RETRY),
					license.getString(QUIT));

		} catch (IOException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}

	}

	public String getPublicKey() {
		return PublicKey;
	}

	public LicenseDialogBehavior getDialogBehavior() {
		return DialogBehavior;
	}
}
