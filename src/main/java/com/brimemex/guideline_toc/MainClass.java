/*
 * Reads dotted keys from numTree.plist and headings from nameTree.plist, both resolved against the
 * working directory, and pairs them into TreeView nodes in file order.
 */
package com.brimemex.guideline_toc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MainClass {

	public static void main(String[] args) throws SAXException,
			ParserConfigurationException, IOException {
		SAXKeyHandler keyHandler = null;
		SAXHeadingHandler headingHandler = null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		SAXParser parser = factory.newSAXParser();
		keyHandler = new SAXKeyHandler();
		parser.parse("numTree.plist", keyHandler);
		headingHandler = new SAXHeadingHandler();
		parser.parse("nameTree.plist", headingHandler);
		ArrayList<String> keys, headings;
		keys = keyHandler.getList();
		headings = headingHandler.getList();
		Iterator<String> keyListIterator = keys.iterator();
		Iterator<String> headingListIterator = headings.iterator();
		TreeView view = new TreeView();
		while (keyListIterator.hasNext()) {

			String key = keyListIterator.next();
			// The heading list must hold two entries per key, heading then HTML file name; a
			// shorter list makes next throw NoSuchElementException.
			String heading = headingListIterator.next();
			String htmlFileName = headingListIterator.next();
			// Keys must arrive parent before child, since addChild finds the parent by position.
			view.addChild(new TreeViewNode(new Node(key, heading,
					htmlFileName)));
		}
	}
}
