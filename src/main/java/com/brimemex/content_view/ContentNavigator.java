/*
 * Steps through the leaves of a TreeViewNode tree in order, forward and backward, and keeps one
 * current leaf. The constructors and setCurrentNode take any node and descend to its first leaf,
 * or to its last leaf when the back flag is set. next and previous move to a sibling. At the end
 * of a sibling list they climb to the parent and try again, until they reach a node whose
 * getNameTree is "Root". hasNext and hasPrevious climb the same way, but they always put the
 * current leaf back. CurrentNodeBackup lets a climb that goes nowhere restore the leaf.
 */
package com.brimemex.content_view;

import com.brimemex.toclib.FirstChildReached;
import com.brimemex.toclib.LastChildReached;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.utils.io.LogCatManager;

public class ContentNavigator<E extends TreeViewNode> {
	private E CurrentNode;
	/**
	 * The last leaf the navigator settled on. The climbs in next, previous, hasNext and
	 * hasPrevious write parents into CurrentNode and restore it from this field.
	 */
	private E CurrentNodeBackup;

	/**
	 * Leaves CurrentNode null, so a setCurrentNode call must come before any navigation call.
	 */
	public ContentNavigator() {}

	public ContentNavigator(E CurrentNode) {
		if (CurrentNode.isLeaf()) {
			this.CurrentNode = CurrentNode;
		} else {
			this.CurrentNode = findFirstLeafNode(CurrentNode);
		}
		CurrentNodeBackup = this.CurrentNode;
	}
	/**
	 * When nagigateBack is true, a non-leaf start resolves to its last leaf, so backward stepping
	 * begins at the end of that subtree. When it is false, this matches the one-argument
	 * constructor.
	 */
	public ContentNavigator(E CurrentNode, boolean nagigateBack) {
		if (CurrentNode.isLeaf()) {
			this.CurrentNode = CurrentNode;
		} else {
		        if(nagigateBack){
			    this.CurrentNode = findLastLeafNode(CurrentNode);
			}else{
			    this.CurrentNode = findFirstLeafNode(CurrentNode);
			}
		}
		CurrentNodeBackup = this.CurrentNode;
	}

	/**
	 * Follows getFirstChild until isLeaf is true. For example, if A has children B and C and B is
	 * a leaf, findFirstLeafNode(A) returns B.
	 */
	protected E findFirstLeafNode(E Root) {
		if (Root.isLeaf()) {
			return Root;
		} else {
			return findFirstLeafNode((E) Root.getFirstChild());
		}
	}

        protected E findLastLeafNode(E Root) {
		if (Root.isLeaf()) {
			return Root;
		} else {
			return findLastLeafNode((E) Root.getLastChild());
		}
	}

	public void setCurrentNode(E CurrentNode) {
		if (CurrentNode.isLeaf()) {
			this.CurrentNode = CurrentNode;
		} else {
			this.CurrentNode = findFirstLeafNode(CurrentNode);
		}
		CurrentNodeBackup = this.CurrentNode;
	}
        
        public void setCurrentNode(E CurrentNode, boolean nagigateBack) {
		if (CurrentNode.isLeaf()) {
			this.CurrentNode = CurrentNode;
		} else {
		        if(nagigateBack){
			    this.CurrentNode = findLastLeafNode(CurrentNode);
			}else{
			    this.CurrentNode = findFirstLeafNode(CurrentNode);
			}
		}
		CurrentNodeBackup = this.CurrentNode;
	}

	public E getCurrentNode() {
		return CurrentNode;
	}

	/**
	 * Example: B is the last child of A, and A's next sibling D has first leaf E. nextSibling
	 * throws, CurrentNode becomes A, and the recursion calls A.nextSibling(), which gives D, then
	 * descends to E.
	 */
	public E next() throws EndOfGuidelineContentException {
		TreeViewNode result = null;

		try {
			result = CurrentNode.nextSibling();
		} catch (LastChildReached e) {
			LogCatManager.printLog(e);
			CurrentNode = (E) CurrentNode.getParent();
			// A parent named "Root" means no content lies beyond this point. Restoring the backup
			// keeps the navigator on the leaf it had before the call.
			if (CurrentNode.getNameTree().equals("Root")) {
				CurrentNode = CurrentNodeBackup;
				throw new EndOfGuidelineContentException();
			} else {
				return next();
			}
		}

		if (!result.isLeaf()) {
			result = findFirstLeafNode((E) result);
		}

		CurrentNode = (E) result;
		// The backup changes only after a successful move, so a later failed climb falls back to
		// this leaf.
		CurrentNodeBackup = (E) result;

		return (E) result;
	}

	/**
	 * Climbs through parents as next() does, but puts back the leaf before returning, so
	 * CurrentNode stays on it either way.
	 */
	public boolean hasNext() {
		try {
			// The sibling that is returned is discarded. Only whether the call throws decides the
			// answer.
			CurrentNode.nextSibling();
			// Needed because earlier recursive calls may have moved CurrentNode up to an ancestor.
			CurrentNode = CurrentNodeBackup;
			return true;
		} catch (LastChildReached e) {
			LogCatManager.printLog(e);
			CurrentNode = (E) CurrentNode.getParent();
			if (CurrentNode.getNameTree().equals("Root")) {
				CurrentNode = CurrentNodeBackup;
				return false;
			} else {
				return hasNext();
			}
		}

	}

	/**
	 * Mirrors next, but descends to the last leaf of the previous sibling, so a step back lands on
	 * the leaf just before the current one.
	 */
	public E previous() throws EndOfGuidelineContentException {
		TreeViewNode result = null;

		try {
			result = CurrentNode.previousSibling();
		} catch (FirstChildReached e) {
			LogCatManager.printLog(e);

			CurrentNode = (E) CurrentNode.getParent();

			if (CurrentNode.getNameTree().equals("Root")) {
				CurrentNode = CurrentNodeBackup;
				throw new EndOfGuidelineContentException();
			} else {
				return previous();
			}
		}

		if (!result.isLeaf()) {
			result = findLastLeafNode((E) result);
		}

		CurrentNode = (E) result;
		CurrentNodeBackup = (E) result;

		return (E) result;
	}

	/**
	 * Like hasNext(), it leaves CurrentNode on its leaf.
	 */
	public boolean hasPrevious() {
		try {
			CurrentNode.previousSibling();
			CurrentNode = CurrentNodeBackup;
			return true;
		} catch (FirstChildReached e) {
			LogCatManager.printLog(e);
			CurrentNode = (E) CurrentNode.getParent();
			if (CurrentNode.getNameTree().equals("Root")) {
				CurrentNode = CurrentNodeBackup;
				return false;
			} else {
				return hasPrevious();
			}
		}

	}

	public String getGuidelineNo() {
		return getGuidelineNo(CurrentNode);
	}

	public String getGuidelineNo(TreeViewNode node) {
		// Climbs until the node's grandparent is null and returns that ancestor's guideline id.
		// For Root > G > S > leaf, it recurses from leaf to S to G, and G's grandparent is null,
		// so G's id is returned.
		if (node.getParent().getParent() == null) {
			return node.getGuidelineId();
		} else {
			return getGuidelineNo(node.getParent());
		}
	}
}
