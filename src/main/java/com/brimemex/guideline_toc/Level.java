/*
 * Depth codes for numbered nodes, from the synthetic root at 0 to the deepest level at 4.
 */
package com.brimemex.guideline_toc;

public interface Level {
	public static final int Root = 0;
	public static final int GrandParent = 1;
	public static final int Parent = 2;
	public static final int Child = 3;
	public static final int GrandChild = 4;
}
