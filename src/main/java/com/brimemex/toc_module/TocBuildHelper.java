package com.brimemex.toc_module;

/**
 * Works out child counts for the nested string arrays that back a multi-level list.
 */
public class  TocBuildHelper {
	
	/**
	 * This method returns a array which give length of third level of List
	 * 
	 * @param lengthThirdLevel
	 * @return
	 */
	public static int[] getLengthThirdLevels(String[][] lengthThirdLevel) {
		// Entry i is the number of third-level items under group i, for example {{"a","b"},{"c"}}
		// gives {2,1}.
		int[] lengthThirdLevelArray = new int[lengthThirdLevel.length];
		for (int i = 0; i < lengthThirdLevelArray.length; i++) {
			lengthThirdLevelArray[i] = lengthThirdLevel[i].length;
		}
		
		return lengthThirdLevelArray;
	}
	
	
	/**
	 * This method compute a 2d array which gives length/number of children of forth level
	 * 
	 * @param lengthForthLevel
	 * @return
	 */
	public static int[][] getLengthForthLevels(String[][][] lengthForthLevel) {
		// Entry [i][j] is the child count of item j in group i; a null inner array throws
		// NullPointerException.
		int[][] lengthForthLevelArray = new int[lengthForthLevel.length][];
		for (int i = 0; i < lengthForthLevelArray.length; i++) {
			int[] forthLower = new int[lengthForthLevel[i].length];
			for (int j = 0; j < forthLower.length; j++) {
				forthLower[j] = lengthForthLevel[i][j].length;				
			}
			lengthForthLevelArray[i] = forthLower;
		}
		
		return lengthForthLevelArray;
	}

}
