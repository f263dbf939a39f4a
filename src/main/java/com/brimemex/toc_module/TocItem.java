/*
 * Holds one TOC row's ggpar, gpar, par, child and child2 indexes, plus its guideline index,
 * sticker color, icon name, last bar header and state flags. setData fills all of these except
 * isDownloaded, isDeleted and colorsConfig, which callers set through the public fields.
 */
package com.brimemex.toc_module;

import com.brimemex.notes_bookmarks.ColorConfiguration;

public class TocItem {
	public int ggpar;
	public int gpar;
	public int par;
	public int child;
	public int child2;
	public int glIndex;
	public int glstickercolor;
	public String glicon;
	public String lastbarHeader;
	public boolean isblocked;
	public boolean isDownloaded;

	public boolean isDeleted;
	public ColorConfiguration colorsConfig;

	/**
	 * glIndex is assigned here along with the other indexes. Call order
	 * differs from field order: child2 follows lastbarHeader.
	 */
	public void setData(int ggpar, int gpar, int par, int child, int child2,
			String lastbarHeader, int glIndex, int glstickercolor,
			String glicon, boolean isblocked) {
		// No value is checked, and calling setData again overwrites all ten fields it writes.
		this.ggpar = ggpar;
		this.gpar = gpar;
		this.par = par;
		this.child = child;
		this.lastbarHeader = lastbarHeader;
		this.child2 = child2;
		this.glIndex = glIndex;
		this.glstickercolor = glstickercolor;
		this.glicon = glicon;
		this.isblocked = isblocked;

	}

	public int getGgpar() {
		return ggpar;
	}

	public int getGpar() {
		return gpar;
	}

	public int getPar() {
		return par;
	}

	public int getChild() {
		return child;
	}

	public int getChild2() {
		return child2;
	}

	public int getGlstickercolor() {
		return glstickercolor;
	}

	public String getGlicon() {
		return glicon;
	}

	public String getLastbarHeader() {
		return lastbarHeader;
	}

	public boolean isIsblocked() {
		return isblocked;
	}

	public int getGlIndex() {
		return glIndex;
	}

}
