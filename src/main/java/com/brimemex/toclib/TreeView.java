/*
 * Tree of TreeViewNode objects addressed by dotted numbers, rooted at a node named "Root" with
 * number "0". addChild resolves a node's parent number from the root down and inserts the node at
 * its 1-based position. Parents must therefore exist before their children, and a sibling can only
 * be added once all lower-numbered siblings are present. Lookups descend one level per number
 * component, taking the child at that component's position. Positions that do not exist become
 * NoNodeFoundException.
 */
package com.brimemex.toclib;

import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

public class TreeView<E extends TreeViewNode>
 {

	/**
	 * Every lookup starts from this node.
	 */
	TreeViewNode Root;

	public TreeView()
	 {

		// The number "0" parses to an empty path with level -1, so lookups of "0" resolve to this
		// root.
		Root = new TreeViewNode("0", "Root", "", null, null, null);

	}

	public TreeView(TreeViewNode Node)
	 {

		// A node not named "Root" is followed up through getParent until one is found, so its
		// parent links must reach such a node.
		if (Node.getNameTree().equals("Root"))
		 {

			Root = Node;

		}
		else
		 {

			Root = findRootNode((E) Node);

		}
	}

	protected E findRootNode(E Node)
	 {

		if (Node.getNameTree().equals("Root"))
		 {

			return Node;

		}
		return findRootNode((E) Node.getParent());

	}

	public TreeViewNode getRootNode()
	 {

		return Root;

	}

	public void addChildren(ArrayList<E> NodeList)
			throws NoNodeFoundException
	 {

		for (E Node : NodeList)
		 {

			addChild(Node);

		}
	}

	public void addChild(E Node) throws NoNodeFoundException
	 {

		try
		 {

			/**
			 * Looks up the parent node; for a top-level node this is the root.
			 */
			E Parent = getNode(Node.getParentNode());
			// Links both ways: the node's parent pointer, then the parent's child list at position
			// index-1.
			Node.setParent(Parent);
			Parent.addChild((TreeViewNode) Node);

		}
		catch (NoNodeFoundException E)
		 {

			LogCatManager.printLog(E);
			throw new NoNodeFoundException("Parent node not found :"
					+ Node.getParentNode());

		}
	}

	@SuppressWarnings("unchecked")
	public ArrayList<E> getChildrenOf(NumberedNode node)
			throws LeafElementException, NoNodeFoundException
	 {
		E Node = getNode(node);
		if (Node.isLeaf())
		 {

			// A leaf throws here instead of handing back its null child list.
			throw new LeafElementException(node.toString());
		}
		return (ArrayList<E>) Node.getChildren();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<E> getChildrenOf(String Heading)
			throws LeafElementException, NoNodeFoundException
	 {

		return (ArrayList<E>) getChildrenOf(new NumberedNode(Heading));

	}

	@SuppressWarnings("unchecked")
	public E getNode(String Heading) throws NoNodeFoundException
	 {

		return (E) getNode(new NumberedNode(Heading));

	}

	/**
	 * Resolves the first i components. When i is 0 it returns the root; otherwise it finds the
	 * node for i-1 components and takes that node's child at component i-1. For "2.3", level 1
	 * gives i = 2, which walks root to child 2, then to that node's child 3.
	 */
	@SuppressWarnings("unchecked")
	private E getNode(NumberedNode node, int i)
			throws NoNodeFoundException
	 {

		if (i > 0)
		 {
			try
			 {

				return (E) getNode(node, i - 1).getChildAt(
						node.getLevelVlaue(i - 1));

			}
			catch (IndexOutOfBoundsException e)
			 {

				e.printStackTrace();
				throw new NoNodeFoundException(node.toString());

			}
		}
		return (E) Root;
	}

	@SuppressWarnings("unchecked")
	public E getNode(NumberedNode node) throws NoNodeFoundException
	 {

		// Depth count is level+1, so every component of the number is walked.
		return getNode(node, node.getLevel() + 1);

	}

	/**
	 * Only checks that Node has a child at 1-based position nodeNo. The node returned is resolved
	 * from the root by node's number, not from Node.
	 */
	public E getNode(int nodeNo, NumberedNode node, E Node)
			throws NoNodeFoundException
	 {

		if (Node == null) throw new NoNodeFoundException(node.toString());
		try
		 {

			Node.getChildAt(nodeNo);

		}
		catch (IndexOutOfBoundsException e)
		 {

			throw new NoNodeFoundException(node.toString());

		}
		return getNode(node, node.getLevel() + 1);
	}

	/**
	 * Takes the root's first child, then its child at rootNo+1, then that child's first child, and
	 * builds a view there. The constructor walks up to the nearest ancestor named "Root", so
	 * Node's number is resolved from that ancestor.
	 */
	public E getNode(int rootNo, String Node)
			throws NoNodeFoundException
	 {

		TreeViewNode _root = Root.getChildAt(1);
		if (_root == null)
		 {

			throw new NoNodeFoundException(Node.toString());

		}
		try
		 {

			return (new TreeView<E>(_root.getChildAt(rootNo + 1).getChildAt(1))).getNode(Node);

		}
		catch (IndexOutOfBoundsException e)
		 {

			throw new NoNodeFoundException(Node.toString());

		}

	}
}
