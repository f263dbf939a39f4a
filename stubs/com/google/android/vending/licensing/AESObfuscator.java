// Stand-in for the Play licensing library's AESObfuscator: the stand-in server stores no licence answer, so nothing is obfuscated.
package com.google.android.vending.licensing;

public class AESObfuscator {
	/**
	 * Ignores its arguments; the library's constructor derives an AES key from them.
	 */
	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
	}
}
