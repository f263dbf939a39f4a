/*
 * Tree entry data layered on a numbered position: the dotted number string, display name, HTML
 * page, id, email content and guideline id. The number string goes to NumberedNode, which parses
 * it into the level path, and is also kept here as text.
 */
package com.brimemex.toclib;

public class Node extends NumberedNode
 {
	private String NumTree;
	private String NameTree;
	private String Id;
	private String HtmlPage;
	private String EmailContent;
	private String guidelineId;

	public Node(String NumTree, String NameTree, String html, String id,
			String Mail_Content, String guidelineId) {
		super(NumTree);
		this.NumTree = NumTree;
		this.NameTree = NameTree;
		this.HtmlPage = html;
		this.Id = id;
		// Null or empty mail content leaves EmailContent null, so the getter returns null rather
		// than "".
		if (Mail_Content != null && Mail_Content.length() > 0) {
			this.EmailContent = Mail_Content;
		}
		this.guidelineId = guidelineId;

	}
	
	public String getId() {
		return Id;
	}

	public void setId(String id){
		this.Id = id;
	}

	public String getNameTree() {
		return NameTree;
	}

	public void setNameTree(String NameTree){
		this.NameTree = NameTree;
	}

	public String getHtmlPage() {
		return HtmlPage;
	}

	public void setHtmlPage(String HtmlPage){
		this.HtmlPage = HtmlPage;
	}

	public String getNumTree() {
		return NumTree;
	}

	/**
	 * Changes only the stored text; the parsed level path in NumberedNode stays as it was built.
	 */
	public void setNumTree(String NumTree){
		this.NumTree = NumTree;
	}

	public String getEmailContent() {
		return EmailContent;
	}

	public void setEmailContent(String EmailContent){
		this.EmailContent = EmailContent;
	}

	public String getGuidelineId() {
		return this.guidelineId;
	}

	public void setGuidelineId(String GuidelineId){
		this.guidelineId = GuidelineId;
	}
	
	


}
