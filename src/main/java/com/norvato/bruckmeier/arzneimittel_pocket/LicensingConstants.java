/*
 * SALT is a static array of 20 bytes; isLicenseChecked is a non-static field, so callers need an
 * instance to read it.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

/**
 * Values for the licence check. SALT obfuscates the cached licence response on this device; it is
 * no key. isLicenseChecked is the preference key under which a passed check is remembered.
 */
public class LicensingConstants {

	public static final byte[] SALT = new byte[] { -68, -51, 32, -60, 27, -60, 120, -109, 10, -125, -32, -61, 17, 65, 21, 4,
			78, 5, 2, 1 };

	public String isLicenseChecked = "isLicenseChecked";
}
