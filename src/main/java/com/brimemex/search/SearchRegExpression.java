/*
 * Null-aware string helpers: a case-insensitive prefix test built on regionMatches, an emptiness
 * check, and a regex test for an optionally signed decimal number.
 */
package com.brimemex.search;

public class SearchRegExpression {

	public static boolean startsWithIgnoreCase(String string, String prefix) {
	    return startsWith(string, prefix, true);
	}

	private static boolean startsWith(String string, String prefix, boolean ignoreCase) {
	    if ( (string == null) || (prefix == null) ) {
	        // Two nulls count as a match; one null alone does not.
	        return (string == null) && (prefix == null);
	    }
	    if (prefix.length() > string.length()) {
	        return false;
	    }
	    return string.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}
	
	
	public static boolean isEmpty(String str) {
	    return str == null || str.length() == 0;
	}
	
	public static boolean isNumeric(String str) {  
	  return str.matches("[-+]?\\d*\\.?\\d+");  
	}
	
}
