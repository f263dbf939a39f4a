/*
 * Holds one table-of-contents history entry: which TOC it belongs to, positions at five depths of
 * the tree (great-grandparent, grandparent, parent, child, grandchild), guideline, product and
 * subject ids, a NumberedNode, a TOC type and a single-TOC flag. The history type is passed to
 * HistoryBase through the constructor. Every field is plain mutable state set through setters, and
 * clone copies only part of it.
 */
package com.brimemex.history;

import com.brimemex.toclib.NumberedNode;

public class TocHistoryPiece extends HistoryBase {
	/**
	 * Key names that match fields of this class; the class itself never reads them.
	 */
	public static final String WHICH_TOC = "WhichToc";
	public static final String PARENT_POS = "ParentPos";

    public static final String CHILD_POS = "ChildPos";
    public static final String GREAT_GRAND_PA_POS = "GreatGrandPaPos";

    public static final String GRAND_PA_POS = "GrandPaPos";
    public static final String GRAND_CHILD_POS = "GrandChildPos";
    public static final String ACTIVE_GL = "guidelineId";
    
    /**
     * Each position is 0 until set, because Java zero-initialises int fields.
     */
    private int GreatGrandPaPos , GrandPaPos , ChildPos , GrandChildPos ;
    private int WhichToc;
    private int tocType;
    private boolean singleToc;
    
    private String guidelineId;
    private String productId;
    private String subjectId;
    private NumberedNode NumNode;
    private int ParentPos;
    
    public int getWhichToc() {
        return WhichToc;
    }
    
    public void setWhichToc(int mWhichToc) {
        this.WhichToc = mWhichToc;
    }

	public String getGuidelineId() {
		return guidelineId;
	}
	
	public void setGuidelineId (String gli) {
		this.guidelineId = gli;
	}
	
	public int getGreatGrandPaPos() {
		return GreatGrandPaPos;
	}

	public void setGreatGrandPaPos(int greatGrandPaPos) {
		GreatGrandPaPos = greatGrandPaPos;
	}

	public int getGrandPaPos() {
		return GrandPaPos;
	}

	public void setGrandPaPos(int grandPaPos) {
		GrandPaPos = grandPaPos;
	}

	public int getParentPos() {
		return ParentPos;
	}

	public void setParentPos(int parentPos) {
		this.ParentPos = parentPos;
	}

	public int getChildPos() {
		return ChildPos;
	}

	public void setChildPos(int mchildPos) {
		this.ChildPos = mchildPos;
	}

	public int getGrandChildPos() {
		return GrandChildPos;
	}

	public void setGrandChildPos(int grandChildPos) {
		GrandChildPos = grandChildPos;
	}

    public TocHistoryPiece(int type) {
        super(type);
    }

    /**
     * Builds the copy through the constructor with the same history type, then copies the
     * guideline id, the five position fields and WhichToc. productId, subjectId, NumNode,
     * singleToc and tocType are not copied, so in the copy they stay null, false or 0.
     */
    @Override
    protected TocHistoryPiece clone () {
        TocHistoryPiece mTocHistoryPiece = new TocHistoryPiece(getType());
        mTocHistoryPiece.setGuidelineId(guidelineId);
        mTocHistoryPiece.setChildPos(ChildPos);
        mTocHistoryPiece.setGrandChildPos(GrandChildPos);
        mTocHistoryPiece.setGrandPaPos(GrandPaPos);
        mTocHistoryPiece.setGreatGrandPaPos(GreatGrandPaPos);
        mTocHistoryPiece.setParentPos(ParentPos);
        mTocHistoryPiece.setWhichToc(WhichToc);
        return mTocHistoryPiece;
    }

	public NumberedNode getNumNode() {
		return NumNode;
	}

	public void setNumNode(NumberedNode numNode) {
		NumNode = numNode;
	}

	public boolean isSingleToc() {
		return singleToc;
	}

	public void setSingleToc(boolean singleToc) {
		this.singleToc = singleToc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public int getTocType() {
		return tocType;
	}

	public void setTocType(int tocType) {
		this.tocType = tocType;
	}
    
}
