/*
 * Parses an XML file at the given path as soon as it is constructed and splits the text of its
 * string elements into two parallel lists: odd-numbered string elements become keys and
 * even-numbered ones become values. startElement raises a flag and advances a counter, characters
 * consumes the flag, and the getters return the lists once the constructor has returned. Parse and
 * I/O failures are only logged, so the lists keep whatever was read before the failure.
 */
package com.brimemex.guideline_toc;

import android.content.Context;
import android.content.res.Resources;

import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GeneralSaxParser extends DefaultHandler {
	
	SAXParserFactory saxFactory;
	SAXParser parser;
	Context myContext;
	ArrayList<String> keyList;
	ArrayList<String> valueList;
	/**
	 * Position of the current string element within its key/value pair: 1 after a key opens, 2
	 * after a value opens, and back to 0 once the value is stored.
	 */
	int count;
	
	boolean arrayValue,stringValue;

	public ArrayList<String> getKeyList(){
		return keyList;
	}
	
	public ArrayList<String> getValueList(){
		return valueList;
	}
	public GeneralSaxParser(Context c,String filePath){
		this.myContext=c;
		keyList = new ArrayList<String>();
		valueList = new ArrayList<String>();
		parseXmL(filePath);
	}

	// External entities are never loaded
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		return new InputSource(new StringReader(""));
	}
	
	public void characters(char ch[], int start, int length) throws SAXException {
		
		if(stringValue){
			if(count==1){
				keyList.add(new String(ch, start, length));
				}
			else if(count==2){
				valueList.add(new String(ch, start, length));
				count=0;
			}
			// Clearing the flag here means only the first text chunk after a string start is
			// recorded; later chunks, and text outside string elements, are ignored.
			stringValue=false;
		}
		super.characters(ch, start, length);
	}
	
	public void endElement(String uri, String localName, String qName)
            throws SAXException {
		super.endElement(uri, localName, qName);
	}
	
	public void startElement(String uri, String localName,String qName, Attributes attributes)
        throws SAXException {
		// This matches on localName, or on qName when localName is empty because the factory is
		// not namespace-aware. The factory here is left at its default.
		String name = localName.length() > 0 ? localName : qName;
		if (name.equalsIgnoreCase("string")) {
			stringValue= true;
			count++;
		}
		super.startElement(uri,localName,qName,attributes);
	}
	
	private void parseXmL(String filePath){
		saxFactory = SAXParserFactory.newInstance();
		try {
			parser = saxFactory.newSAXParser();
			File file = new File(filePath);
			parser.parse(file, this);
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
