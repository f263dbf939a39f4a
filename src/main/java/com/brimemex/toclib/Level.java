/*
 * Constants naming tree depths 0 to 10, each an offset from Root, which is 0, so Level0 equals
 * Root.
 */
package com.brimemex.toclib;

public interface Level
 {

	int Root = 0;
	int Level0 = Root + 0;
	int Level1 = Root + 1;
	int Level2 = Root + 2;
	int Level3 = Root + 3;
	int Level4 = Root + 4;
	int Level5 = Root + 5;
	int Level6 = Root + 6;
	int Level7 = Root + 7;
	int Level8 = Root + 8;
	int Level9 = Root + 9;
	int Level10 = Root + 10;
}
