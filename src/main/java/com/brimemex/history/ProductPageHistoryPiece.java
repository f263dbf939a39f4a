/*
 * Stores a product page and its scroll offset as a history entry of type 137. HistoryManager.save
 * throws RepeatedEntryException when a new entry equals the one at the pointer, using the equals
 * below.
 */
package com.brimemex.history;

public class ProductPageHistoryPiece extends HistoryBase {
	private String ProductPage;

	private int ScrollY;

	public ProductPageHistoryPiece(String productPage) {
		super(137);
		ProductPage = productPage;
	}

	public ProductPageHistoryPiece(String productPage, int scrollY) {
		super(137);
		ProductPage = productPage;
		ScrollY = scrollY;
	}

	public String getProductPage() {
		return ProductPage;
	}
	
	public int getScrollY() {
		return ScrollY;
	}

	public void setProductPage(String ProductPage) {
		this.ProductPage = ProductPage;
	}
	
	public void setScrollY(int scrollY) {
		ScrollY = scrollY;
	}
	
	@Override
	public boolean equals(Object history) {
		// Base equality must hold first. After that, the pages match when both are null or both
		// are equal strings. ScrollY plays no part, so the same page at another offset counts as a
		// repeat.
		if(!super.equals(history))
			return false;	
		ProductPageHistoryPiece productPageHistoryPiece = (ProductPageHistoryPiece) history;
		if( productPageHistoryPiece.getProductPage() !=null && productPageHistoryPiece.getProductPage().equals( ProductPage))
			return true;
		
		if(ProductPage == null && productPageHistoryPiece.getProductPage() == null)
			return true;
		
		return false;
	}
}
