/*
 * Serves as the node type of the doubly linked history kept by HistoryList and as the parent of
 * the typed history pieces. An int Type picks one of the codes below, with HEAD and TAIL kept for
 * the list's sentinel nodes, and an optional SubType refines it. equals compares only Type and
 * SubType. clone casts to the subclass that matches Type and calls its copy, so a piece's class
 * must agree with its Type. The Next and Previous links are public and are rewired by HistoryList
 * and copyRef, while DataNode carries an attached HistoryDataNode of T.
 */
package com.brimemex.history;

public class HistoryBase<T> {

//	History Stack , getType() could be
	public static final int HOME_SCREEN = 100;

//	History Stack for Toc
	public static final int TOC_CONTENT = 101;
	public static final int TOC_TOOL = 102;

//	History Stack for Search
	public static final int SEARCH_INDEX = 103;
	public static final int SEARCH_FULL_TEXT = 104;
	
//	History Stack Interaction for Notes, Bookmarks
	public static final int NOTES = 106;
	public static final int BOOKMARKS = 108;
	
//	History Stack for More & Info View
	public static final int INFO_VIEW = 109;
	public static final int INFO_VIEW_SETTING = 110;
	public static final int INFO_VIEW_IMPRESSUM = 111;
	public static final int INFO_VIEW_HOWTOUSE_VIDEO = 112;
	public static final int INFO_VIEW_HOWTOUSE_TUTORIAL = 113;
	public static final int INFO_VIEW_SUPPORT = 114;
	public static final int INGO_VIEW_CLIENT_WEBSITE = 115;
	public static final int INFO_VIEW_FEEDBACK = 116;
	public static final int INFO_VIEW_RECOMMENDATION = 117;
	public static final int INFO_VIEW_RATE = 118;
	public static final int INFO_VIEW_BBI_TOOLS = 119;
	public static final int INFO_VIEW_IMPRESSUM_TOC = 120;
	public static final int INFO_VIEW_MULTI_PAGE_IMPRESSUM = 121;
    public static final int INFO_VIEW_HOWTOUSE = 129;
	public static final int INFO_VIEW_USER_GUIDE = 131;
	public static final int INFO_VIEW_GLOSSAR = 132;
	public static final int INFO_VIEW_MEMBER = 133;
	public static final int INFO_VIEW_CALENDAR = 134;
	public static final int INFO_VIEW_NEWS_TOOL = 135;
	public static final int INFO_VIEW_NEWS_TOOL_CONTENT = 136;
    public static final int INFO_VIEW_SPONSOR = 144;
	public static final int INFO_VIEW_UA_SUBSCRIPTION = 145;
	public static final int INFO_VIEW_UA_PROFILE_VIEWER = 146;
    public static final int INFO_VIEW_UA_SUBSCRIPTION_DETAILS_VIEW = 147;
    public static final int INFO_VIEW_FI_LIST_VIEW = 150;
    public static final int INFO_VIEW_UPDATES_VIEW = 149;
	public static final int INTERACTIVE_TOOLS_VIEW = 148;
	
//	Head and Tail
	public static final int HEAD = 122;
	public static final int TAIL = 123;
//	History Stack for For Quick Drug View
	public static final int QUICK_DRUG_VIEW = 143;

//	History Stack for ContentView Part
	public static final int CONTENT_VIEW_CONTENT = 124;
	public static final int CONTENT_VIEW_TOOL = 125;
	
	public static final int SEARCH = 126;
	public static final int TOC = 127;
	public static final int NOTES_BOOKMARKS = 128;
	
//	History Stack for ContentView
	public static final int CONTENT_VIEW = 130;

	public static final int LOGIN_PAGE = 138;
	public static final int GET_MORE_GL = 139;
	public static final int PRODUCT_PAGE = 137;

//	History Stack for Dual Search combining Indexed search with Full Text Search
	public static final int DUAL_SEARCH = 140;
	
//	History Stack for View Video List
	public static final int VIEW_VIDEO_LIST = 141;

	/// History Stack for Folder View
	public static final int FOLDER_VIEW = 142;

	private int Type;
	/**
	 * SubType is 0 when the one-argument constructor is used, and it takes part in equals.
	 */
	private int SubType;
	/**
	 * Public links to the neighbouring nodes, which HistoryList rewires directly.
	 */
	public HistoryBase Next;
	public HistoryBase Previous;
	private HistoryDataNode<T> DataNode;
	
	public HistoryBase(int type) {
		this.Type = type;
	}
	public HistoryBase(int type, int subType) {
		this.Type = type;
		this.SubType = subType;
	}
	
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getSubType() {
		return SubType;
	}

	public void setSubType(int subType) {
		SubType = subType;
	}

	public boolean isHead() {
		return Type == HistoryBase.HEAD;
	}

	public boolean isTail() {
		return Type == HistoryBase.TAIL;
	}

	/**
	 * Puts this node in sample's place by taking sample's neighbours and pointing them back at
	 * this. sample keeps its own links. Both of its neighbours must be non-null, so sample must
	 * sit between two nodes.
	 */
	protected void copyRef(HistoryBase sample) {
		this.Next = sample.Next;
		this.Next.Previous = this;
		this.Previous = sample.Previous;
		this.Previous.Next = this;
	}

	/**
	 * Clears only this node's own links. Neighbours that still point here are not updated, so the
	 * node must be unlinked through the list first.
	 */
	protected void destoryRef() {
		this.Next = null;
		this.Previous = null;
	}

	@Override
	public String toString(){
		// Only the listed codes get a name; any other Type, such as FOLDER_VIEW or
		// INFO_VIEW_SETTING, prints Default.
		switch(Type){
		case NOTES: return "Notes_Content";
		case BOOKMARKS: return "Bookmarks_content";
		case HOME_SCREEN: return "Homescreen";
		case TOC_CONTENT: return "Toc_Content";
		case TOC_TOOL: return "Toc_Tool";
		case SEARCH_INDEX: return "Search_Index";
		case SEARCH_FULL_TEXT: return "Search_Full_Text";
		case CONTENT_VIEW_CONTENT: return "ContentView_Content";
		case CONTENT_VIEW_TOOL:return "ContentView_Tool";
		case INFO_VIEW: return "Info_View";
		case INFO_VIEW_GLOSSAR: return "Glossar";
		case INFO_VIEW_MEMBER: return "Member";
		case INFO_VIEW_CALENDAR: return "Calendar";
		case INFO_VIEW_NEWS_TOOL: return "News Tool";
		case VIEW_VIDEO_LIST: return "Video_list_tutorial";
		case HEAD: return "Head";
		case TAIL: return "Tail";
		
		default: return "Default";
		}
	}

	@Override
	public boolean equals(Object object){
		// object must be a non-null HistoryBase. Only Type and SubType are compared here, so at
		// this level two pieces with equal codes are equal.
		HistoryBase piece = (HistoryBase) object;
		if (piece.Type == Type && piece.SubType == SubType) {
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected HistoryBase clone(){
		// Dispatches on Type to the subclass copy, and the cast fails if the object's class does
		// not match its Type. Types with no case, including HEAD, TAIL and FOLDER_VIEW, return
		// this same object rather than a copy.
		switch (Type) {
		case HistoryBase.HOME_SCREEN:
			return ((HomeScreenHistoryPiece)this).clone();

		case HistoryBase.TOC_CONTENT:
		case HistoryBase.TOC_TOOL:
			return ((TocHistoryPiece)this).clone();

		case HistoryBase.SEARCH_INDEX:
		case HistoryBase.SEARCH_FULL_TEXT:
			return ((SearchHistoryPiece)this).clone();

		case HistoryBase.NOTES:
		case HistoryBase.BOOKMARKS:
			return ((NotesBookmarksHistoryPiece)this).clone();

		case HistoryBase.CONTENT_VIEW_CONTENT:
		case HistoryBase.CONTENT_VIEW_TOOL:
			return ((ContentViewHistoryPiece)this).clone();

		case HistoryBase.INFO_VIEW:
			return ((InfoviewHistoryPiece)this).clone();
			
		default:
			return this;
		}
	}
	public HistoryDataNode<T> getDataNode() {
		return DataNode;
	}

	public void setDataNode(HistoryDataNode<T> dataNode) {
		DataNode = dataNode;
	}
}
