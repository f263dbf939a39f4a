/*
 * Parses an XML file with SAX and pairs the text of consecutive string elements: the first of each
 * pair goes to keyList and the second to valueList. startElement counts string elements and clears
 * the buffer, characters collects text while inside one, and endElement files that text by the
 * count. The constructor parses right away, so the getters are filled once it returns. Parse and
 * IO errors are only logged, leaving whatever pairs were read before the failure.
 */
package com.brimemex.search;

import android.content.Context;
import android.content.res.Resources;

import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParser extends DefaultHandler {
	SAXParserFactory saxFactory;
	SAXParser parser;
	ArrayList<String> keyList, valueList;
	Context myContext;
	/**
	 * True from the start tag to the end tag of a string element, and controls whether text is
	 * collected.
	 */
	boolean stringValue;
	boolean arrayValue;
	/**
	 * Position within the current pair: 1 means key, 2 means value.
	 */
	int count;
	StringBuilder textBuffer = new StringBuilder();

	public ArrayList<String> getKeyList() {
		return keyList;
	}

	public ArrayList<String> getValueList() {
		return valueList;
	}

	public SaxParser(Context ctx, String path) {
		myContext = ctx;
		keyList = new ArrayList<String>();
		valueList = new ArrayList<String>();
		parseXmL(path);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// alternating <string> elements hold a key followed by its value
		if (stringValue) {
			// SAX may deliver one element's text in several chunks, so chunks are appended rather
			// than assigned.
			textBuffer.append(ch, start, length);
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (stringValue) {

			String text = textBuffer.toString();
			// Trace: <string>a</string> makes count 1 and adds key "a"; the next string element
			// makes count 2, adds its text as the value and resets count to 0, so the third starts
			// a new key.
			if (count == 1) {
				keyList.add(text);
			} else if (count == 2) {
				valueList.add(text);
				count = 0;
			}

			// Cleared so the end tags of enclosing or other elements do not file the buffer a
			// second time.
			stringValue = false;
		}
		super.endElement(uri, localName, qName);

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// localName is empty when the parser is not namespace-aware, so qName is used instead; the
		// match ignores case.
		if ((localName.length() > 0 ? localName : qName).equalsIgnoreCase("string")) {
			stringValue = true;
			textBuffer.setLength(0);
			count++;
		}
		super.startElement(uri, localName, qName, attributes);
	}

	private void parseXmL(String path) {

		saxFactory = SAXParserFactory.newInstance();
		try {
			parser = saxFactory.newSAXParser();
			File xmlPath = new File(path);
			parser.parse(xmlPath, this);
		} catch (ParserConfigurationException e) {
			LogCatManager.printLog(e);
		} catch (SAXException e) {
			LogCatManager.printLog(e);
		} catch (Resources.NotFoundException e) {
			LogCatManager.printLog(e);

		} catch (IOException e) {
			LogCatManager.printLog(e);

		}

	}

}
