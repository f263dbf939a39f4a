/*
 * Holds one static count that is shared across the process and is zero until assigned.
 */
package com.brimemex.notes_bookmarks;

public class ColorsConfig {

    public static int noofGuidelines;
}
