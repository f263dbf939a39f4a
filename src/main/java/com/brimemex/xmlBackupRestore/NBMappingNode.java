/*
 * Holds a single public TreeView field and has no behaviour of its own.
 */
package com.brimemex.xmlBackupRestore;

import com.brimemex.guideline_toc.TreeView;

public class NBMappingNode
{
	public TreeView chapterTreeView;
}
