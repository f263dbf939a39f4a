// Replacement of kobjects' Base64 (shipped inside ksoap2-android, which no registry serves): decoding only.
package org.kobjects.base64;

public class Base64 {
	/** Decodes Base64 text; line breaks and other characters outside the alphabet are skipped. */
	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
