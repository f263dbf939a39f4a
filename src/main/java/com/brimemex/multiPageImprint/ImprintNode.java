/*
 * Tree node for an imprint table of contents that adds per-cell styling and a navigation target to
 * TreeViewNode. TocAdapter reads the background colours, text colour, name and target to draw each
 * row, and ImprintToc passes the target to its host activity when the row is tapped.
 */
package com.brimemex.multiPageImprint;

import com.brimemex.appbehavior.CustomButtonIcon;
import com.brimemex.appbehavior.Target;
import com.brimemex.toclib.Node;
import com.brimemex.toclib.TreeViewNode;

public class ImprintNode extends TreeViewNode{
	
	
	private int[] CellBackgroundColor;
	private int CellTextColor;
	private int[] NavigationBarColor;
	private Target target;
	private CustomButtonIcon extraButton;
	
	/**
	 * Wraps an existing Node. The styling fields and target keep their defaults (null, and 0 for
	 * the text colour) until a setter changes them.
	 */
	public ImprintNode(Node node)
	{
		super(node);
	}
	public ImprintNode(String chapterName,String uniqueNodeID,String parentUniqueNodeID,int[] CellBackgroundColor,int CellTextColor, int[] NavigationBarColor, Target target,CustomButtonIcon extraButton)
	{
		// Only the name and the two IDs reach the base class; its last three arguments are passed
		// as null.
		super(chapterName, uniqueNodeID, parentUniqueNodeID, null, null, null);
		this.CellBackgroundColor=CellBackgroundColor;
		this.CellTextColor=CellTextColor;
		this.NavigationBarColor=NavigationBarColor;
		this.target=target;
		this.extraButton=extraButton;
		
		
	}
	public int[] getCellBackgroundColor() {
		return CellBackgroundColor;
	}
	public int getCellTextColor() {
		return CellTextColor;
	}
	public void setCellBackgroundColor(int[] cellBackgroundColor) {
		CellBackgroundColor = cellBackgroundColor;
	}
	public void setCellTextColor(int cellTextColor) {
		CellTextColor = cellTextColor;
	}
	public int[] getNavigationBarColor() {
		return NavigationBarColor;
	}
	public void setNavigationBarColor(int[] navigationBarColor) {
		NavigationBarColor = navigationBarColor;
	}
	public Target getTarget() {
		return target;
	}
	public void setTarget(Target target) {
		this.target = target;
	}
	public CustomButtonIcon getExtraButton() {
		return extraButton;
	}
	public void setExtraButton(CustomButtonIcon extraButton) {
		this.extraButton = extraButton;
	}
	
	

}
