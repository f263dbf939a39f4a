/*
 * Holds one tool's name, static number, drawable id, HTML, guideline number and selection and
 * download flags as public fields with matching accessors. guidelineNo has no accessor and is set
 * through its public field.
 */
package com.brimemex.toc_module;

public class ToolDataNode {

	public String toolName;
	public int toolStaticNo;
	public int toolDrawable;
	public boolean isselected;
	public boolean isdownloaded;
	public int guidelineNo;
	public String toolHtml;

	public void setToolHtml(String toolHtml) {

		this.toolHtml = toolHtml;
	}

	public String getToolHtml() {

		return toolHtml;
	}

	public boolean isIsdownloaded() {
		return isdownloaded;
	}

	public void setIsdownloaded(boolean isdownloaded) {
		this.isdownloaded = isdownloaded;
	}

	public boolean isIsselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolname) {
		this.toolName = toolname;
	}

	/**
	 * The lower-case "t" in gettoolStaticNo and settoolStaticNo differs from TocDataNode's
	 * getToolStaticNo, so calls cannot be moved between the two classes by name.
	 */
	public int gettoolStaticNo() {
		return toolStaticNo;
	}

	public void settoolStaticNo(int toolStaticNo) {
		this.toolStaticNo = toolStaticNo;
	}

	public int getToolDrawable() {
		return toolDrawable;
	}

	public void setToolDrawable(int tooldrawble) {
		this.toolDrawable = tooldrawble;
	}
}
