/*
 * Tree node that passes its five strings to TreeViewNode, with null as the sixth argument.
 */
package com.brimemex.toc_module;

import com.brimemex.toclib.TreeViewNode;

public class TocNode extends TreeViewNode {
	
	
	public TocNode(String breadcrumbid, String id, String filename,
			String massenumber, String key) {
		
		super(breadcrumbid, id, filename, massenumber, key,null);

	}
}
