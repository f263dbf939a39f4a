/*
 * Records one content-view position in the navigation history as GuidelineId, HtmlPage, WhichToc,
 * WebviewYScroll, RequestFrom and SearchTag values, plus a PdfVisible flag. Its Type is one of the
 * two content-view codes from HistoryBase. HistoryList copies it through clone and matches it by
 * HtmlPage when looking for duplicates.
 */
package com.brimemex.history;

public class ContentViewHistoryPiece extends HistoryBase {
	public static final String GUIDELINE_NO = "GuidelineId";
	public static final String WHICH_TOC = "WhichToc";
	public static final String HTML_PAGE = "HtmlPage";
	public static final String WEBVIEW_Y_SCROLL = "WebviewYScroll";
	public static final String REQUEST_FROM = "RequestFrom";
	public static final String SEARCH_TAG = "SearchTag";

	/**
	 * These alias the HistoryBase codes, so callers can pass ContentViewHistoryPiece.CONTENT or
	 * TOOL as the type.
	 */
	public static final int CONTENT = HistoryBase.CONTENT_VIEW_CONTENT;
	public static final int TOOL = HistoryBase.CONTENT_VIEW_TOOL;

	private String GuidelineId;
	private String HtmlPage;
	private int WhichToc;
	private int WebviewYScroll;
	private boolean PdfVisible;
	private int RequestFrom;
	private String SearchTag;

	/**
	 * Leaves the ids and page null and the int fields 0. WebviewYScroll and PdfVisible are set
	 * only through setters, since no constructor takes them.
	 */
	public ContentViewHistoryPiece(int Type) {
		super(Type);
	}

	public ContentViewHistoryPiece(int type, String GuidelineId, int WhichToc,
			String HtmlPage, int RequestFrom) {
		super(type);
		this.GuidelineId = GuidelineId;
		this.WhichToc = WhichToc;
		this.HtmlPage = HtmlPage;
		this.RequestFrom = RequestFrom;
	}

	public ContentViewHistoryPiece(int type, String GuidelineId, int WhichToc,
			String HtmlPage, int RequestFrom, String SearchTag) {
		super(type);
		this.GuidelineId = GuidelineId;
		this.WhichToc = WhichToc;
		this.HtmlPage = HtmlPage;
		this.RequestFrom = RequestFrom;
		this.SearchTag = SearchTag;
	}

	public String getGuidelineId() {
		return GuidelineId;
	}

	public void setGuidelineId(String GuidelineId) {
		this.GuidelineId = GuidelineId;
	}

	public int getWhichToc() {
		return WhichToc;
	}

	public void setWhichToc(int WhichToc) {
		this.WhichToc = WhichToc;
	}

	public String getHtmlPage() {
		return HtmlPage;
	}

	public void setHtmlPage(String HtmlPage) {
		this.HtmlPage = HtmlPage;
	}

	public int getWebviewYScroll() {
		return WebviewYScroll;
	}

	public void setWebviewYScroll(int WebviewYScroll) {
		this.WebviewYScroll = WebviewYScroll;
	}

	public boolean isPdfVisible() {
		return PdfVisible;
	}

	public void setPdfVisible(boolean PdfVisible) {
		this.PdfVisible = PdfVisible;
	}

	/**
	 * Compares the ids and pages by string content. PdfVisible, RequestFrom and SearchTag are
	 * ignored.
	 */
	@Override
	public boolean equals(Object object) {
		// Requires the same Type and SubType before the cast. It then also needs equal WhichToc
		// and WebviewYScroll, so the same page at another scroll offset counts as a different
		// piece.
		if (super.equals(object)) {
			ContentViewHistoryPiece piece = (ContentViewHistoryPiece) object;
			if ((this.GuidelineId == null ? piece.GuidelineId == null
					: this.GuidelineId.equals(piece.GuidelineId))
					&& this.WhichToc == piece.WhichToc
					&& (this.HtmlPage == null ? piece.HtmlPage == null
					: this.HtmlPage.equals(piece.HtmlPage))
					&& this.WebviewYScroll == piece.WebviewYScroll) {
				return true;
			}
		}
		return false;
	}

	public int getRequestFrom() {
		return RequestFrom;
	}

	public void setRequestFrom(int RequestFrom) {
		this.RequestFrom = RequestFrom;
	}

	public String getSearchTag() {
		return SearchTag;
	}

	public void setSearchTag(String SearchTag) {
		this.SearchTag = SearchTag;
	}

	@Override
	protected ContentViewHistoryPiece clone() {
		// The copy is built from Type alone, so its SubType is 0, PdfVisible is false, DataNode is
		// null and it is not linked into any list.
		ContentViewHistoryPiece piece = new ContentViewHistoryPiece(getType());
		piece.setGuidelineId(this.GuidelineId);
		piece.setHtmlPage(this.HtmlPage);
		piece.setRequestFrom(this.RequestFrom);
		piece.setSearchTag(this.SearchTag);
		piece.setWebviewYScroll(this.WebviewYScroll);
		piece.setWhichToc(this.WhichToc);
		return piece;
	}

	@Override
	public String toString() {
		// Builds a query-style key string in which null fields print as null. For example,
		// GuidelineId g1, WhichToc 2 and HtmlPage a.html give v=22&gi=g1&wt=2&hp=a.html.
		return "v=22&gi=" + this.GuidelineId + "&wt=" + this.WhichToc + "&hp="
				+ this.HtmlPage;
	}
}
