/*
 * Parses a dotted number such as "2.3.1" into a list of integer components, one per depth, and
 * records the deepest index as level. A "0" component ends parsing, so "2.0.5" gives [2] with
 * level 0, and "0" gives an empty list with level -1. Parent and child numbers are built as
 * strings from the component list and parsed again into new nodes. Sibling moves copy the node and
 * step its last component by one. Equality compares only the component lists.
 */
package com.brimemex.toclib;

import java.util.ArrayList;

public class NumberedNode
 {
	private ArrayList<Integer> LevelValue;
	private int level;

	public NumberedNode()
	 {

		LevelValue = new ArrayList<Integer>();

	}

	public NumberedNode(String NodeString)
	 {

		LevelValue = new ArrayList<Integer>();
		setNode(NodeString);

	}

	public NumberedNode getParentNode()
	 {

		return new NumberedNode(getParentNodeString());

	}

	public NumberedNode getChildNode()
	 {

		return new NumberedNode(getChildNodeString());

	}

	/**
	 * Returns the last component, which is the node's 1-based position among its siblings; for
	 * "2.3" this is 3.
	 */
	public int getIndex()
	 {

		return LevelValue.get(level);

	}

	/**
	 * Appends to the existing list, so calling this twice on one node joins both sets of
	 * components.
	 */
	public void setNode(String NodeString)
	 {

		String Temp[] = NodeString.split("\\.");

		for (int i = 0; i < Temp.length; i++)
		 {

			if (Temp[i].equals("0"))
			 {				
				level= i - 1;
				break;
			}
			LevelValue.add( Integer.parseInt(Temp[i]));
			level=i;

		}

	}

	public int getLevelVlaue(int LevelNo)
	 {

		// Depths past the parsed components read as 0.
		return (LevelNo < LevelValue.size()) ? LevelValue.get(LevelNo) : 0;

	}
	
	public int getLevel()
	 {
		return level;
	}

	@SuppressWarnings("unchecked")
	protected <T extends NumberedNode> T nextSibling() throws Exception
	 {


		// Works on a copy rebuilt from toString, so this node is left unchanged.
		NumberedNode n = new NumberedNode(this.toString());
		n.next();
		return (T) n;

	}

	@SuppressWarnings("unchecked")
	protected <T extends NumberedNode> T previousSibling() throws Exception
	 {

		NumberedNode n = new NumberedNode(this.toString());
		n.previous();
		return (T)n;
	}

	protected void next()
	 {

		LevelValue.set(level,LevelValue.get(level) + 1);

	}

	protected void previous()
	 {

		LevelValue.set(level,LevelValue.get(level) - 1);

	}

	/**
	 * Drops the last component, so "2.3.1" becomes "2.3". A single component yields "0", the
	 * root's number, and an empty list yields null.
	 */
	private String getParentNodeString()
	 {

		if (LevelValue.size() == 1)
		 {

			return "0";

		}
		else if (LevelValue.size() == 0)
		 {

			return null;

		}
		String Value = LevelValue.get(0).toString();
		for (int i = 1; i < LevelValue.size() - 1; i++)
		 {

			Value += "." + LevelValue.get(i);

		}
		return Value;
	}

	/**
	 * With two or more components it appends ".1", so "2.3" becomes "2.3.1", the first child. An
	 * empty list yields null.
	 */
	private String getChildNodeString()
	 {

		if (LevelValue.size() == 1)
		 {

			return LevelValue.get(0) + 1 + "";

		}
		else if (LevelValue.size() == 0)
		 {

			return null;

		}
		String Value = LevelValue.get(0).toString();
		for (int i = 1; i < LevelValue.size(); i++)
		 {

			Value += "." + LevelValue.get(i);

		}
		return Value + ".1";
	}

	public String toString()
	 {

		if (LevelValue.size() == 0)
		 {

			return null;

		}
		String Value = LevelValue.get(0).toString();
		for (int i = 1; i < LevelValue.size(); i++)
		 {

			Value += "." + LevelValue.get(i);

		}
		return Value;
	}

	/**
	 * Only the component lists are compared; the level field plays no part.
	 */
	public boolean equals(Object NumNode)
	 {

		NumberedNode Temp = (NumberedNode) NumNode;
		return LevelValue.equals(Temp.LevelValue);

	}
}
