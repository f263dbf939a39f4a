package com.brimemex.my_fav_bookmark;

import java.util.ArrayList;

public class FavBookmarkDataNode{
	/**
	 * nodetype decides which of the fields below apply to a given node.
	 */
	public int nodetype;               // Node Type  1= guideline Name/Tool Name/ etc depending on Node Type
										 //2 =Bookmarks list in displayed in second level under guideline/Tool
	public String childBgDrawble;
	public int childtxtColor;
	public String parentBgDrawble;
	public int parenttxtColor;
	public String guidelineName;
	public String toolhtmlname;
	public String toolhtmlno;
	public int guidelineNo;
	public int toolno;
	public int delGroup;
	public int stickercolor;
	public ArrayList<String> bookmarks;
	public ArrayList<String> notes;
	public ArrayList<String> bookmarkChaps;
	public ArrayList<Integer> delStatus;
	public String toolnoteText;
	/**
	 * Package-private, unlike the other fields, so only this package can read or set the order.
	 */
	int orderID;
	
}
