/*
 * Holds the attachment path, subject, body and to and cc address arrays of an email; the arrays
 * are stored as passed, without copying, and same-package code can read the fields directly.
 */
package com.brimemex.toc_module;

public class EmailContentDataNode 
{
	String filePath;
	String subjectText;
	String bodyText;
	String[] toEmailId;
	String[] ccEmailId;
	
	public EmailContentDataNode(String filePath, String subjectText,
			String bodyText, String[] toEmailId, String[] ccEmailId)
	{
		
		// Fields left unset by null arguments stay null; the setters, unlike the constructor,
		// store null too.
		if(filePath!=null)
		{
			this.filePath=filePath;
		}
		if(subjectText!=null)
		{
			this.subjectText=subjectText;	
		}
		if(bodyText!=null)
		{
			this.bodyText=bodyText;
		}
		if(toEmailId!=null)
		{
			this.toEmailId=toEmailId;
		}
		if(ccEmailId!=null)
		{
			this.ccEmailId=ccEmailId;
		}
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getSubjectText() {
		return subjectText;
	}
	public void setSubjectText(String subjectText) {
		this.subjectText = subjectText;
	}
	public String getBodyText() {
		return bodyText;
	}
	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}
	public String[] gettoEmailId() {
		return toEmailId;
	}
	public void settoEmailId(String[] toEmailId) {
		this.toEmailId = toEmailId;
	}
	public String[] getccEmailId() {
		return ccEmailId;
	}
	public void setccEmailId(String[] ccEmailId) {
		this.ccEmailId = ccEmailId;
	}
	
	
}
