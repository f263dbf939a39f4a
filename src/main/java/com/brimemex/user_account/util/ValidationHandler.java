/*
 * Static regex checks that a whole string is ASCII digits, ASCII letters and whitespace, or both;
 * each needs at least one character.
 */
package com.brimemex.user_account.util;

public class ValidationHandler {
	public static boolean isNumber(String value) {
		return value.matches("^[0-9]+$");
	}

	public static boolean isAlphabate(String value) {
		return value.matches("^[a-zA-Z\\s]+$");
	}

	public static boolean isAlphaNemeric(String value) {
		return value.matches("^[a-zA-Z0-9\\s]+$");
	}
}
